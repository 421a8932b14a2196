package com.garvotor.outsdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.PayTplView;

/** Keeps the illustration link beside the card input shown or hidden with it. */
public final class VisibleChangeListener {
	final PayTplView view;
	final FrameLayout helpBox;
	final TextView label;

	public VisibleChangeListener(PayTplView view, FrameLayout helpBox, TextView label) {
		this.view = view;
		this.helpBox = helpBox;
		this.label = label;
	}

	public void onVisibilityChanged(int visibility) {
		helpBox.setVisibility(visibility);
		label.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
	}
}
