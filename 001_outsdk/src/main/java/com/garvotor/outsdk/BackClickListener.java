package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bbs.view.HeaderView;
import com.garvotor.outsdk.pay.verticalview.PayTitleBarView;

/**
 * A title bar's back button: goes back as the device's back key does, unless the forum header
 * has its own back action.
 */
public final class BackClickListener implements View.OnClickListener {
	final PayTitleBarView titleBar;
	private final HeaderView headerView;

	public BackClickListener(PayTitleBarView titleBar) {
		this.titleBar = titleBar;
		this.headerView = null;
	}

	public BackClickListener(HeaderView headerView) {
		this.titleBar = null;
		this.headerView = headerView;
	}

	@Override
	public void onClick(View v) {
		if (titleBar != null) {
			PayTitleBarView.getActivity(titleBar).onBackPressed();
		} else if (HeaderView.getCallback(headerView) != null) {
			HeaderView.getCallback(headerView).onBack();
		} else {
			HeaderView.getActivity(headerView).onBackPressed();
		}
	}
}
