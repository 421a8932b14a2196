/*
 * Delayed task that dismisses the welcome toast only if its view is still shown.
 */
package com.garvotor.outsdk;

final class ToastDismissTask implements Runnable {

	ToastDismissTask(WelcomeToast toast) {
		this.toast = toast;
	}
	
	final WelcomeToast toast;
	
	@Override
	public final void run() {
		if (toast.toastView.isShown()) {
			toast.dismiss();
		}
	}
}
