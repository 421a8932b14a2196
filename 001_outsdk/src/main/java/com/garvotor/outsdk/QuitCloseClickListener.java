/*
 * Closes the quit dialog and finishes its activity without calling notifyCallback, which
 * QuitGameClickListener does call.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.quit.view.QuitView;

public final class QuitCloseClickListener implements
        android.view.View.OnClickListener {
    final QuitView view;

    public QuitCloseClickListener(QuitView dialog) {
        view = dialog;
    }

    @Override
    public final void onClick(View v) {
        QuitView.getController(view).dismiss();
        QuitView.getActivity(view).finish();
    }
}
