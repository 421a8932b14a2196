// Stand-in for the host app's protocol (outside code): the lifecycle a host activity hands to a plug-in control.
package com.garvotor.sdk.protocols;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityControlInterface {
    void onCreateControl(Bundle savedInstanceState);

    void onStartControl();

    void onResumeControl();

    void onPauseControl();

    void onStopControl();

    void onDestroyControl();

    void onNewIntentControl(Intent intent);

    void onActivityResultControl(int requestCode, int resultCode, Intent data);

    void onBackPressedControl();
}
