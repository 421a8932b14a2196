package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garvotor.outsdk.pay.view.PayTypeView;

/** The whole portrait pay screen: title bar, the pay types in a row, and the pay template view. */
public class PayMainLayout extends LinearLayout {
	public final PayTypeView payTypeView;

	public PayMainLayout(Activity activity, PayTplView payTplView) {
		super(activity);
		setOrientation(VERTICAL);
		PayTitleBarView titleBar = new PayTitleBarView(activity);
		titleBar.setMainLayout(this);
		titleBar.setDefaultTitle();
		addView(titleBar);
		HorizontalScrollView typeRow = new HorizontalScrollView(activity);
		payTypeView = new PayTypeView(activity, payTplView);
		typeRow.addView(payTypeView);
		addView(typeRow);
		addView(payTplView);
	}
}
