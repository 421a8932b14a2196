/*
 * Hides the login controller's web container while the soft keyboard shrinks the layout, and shows
 * it again on any other resize.
 */
package com.garvotor.outsdk;

import android.view.View;

final class KeyboardResizeListener implements ResizeListener {

	KeyboardResizeListener(LoginActivityController controller) {
		this.controller = controller;
	}
	
	final LoginActivityController controller;

	@Override
	public final void onResized(int h, int oldh) {
		final String message = "OnResized,h = " + h + ",oldh = " + oldh;
		Logger.debug(message);

		// A shrinking layout with the keyboard shown hides the web container.
		if (h < oldh && (ViewUtils.isKeyboardVisible(controller.activity, controller.loginDialog))) {
			if (controller.webContainer != null) {
				controller.webContainer.setVisibility(View.INVISIBLE);
			}
		} else if (controller.webContainer != null) {
			controller.webContainer.setVisibility(View.VISIBLE);
		}
	}
	
}
