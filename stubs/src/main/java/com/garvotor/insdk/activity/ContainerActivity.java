// Stand-in for the host app (outside code): the container activity that runs a plug-in screen. It picks the plug-in's
// launcher by the function_code extra, lets it install its control, hands the lifecycle on to that control, and
// prints and keeps what the screen hands to execCallback.
package com.garvotor.insdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;
import com.garvotor.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContainerActivity extends Activity implements ActivityControlInterface, ActivityInitInterface {
    private static final String PLUGIN = "com.garvotor.outsdk.";
    /** function_code to the plug-in's launcher; 4 and 5 are one launcher, built with 0 and 1. */
    static final Map<Integer, String> LAUNCHERS = Map.ofEntries(
            Map.entry(1, "LoginActivityController"), Map.entry(2, "LoginActivityStarter"),
            Map.entry(3, "PayActivityLauncher"), Map.entry(4, "QuickPlayController"),
            Map.entry(5, "QuickPlayController"), Map.entry(6, "RapidRegisterActivityStarter"),
            Map.entry(7, "RealNameRegisterActivityStarter"), Map.entry(8, "QuitActivityStarter"),
            Map.entry(9, "BbsActivityLauncher"), Map.entry(10, "BbsActivityLauncher"),
            Map.entry(11, "PayActivityLauncher"), Map.entry(12, "BbsActivityLauncher"),
            Map.entry(14, "LoginActivityController"), Map.entry(16, "LoginActivityController"),
            Map.entry(21, "ActivityPrecheckLauncher"), Map.entry(25, "ConfirmActivityLauncher"));

    /** What each screen handed to execCallback (its first call only), in order; a test reads and clears it. */
    public static final List<String> results = new ArrayList<>();

    private ActivityControlInterface control;
    private boolean callbackDone;

    /** Called by the plug-in's launcher through reflection; it looks on the activity's own class. */
    public void setActivityControl(ActivityControlInterface control) {
        this.control = control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = getIntent().getIntExtra("function_code", -1);
        try {
            Class<?> type = Class.forName(PLUGIN + LAUNCHERS.getOrDefault(code, "(none for code " + code + ")"));
            Object launcher = code == 4 || code == 5
                    ? type.getConstructor(int.class).newInstance(code - 4) : type.getConstructor().newInstance();
            type.getMethod("run", ActivityControlInterface.class, int.class, Intent.class)
                    .invoke(launcher, this, code, getIntent());
        } catch (ReflectiveOperationException e) {
            // an unknown code or a launcher not written yet: the screen stays blank
            e.printStackTrace();
        }
        if (control != null) {
            control.onCreateControl(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (control != null) {
            control.onStartControl();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null) {
            control.onResumeControl();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (control != null) {
            control.onPauseControl();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (control != null) {
            control.onStopControl();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (control != null) {
            control.onDestroyControl();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (control != null) {
            control.onNewIntentControl(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        (control != null ? control : this).onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        (control != null ? control : this).onBackPressedControl();
    }

    // The activity's own steps, reached by a control's super call: the framework's step already ran in onX.
    @Override
    public void onCreateControl(Bundle savedInstanceState) {
    }

    @Override
    public void onStartControl() {
    }

    @Override
    public void onResumeControl() {
    }

    @Override
    public void onPauseControl() {
    }

    @Override
    public void onStopControl() {
    }

    @Override
    public void onDestroyControl() {
    }

    @Override
    public void onNewIntentControl(Intent intent) {
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressedControl() {
        super.onBackPressed();
    }

    /** The first call wins: some screens hand a result and then null again when they close. */
    @Override
    public void execCallback(String data) {
        if (callbackDone) {
            return;
        }
        callbackDone = true;
        results.add(data);
        System.out.println("execCallback: " + data);
    }

    /** Runs a plug-in Dispatcher by class name as the host does (the floating menu: SettingsDispatcher). */
    public static void dispatch(Context context, String dispatcher, Intent intent) throws ReflectiveOperationException {
        Class<?> type = Class.forName(PLUGIN + dispatcher);
        type.getMethod("dispatch", Context.class, Intent.class, IDispatcherCallback.class)
                .invoke(type.getConstructor().newInstance(), context, intent, new IDispatcherCallback() {
                });
    }
}
