package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page a pay screen shows once paid: what was paid, and a button that hands the result to the
 * game and closes the screen.
 */
public class PaySuccessView extends LinearLayout {
	private final Activity activity;
	private final TextView titleText;
	private final TextView detailText;
	private PayTplView host;
	private com.garvotor.outsdk.pay.verticalview.PayTplView verticalHost;

	public PaySuccessView(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		titleText = new TextView(activity);
		titleText.setTextColor(0xFF2E7D32);
		titleText.setTextSize(18);
		addView(titleText);
		detailText = new TextView(activity);
		detailText.setTextColor(0xFF4B4B47);
		addView(detailText);
		Button done = new Button(activity);
		done.setText("返回游戏");
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (host != null) {
					host.setResult(PaySuccessView.this.activity);
				} else {
					verticalHost.setResult(PaySuccessView.this.activity);
				}
				PaySuccessView.this.activity.finish();
			}
		});
		addView(done);
	}

	public void setPaySuccessParam(PayTplView view) {
		this.host = view;
	}

	public void setPaySuccessParam(com.garvotor.outsdk.pay.verticalview.PayTplView view) {
		this.verticalHost = view;
	}

	/** amount in fen; an orderId of "none" is not shown. */
	public void setChangeUi(Intent intent, String amount, String orderId, boolean fixed) {
		StringBuilder detail = new StringBuilder();
		if (amount != null) {
			detail.append(Long.parseLong(amount) / 100.0).append("元");
		}
		if (orderId != null && !"none".equals(orderId)) {
			detail.append("\n").append(orderId);
		}
		detailText.setText(detail);
	}

	/** Without the game's order id the payment was a recharge. */
	public void setAppOrderEmpty(boolean empty) {
		titleText.setText(empty ? "充值成功" : "支付成功");
	}
}
