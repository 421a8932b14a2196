package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.garvotor.outsdk.AmountChangeListener;
import com.garvotor.outsdk.PayTemplate;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;

/**
 * The amount choice of the pay screens: the template's amounts, and for types that are not cards a
 * custom amount in whole yuan. Each change is told to the AmountChangeListener in fen (0 when the
 * custom amount is wrong).
 */
public class DefineMoneyView extends LinearLayout {
	private final Activity activity;
	/** the amounts, four to a row */
	private final GridLayout options;
	private final EditText customInput;
	private AmountChangeListener listener;
	private PayTplView host;
	private com.garvotor.outsdk.pay.verticalview.PayTplView verticalHost;
	private PayTemplate template;

	public DefineMoneyView(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		options = new GridLayout(activity);
		options.setColumnCount(4);
		addView(options);
		customInput = new EditText(activity);
		customInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		customInput.setSingleLine();
		customInput.setTextColor(0xFF333333);
		customInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					check(options, null);
					notifyAmount(customAmount());
				}
			}
		});
		addView(customInput);
	}

	public void setMoneyChangesListener(AmountChangeListener listener) {
		this.listener = listener;
	}

	public void setPayTplView(PayTplView view) {
		this.host = view;
	}

	public void setPayTplView(com.garvotor.outsdk.pay.verticalview.PayTplView view) {
		this.verticalHost = view;
	}

	public void setMoneyOptions(PayTemplate template) {
		this.template = template;
		options.removeAllViews();
		customInput.setText("");
		boolean card = "card".equalsIgnoreCase(template.payCategory) || "jcard".equalsIgnoreCase(template.payCategory);
		customInput.setVisibility(card ? View.GONE : View.VISIBLE);
		for (final long value : template.amounts) {
			RadioButton option = new RadioButton(activity);
			option.setText(String.valueOf(value / 100));
			option.setTag(Long.valueOf(value));
			option.setTextColor(0xFF333333);
			options.addView(option);
			option.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
					if (checked) {
						check(options, button);
						customInput.setText("");
						notifyAmount(value);
					}
				}
			});
		}
		if (options.getChildCount() > 0) {
			((RadioButton) options.getChildAt(0)).setChecked(true);
		}
	}

	/** A custom amount that is not a whole number of yuan above 0 and within the type's limit is an error; it shows the bubble. */
	public boolean hasError() {
		if (customInput.length() == 0 || customAmount() > 0) {
			return false;
		}
		String tip = StringResolver.getString(StringIds.wrong_custom_amount);
		if (host != null) {
			host.showBubbleFor(customInput, tip, 0);
		} else {
			verticalHost.showBubbleAt(customInput, tip);
		}
		return true;
	}

	/** With a known coin balance (fen), amounts above it cannot be chosen. */
	public void onAmountChecked(long balance, boolean quiet) {
		for (int i = 0; i < options.getChildCount(); i++) {
			View option = options.getChildAt(i);
			option.setEnabled((Long) option.getTag() <= balance);
		}
	}

	/** Checks this option of the grid (none for null) and unchecks the others; FixedPayView's face values too. */
	static void check(GridLayout grid, View chosen) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			((RadioButton) grid.getChildAt(i)).setChecked(grid.getChildAt(i) == chosen);
		}
	}

	private long customAmount() {
		try {
			long fen = Long.parseLong(customInput.getText().toString()) * 100;
			return fen > 0 && (template.maxAmount <= 0 || fen <= template.maxAmount) ? fen : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void notifyAmount(long amount) {
		if (listener != null) {
			listener.onAmountChanged(amount);
		}
	}
}
