/*
 * Relays two broadcasts to one SettingsManager: the action_matrix_destroyed action and the confirm
 * action from ConfirmView.sendConfirmBroadcast both call its onFinish, and any other action is
 * ignored.
 */
package com.garvotor.outsdk.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvotor.outsdk.SettingsManager;

public final class SettingsCloseReceiver
        extends BroadcastReceiver {
    final SettingsManager manager;

    public SettingsCloseReceiver(SettingsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("action_matrix_destroyed".equals(intent.getAction())) {
            manager.onFinish();
        } else if ("action_confirm_dialog_ok".equals(intent.getAction())) {
            manager.onFinish();
        }
    }
}
