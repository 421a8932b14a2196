/*
 * Shows the recharge illustration text through the pay screen's operation listener when its tip
 * link is clicked. Each constructor fills one of the two screen fields, horizontal or vertical,
 * and leaves the other null. onClick takes the listener from whichever one is set.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTplView;

/** The "recharge illustration" link of either pay screen: shows the illustration through the screen's owner. */
public final class TipClickListener implements View.OnClickListener {
	private final PayTplView view;
	private final com.garvotor.outsdk.pay.verticalview.PayTplView verticalView;

	public TipClickListener(PayTplView view) {
		this.view = view;
		this.verticalView = null;
	}

	public TipClickListener(com.garvotor.outsdk.pay.verticalview.PayTplView view) {
		this.view = null;
		this.verticalView = view;
	}

	@Override
	public void onClick(View v) {
		PayOperationListener owner = view != null ? PayTplView.getOperationListener(view)
				: com.garvotor.outsdk.pay.verticalview.PayTplView.getOperationListener(verticalView);
		owner.showMessage(true, StringResolver.getString(StringIds.recharge_illustration), null);
	}
}
