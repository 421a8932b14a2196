/*
 * Click listener attached to the welcome toast's inner layout. Its handler takes no action.
 */
package com.garvotor.outsdk;

import android.view.View;

final class ToastClickListener implements View.OnClickListener {

	ToastClickListener(WelcomeToast toast) {
		this.toast = toast;
	}

	final WelcomeToast toast;

	@Override
	public final void onClick(View view) {
	}
}
