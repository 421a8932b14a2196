/*
 * Starts hidden, and its title and detail text are filled through setAppOrderEmpty and
 * setChangeUi. The buttons do nothing until a setPayTplParam call wires them up. For the landscape
 * host, one SubmitedOrderClickListener serves both buttons and reaches the view's fields through
 * the static getters. For the portrait host, inline listeners either hand over the result and
 * finish, or refresh the pay mode.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.EventReporter;
import com.garvotor.outsdk.SubmitedOrderClickListener;

/**
 * The page a pay screen shows once a prepaid-card order is submitted: the order, a button that hands
 * the result to the game and closes, and one that goes back to pay again.
 */
public class SubmitedOrderView extends LinearLayout {
	private final Activity activity;
	private final TextView titleText;
	private final TextView detailText;
	private final Button confirmButton;
	private final Button cancelButton;
	/**
	 * The reporter is taken from EventReporter.getInstance when the view is made.
	 */
	private final EventReporter reporter = EventReporter.getInstance();
	/**
	 * Only the landscape overload sets this field, so with a portrait host getHost returns null.
	 */
	private PayTplView host;

	public SubmitedOrderView(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		titleText = new TextView(activity);
		titleText.setTextColor(0xFF1565C0);
		titleText.setTextSize(18);
		addView(titleText);
		detailText = new TextView(activity);
		detailText.setTextColor(0xFF4B4B47);
		addView(detailText);
		confirmButton = new Button(activity);
		confirmButton.setText("返回游戏");
		addView(confirmButton);
		cancelButton = new Button(activity);
		cancelButton.setText("继续充值");
		addView(cancelButton);
	}

	public void setPayTplParam(PayTplView view) {
		this.host = view;
		// The same listener instance handles both buttons; its onClick receives the clicked view,
		// which it can compare against the buttons from getConfirmButton and getCancelButton.
		SubmitedOrderClickListener listener = new SubmitedOrderClickListener(this);
		confirmButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	public void setPayTplParam(final com.garvotor.outsdk.pay.verticalview.PayTplView view) {
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set before finish so that it is in place when the activity ends.
				view.setResult(activity);
				activity.finish();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				view.refreshPayMode();
			}
		});
	}

	/** amount in fen, or null when unknown. */
	public void setChangeUi(Intent intent, String amount, String orderId) {
		// The amount is in fen and is shown in yuan with a fraction: "5000" shows as "50.0元",
		// followed by the order id on the next line. A null amount shows only the order id, and a
		// non-numeric amount throws NumberFormatException.
		detailText.setText((amount == null ? "" : Long.parseLong(amount) / 100.0 + "元\n") + orderId);
	}

	/** Without the game's order id the order is a recharge. */
	public void setAppOrderEmpty(boolean empty) {
		titleText.setText(empty ? "充值订单已提交" : "订单已提交");
	}

	public static Button getConfirmButton(SubmitedOrderView view) {
		return view.confirmButton;
	}

	public static Button getCancelButton(SubmitedOrderView view) {
		return view.cancelButton;
	}

	public static Activity getActivity(SubmitedOrderView view) {
		return view.activity;
	}

	public static PayTplView getHost(SubmitedOrderView view) {
		return view.host;
	}

	public static EventReporter getReporter(SubmitedOrderView view) {
		return view.reporter;
	}
}
