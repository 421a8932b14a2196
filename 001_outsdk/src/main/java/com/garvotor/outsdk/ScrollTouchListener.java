package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

import com.garvotor.outsdk.pay.view.PayTplView;

/** Hides the pay screen's bubble when its content is touched; the touch goes on to the scroll view. */
public final class ScrollTouchListener implements View.OnTouchListener {
	private final PayTplView view;
	private final com.garvotor.outsdk.pay.verticalview.PayTplView verticalView;

	public ScrollTouchListener(PayTplView view) {
		this.view = view;
		this.verticalView = null;
	}

	public ScrollTouchListener(com.garvotor.outsdk.pay.verticalview.PayTplView view) {
		this.view = null;
		this.verticalView = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (view != null) {
			view.hideBubble();
		} else {
			verticalView.hideBubble();
		}
		return false;
	}
}
