/*
 * Places a tip text at the top right of an overlay so that its bottom edge meets anchorTop, then
 * makes it visible.
 */
package com.garvotor.outsdk;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 把红色提示放到输入行的上方（需要提示自身的高度，所以在布局之后执行），再显示出来
 */
public final class TipPositionRunnable implements Runnable {

	final View owner;

	final FrameLayout overlay;

	final int anchorTop;

	final TextView tip;

	public TipPositionRunnable(View owner, FrameLayout overlay, int anchorTop, TextView tip) {
		this.owner = owner;
		this.overlay = overlay;
		this.anchorTop = anchorTop;
		this.tip = tip;
	}

	@Override
	public final void run() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tip.getLayoutParams();
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		// With anchorTop 100 and a 30px tip, topMargin is 70; a tip taller than anchorTop is
		// clamped to 0.
		params.topMargin = Math.max(0, anchorTop - tip.getHeight());
		tip.setLayoutParams(params);
		tip.setVisibility(View.VISIBLE);
	}
}
