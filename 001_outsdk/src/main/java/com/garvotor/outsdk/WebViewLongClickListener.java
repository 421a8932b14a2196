/*
 * Returning true consumes each long press on the view it is set on, so that view's own long-press
 * handling never runs.
 */
package com.garvotor.outsdk;

import android.view.View;

/**
 * Swallows long presses on the game-zone page.
 */
final class WebViewLongClickListener implements View.OnLongClickListener {
	final LoginActivityController controller;

	WebViewLongClickListener(LoginActivityController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onLongClick(View view) {
		return true;
	}
}
