package com.garvotor.outsdk;

import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.PayTplView;

/** Run after the first layout: the illustration link shows only while the card input does. */
public final class TipPostRunnable implements Runnable {
	final PayTplView view;
	final TextView label;

	public TipPostRunnable(PayTplView view, TextView label) {
		this.view = view;
		this.label = label;
	}

	@Override
	public void run() {
		boolean cardShown = PayTplView.getInputCardView(view).getVisibility() == View.VISIBLE;
		label.setVisibility(cardShown ? View.VISIBLE : View.INVISIBLE);
	}
}
