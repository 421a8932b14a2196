package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bbs.view.HeaderView;

/** Title bar back button: the bar's own back action if it has one, else the activity's back key. */
public final class BackClickListener implements View.OnClickListener {
	private final HeaderView headerView;

	public BackClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(View v) {
		if (HeaderView.getCallback(headerView) != null) {
			HeaderView.getCallback(headerView).onBack();
		} else {
			HeaderView.getActivity(headerView).onBackPressed();
		}
	}
}
