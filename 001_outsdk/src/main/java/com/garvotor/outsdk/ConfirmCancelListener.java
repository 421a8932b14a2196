/*
 * Finishes the ConfirmView's activity on the cancel button, without the broadcast that the confirm
 * listener sends first.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.settings.ConfirmView;

/**
 * The cancel button: only closes the screen.
 */
public final class ConfirmCancelListener implements View.OnClickListener {
	final ConfirmView view;

	public ConfirmCancelListener(ConfirmView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		ConfirmView.getActivity(view).finish();
	}
}
