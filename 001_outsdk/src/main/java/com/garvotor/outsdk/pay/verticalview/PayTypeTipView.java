/*
 * Shows two stacked lines above the amount picker: a prompt naming what to choose, and an exchange
 * line that converts the template amount into product units. setPayTips picks the prompt from
 * payType and then calls setExchangeTips, which reads an optional rate extra from the intent given
 * at construction. The handler argument is accepted but not stored.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayTemplate;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ViewUtils;

public class PayTypeTipView extends LinearLayout {
	private Activity activity;
	private Intent intent;
	
	private TextView titleView;
	private TextView exchangeView;

	public PayTypeTipView(Activity activity, Handler handler, Intent payIntent) {
		super(activity);
		this.activity = activity;
		this.intent = payIntent;
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		
		titleView = new TextView(this.activity);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		titleView.setPadding(0, ViewUtils.dpToPx(this.activity, 5), 0, ViewUtils.dpToPx(this.activity, 5));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		titleView.setTextColor(0xff4b4b47);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(titleView);
		
		exchangeView = new TextView(this.activity);
		exchangeView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		exchangeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		exchangeView.setTextColor(0xffff9600);
		exchangeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(exchangeView);
	}
	
	public void setExchangeTips(PayTemplate payTpl, String productName) {
		try {
			// A positive rate extra overrides payTpl.rate. A missing or blank extra leaves the
			// rate at 0, which falls back to the template.
			String rateExtra = intent.getStringExtra("rate");
			float inputRate = 0;
			if(rateExtra != null && rateExtra.trim().length() > 0) {
				inputRate = Float.valueOf(rateExtra.trim()).floatValue();
			}
			
			// Integer division by 100 with a floor of 1: 1000 gives 10 and 50 gives 1. The coin
			// count is that times the rate, cut to a long, so 10 at a rate of 10 gives 100 and 10
			// at a rate of 1.5 gives 15.
			long yuanAmount = payTpl.amount / 100 ;
			if(yuanAmount <= 0) {
				yuanAmount = 1;
			}
			
			long coinAmount = 0;
			if (inputRate > 0) {
				String logMsg = "setExchangeTips() ---> inputRate= " + inputRate;
				Logger.debug(logMsg);
				coinAmount = (long) (yuanAmount * inputRate);
			} else {
				String logMsg = "setExchangeTips() ---> getRate= " + payTpl.rate;
				Logger.debug(logMsg);
				coinAmount = (long) (yuanAmount * payTpl.rate);
			}
			
			// Only the middle label differs. 360bi uses the exchange_from_360_coin string and
			// every other type the exchange_from_renminbi one, each followed by the coin count and
			// the product name.
			if ("360bi".equalsIgnoreCase(payTpl.payType)) {
				exchangeView.setText(yuanAmount
						+ StringResolver.getString(StringIds.exchange_from_360_coin)
						+ coinAmount + productName);
			}else{
				exchangeView.setText(yuanAmount
						+ StringResolver.getString(StringIds.exchange_from_renminbi)
						+ coinAmount + productName);
			}
		} catch (Exception e) {
			// A rate extra that cannot be parsed throws NumberFormatException, which lands here;
			// the trace is printed and the exchange text keeps its previous value.
			e.printStackTrace();
		}
	}
	
	public void setPayTips(PayTemplate payTpl, String productName) {
		String payType = payTpl.payType;
		String chargeAmount = null;
		// zfb, 360bi and mobile_paypalm get the recharge-amount label, and every other type gets
		// face-value wording.
		if ("zfb".equalsIgnoreCase(payType)
				|| "360bi".equalsIgnoreCase(payType)
				|| "mobile_paypalm".equalsIgnoreCase(payType)) {
			chargeAmount = StringResolver.getString(StringIds.recharge_ammount);
		} else {
			// 非支付宝和360币
			String faceValue = StringResolver.getString(StringIds.face_value);
			// mobile_card appends its own tip to the face-value string. jcard drops the last
			// character of that string and adds a full-width colon. Any other type appends the
			// card tip.
			if ("mobile_card".equalsIgnoreCase(payType)) {
				// 手机充值卡的面值提示
				chargeAmount = faceValue + StringResolver.getString(StringIds.pay_mobile_card_tip);
			} else if ("jcard".equalsIgnoreCase(payType)
					|| "mobile_paypalm".equalsIgnoreCase(payType)) {
				// 骏网一卡通以及Paypalm卡密的面值提示
				chargeAmount = faceValue.substring(0, faceValue.length() - 1)+"\uff1a";
			} else {
				// 其他卡的面值提示
				chargeAmount = faceValue + StringResolver.getString(StringIds.pay_qihoo_card_tips);
			}
		}
		titleView.setText(StringResolver.getString(StringIds.please_select) + chargeAmount);
		String logMsg = "tip msg = " + StringResolver.getString(StringIds.please_select) + chargeAmount;
		Logger.debug(logMsg);
		// Always ends by refreshing the exchange line with the same template and product name.
		setExchangeTips(payTpl, productName);
	}
}
