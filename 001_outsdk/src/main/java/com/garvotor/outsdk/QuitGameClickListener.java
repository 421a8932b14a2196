/*
 * Confirms quitting: it dismisses the dialog, notifies the callback with the activity, then
 * finishes that activity.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.quit.view.QuitView;

public final class QuitGameClickListener implements
        android.view.View.OnClickListener {
    final QuitView view;

    public QuitGameClickListener(QuitView dialog) {
        view = dialog;
    }

    @Override
    public final void onClick(View v) {
        QuitView.getController(view).dismiss();
        // The callback runs before finish, while the activity is still alive.
        QuitView.notifyCallback(
                QuitView.getActivity(view));
        QuitView.getActivity(view).finish();
    }
}
