/*
 * Calls queryBalance on the view with false whenever the refresh control is clicked.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.QiBiBalanceView;

public final class QiBiRefreshClickListener implements View.OnClickListener {
    final QiBiBalanceView view;

    public QiBiRefreshClickListener(QiBiBalanceView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        this.view.queryBalance(false);
    }
}
