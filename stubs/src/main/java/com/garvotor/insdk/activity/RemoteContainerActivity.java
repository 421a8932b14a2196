// Stand-in for the host app (outside code): the container the plug-in opens for the web pay page (function_code 3);
// it works as ContainerActivity.
package com.garvotor.insdk.activity;

import com.garvotor.sdk.protocols.ActivityControlInterface;

public class RemoteContainerActivity extends ContainerActivity {
    /** Declared here too: the launcher looks for it on the activity's own class. */
    @Override
    public void setActivityControl(ActivityControlInterface control) {
        super.setActivityControl(control);
    }
}
