package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvotor.outsdk.PayOperationListener;
import com.garvotor.outsdk.PayTemplate;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ViewUtils;

/**
 * The amount part of the pay screens when the game names the amount ("pay_amount", in fen). A card
 * type also offers the card face values that cover it; the chosen one is the order's amount.
 */
public class FixedPayView extends LinearLayout {
	private final Activity activity;
	private final Intent intent;
	private final TextView amountText;
	/** the face values, four to a row */
	private final GridLayout faceValues;
	private PayOperationListener operationListener;
	private long selectedValue;

	public FixedPayView(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		setOrientation(VERTICAL);
		amountText = new TextView(activity);
		amountText.setTextColor(0xFF4B4B47);
		addView(amountText);
		faceValues = new GridLayout(activity);
		faceValues.setColumnCount(4);
		addView(faceValues);
	}

	public void setPayTemplate(PayTemplate template) {
		setVisibility(View.VISIBLE);
		long amount = getPayAmount();
		amountText.setText(StringResolver.getString(StringIds.recharge_ammount) + amount / 100 + "." + String.format("%02d", amount % 100));
		faceValues.removeAllViews();
		selectedValue = 0;
		boolean card = "card".equalsIgnoreCase(template.payCategory) || "jcard".equalsIgnoreCase(template.payCategory);
		for (int i = 0; card && i < template.amounts.length; i++) {
			final long value = template.amounts[i];
			if (value < amount) {
				continue;
			}
			RadioButton option = new RadioButton(activity);
			option.setText(String.valueOf(value / 100));
			option.setTag(Long.valueOf(value));
			option.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DefineMoneyView.check(faceValues, v);
					selectedValue = value;
				}
			});
			faceValues.addView(option);
			if (selectedValue == 0) {
				option.setChecked(true);
				selectedValue = value;
			}
		}
	}

	/** The amount the game asks for, in fen. */
	public long getPayAmount() {
		return ViewUtils.parseAmount(intent.getStringExtra("pay_amount"));
	}

	/** The chosen card face value, or the amount itself when there is no choice. */
	public long getOrderAmount() {
		return selectedValue > 0 ? selectedValue : getPayAmount();
	}

	public void setPayTplOperationChanges(PayOperationListener listener) {
		this.operationListener = listener;
	}

	/** Chooses the face value given in fen, when it is offered. */
	public void setSelectedValue(String content) {
		long value = ViewUtils.parseAmount(content);
		for (int i = 0; i < faceValues.getChildCount(); i++) {
			RadioButton option = (RadioButton) faceValues.getChildAt(i);
			if (option.getTag().equals(Long.valueOf(value))) {
				DefineMoneyView.check(faceValues, option);
				selectedValue = value;
			}
		}
	}
}
