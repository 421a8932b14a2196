/*
 * Builds one tappable TextView per template, each tagged with its PayTemplate and sharing one
 * PayTypeClickListener. selectItem then turns the chosen item white and restores the previous one
 * to grey. It then passes the tagged template to whichever host was set. The landscape constructor
 * stacks the items vertically and the portrait one lays them out in a row.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.PayTemplate;
import com.garvotor.outsdk.PayTypeClickListener;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ViewUtils;

/**
 * The list of pay types beside (landscape) or above (portrait) a pay screen. Choosing one
 * highlights it and applies its template to the screen.
 */
public class PayTypeView extends LinearLayout {
	/**
	 * The item currently highlighted; it is null until the first selectItem.
	 */
	public View selectedView;
	private PayTplView host;
	private com.garvotor.outsdk.pay.verticalview.PayTplView verticalHost;

	public PayTypeView(Activity activity, PayTplView host) {
		this(activity, VERTICAL);
		this.host = host;
	}

	public PayTypeView(Activity activity, com.garvotor.outsdk.pay.verticalview.PayTplView host) {
		this(activity, HORIZONTAL);
		this.verticalHost = host;
	}

	/**
	 * Both public constructors run this first, so the items are built before the host field is
	 * assigned.
	 */
	private PayTypeView(Activity activity, int orientation) {
		super(activity);
		setOrientation(orientation);
		setBackgroundColor(0xFFE0E0E0);
		PayTypeClickListener listener = new PayTypeClickListener(this);
		int padding = ViewUtils.dipToPx(activity, 10f);
		for (PayTemplate template : templates()) {
			TextView item = new TextView(activity);
			item.setText(template.name);
			item.setTag(template);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(0xFF333333);
			item.setPadding(padding, padding, padding, padding);
			item.setOnClickListener(listener);
			addView(item);
		}
	}

	/** The pay types offered, amounts in fen. */
	static PayTemplate[] templates() {
		// Amounts are in fen, and the amount views divide them by 100 for display, so 5000 shows
		// as 50.
		long[] amounts = { 1000, 2000, 5000, 10000 };
		long[] faceValues = { 1000, 2000, 3000, 5000, 10000, 30000, 50000 };
		// The array order is the order of the items on screen.
		return new PayTemplate[] {
				new PayTemplate("支付宝", "zfb", "360bi", "MOBILE_ZFB", 500000, amounts),
				new PayTemplate(StringResolver.getString(StringIds.coin), "360bi", "360bi", "360BI", 500000, amounts),
				new PayTemplate("快捷支付", "mobile_paypalm", "360bi", "mobile_paypalm", 50000, amounts),
				new PayTemplate("手机充值卡", "mobile_card", "card", "mobile_card", 50000, faceValues),
				new PayTemplate("骏网一卡通", "jcard", "jcard", "jcard", 50000, faceValues),
				new PayTemplate("游戏卡", "qihucard", "card", "qihucard", 50000, faceValues) };
	}

	public static void selectItem(PayTypeView view, View item) {
		// Restoring the previous item to grey keeps at most one item white.
		if (view.selectedView != null) {
			view.selectedView.setBackgroundColor(0xFFE0E0E0);
		}
		view.selectedView = item;
		item.setBackgroundColor(0xFFFFFFFF);
		PayTemplate template = (PayTemplate) item.getTag();
		// A view made by either public constructor has only that constructor's host set, so
		// exactly one branch applies.
		if (view.host != null) {
			view.host.setPayTpl(template);
		} else {
			view.verticalHost.setPayTpl(template);
		}
	}
}
