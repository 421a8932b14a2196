package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.settings.ConfirmView;

/**
 * The confirm button: announces the confirmation to the floating menu, then closes the screen.
 */
public final class ConfirmOkListener implements View.OnClickListener {
	final ConfirmView view;

	public ConfirmOkListener(ConfirmView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.sendConfirmBroadcast();
		ConfirmView.getActivity(view).finish();
	}
}
