package com.garvotor.outsdk;

import android.view.View;

/** Shows a toast over the owner view's activity. */
public final class ShowToastRunnable implements Runnable {
	private final View owner;
	private final String message;

	public ShowToastRunnable(View owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		ToastUtils.show(owner.getContext(), message);
	}
}
