/*
 * Shows a centred spinner with a white message line over the view it is added to, and stays hidden
 * until shown. setText and setTipText pass through to setMessage, start calls show, stop and
 * dismiss call hide, and showMessage sets the text and then shows.
 */
package com.garvotor.outsdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A busy overlay: a spinner with a message, shown over the screen it is added to.
 */
public class ProgressView extends FrameLayout {

	private final TextView messageView;

	public ProgressView(Context context) {
		super(context);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setGravity(Gravity.CENTER);
		box.addView(messageView);
		addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Being clickable lets the visible overlay take taps so they do not reach the views
		// beneath it.
		setClickable(true);
		// Starts hidden; only show, start or showMessage make it visible.
		setVisibility(View.GONE);
	}

	public ProgressView setMessage(String message) {
		messageView.setText(message);
		// Returns this so calls chain, for example setMessage(text).show().
		return this;
	}

	public void setText(String message) {
		setMessage(message);
	}

	public void setTipText(String message) {
		setMessage(message);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void showMessage(String message) {
		setMessage(message);
		show();
	}

	public void start() {
		show();
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void stop() {
		hide();
	}

	public void dismiss() {
		hide();
	}
}
