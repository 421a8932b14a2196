/*
 * Shows two text rows for the selected pay template: a title made of a "please select" prefix plus
 * a label chosen by pay type, and a tip that turns the template amount into an amount to buy using
 * a rate. setPayTips fills the title and then calls setExchangeTips to fill the tip.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.PayTemplate;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.StringIds;

public class PayTypeTipView extends LinearLayout {

	private Activity activity;

	private Intent intent;

	private TextView titleText;

	private TextView tipText;

	public PayTypeTipView(Activity mContext, Handler handler, Intent it) {
		super(mContext);
		this.activity = mContext;
		this.intent = it;

		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(VERTICAL);

		// Begin: Tip views
		titleText = new TextView(this.activity);
		titleText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		titleText.setPadding(0, ViewUtils.dipToPx(this.activity, 5f), 0, ViewUtils.dipToPx(this.activity, 5f));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		titleText.setTextColor(0xFF4B4B47);
		titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		this.addView(titleText);
		
		tipText = new TextView(this.activity);
		tipText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		tipText.setTextColor(0xFFFF9600);
		tipText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		this.addView(tipText);

		// End: Tip views
	}

	/**
	 * 兑换/办证 提示
	 * @param payTp  支付方式信息
	 */
	public void setExchangeTips(PayTemplate payTp, String productName) {
		// Any exception, such as a non-numeric "rate" extra, is caught and printed, and tipText
		// keeps its previous text.
		try {
			String paramRate = intent.getStringExtra("rate");

			float inputRate = 0.0f;
			if (paramRate != null && paramRate.trim().length() > 0) {
				inputRate = Float.valueOf(paramRate.trim());
			}
			// Integer division by 100, with a floor of 1. For example, amount 550 gives 5, and
			// amount 50 gives 0, which is raised to 1. At rate 10 that buys 50.
			long payAmountInYuan = payTp.amount / 100;

			if (payAmountInYuan <= 0) {
				payAmountInYuan = 1;
			}

			long amountToBuy = 0;
			// A positive "rate" extra from the intent wins over the template's rate, and the
			// product is truncated to a whole number.
			if (inputRate > 0) {// 如果外部有传值，用外部值
				String result = ("inputRate= " + inputRate);
				Logger.debug(result);
				amountToBuy = (long) (payAmountInYuan * inputRate);
				
			} else { //如果没传值， 显示默认值。
				String result = ("getRate= " + payTp.rate);
				Logger.debug(result);
				amountToBuy = (long) (payAmountInYuan * payTp.rate);
			}

			StringBuilder exText = new StringBuilder();
			if ("360bi".equalsIgnoreCase(payTp.payType)) {
				exText.append(payAmountInYuan).append(StringResolver.getString(StringIds.exchange_from_360_coin)).append(amountToBuy).append(productName);
			} else {
				exText.append(payAmountInYuan).append(StringResolver.getString(StringIds.exchange_from_renminbi)).append(amountToBuy).append(productName);
			}

			tipText.setText(exText);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPayTips(PayTemplate payTp, String productName) {
		String type = payTp.payType;
		String result = null;

		// Direct-pay types get the recharge-amount label; the others get a face-value label with a
		// per-type suffix.
		if ("zfb".equalsIgnoreCase(type) || "360bi".equalsIgnoreCase(type) || "mobile_paypalm".equalsIgnoreCase(type)) {
			result = StringResolver.getString(StringIds.recharge_ammount);
		} else {
			String faceValueStr = StringResolver.getString(StringIds.face_value);
			if ("mobile_card".equalsIgnoreCase(type)) {
				result = faceValueStr + StringResolver.getString(StringIds.pay_mobile_card_tip);
			} else if ("jcard".equalsIgnoreCase(type) || "mobile_paypalm".equalsIgnoreCase(type)) {
				// The last character of the face-value string is replaced by a full-width colon.
				result = faceValueStr.substring(0, faceValueStr.length() - 1) + "：";
			} else {
				result = faceValueStr + StringResolver.getString(StringIds.pay_qihoo_card_tips);
			}

		}
		titleText.setText(StringResolver.getString(StringIds.please_select) + result);

		// 兑换/办证 提示
		this.setExchangeTips(payTp, productName);
	}

}
