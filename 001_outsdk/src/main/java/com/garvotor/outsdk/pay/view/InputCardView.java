/*
 * Builds two numeric fields, card number then password, and checks them before a card order.
 * isComplete points the host's bubble at the first empty field that counts, and getCardNo yields
 * "" while the number is hidden. Visibility changes are passed on to a VisibleChangeListener, and
 * focusing the password calls the CloseListener. Either kind of host may be set; when both are,
 * the landscape one wins.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvotor.outsdk.CloseListener;
import com.garvotor.outsdk.VisibleChangeListener;

/**
 * The prepaid-card input of the pay screens: card number and password. In the password-only mode
 * (setInputMode(false)) the card is given by its password alone.
 */
public class InputCardView extends LinearLayout {
	private final EditText cardNoInput;
	private final EditText cardPwdInput;
	private CloseListener noticeScroll;
	private VisibleChangeListener visibleListener;
	private PayTplView host;
	private com.garvotor.outsdk.pay.verticalview.PayTplView verticalHost;

	public InputCardView(Activity activity, Intent intent) {
		super(activity);
		setOrientation(VERTICAL);
		cardNoInput = newInput(activity, "卡号", InputType.TYPE_CLASS_NUMBER);
		cardPwdInput = newInput(activity, "密码", InputType.TYPE_CLASS_NUMBER);
		cardPwdInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && noticeScroll != null) {
					noticeScroll.onClose();
				}
			}
		});
	}

	/**
	 * Each field is added to this layout as it is made, so the call order fixes the screen order,
	 * with the number above the password.
	 */
	private EditText newInput(Activity activity, String hint, int type) {
		EditText input = new EditText(activity);
		input.setHint(hint);
		input.setInputType(type);
		input.setSingleLine();
		input.setTextColor(0xFF333333);
		addView(input);
		return input;
	}

	/**
	 * Changes made before setVisibleListener are not passed on, so the helper views follow this
	 * view only from then on.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibleListener != null) {
			visibleListener.onVisibilityChanged(visibility);
		}
	}

	public void setNoticeScroll(CloseListener listener) {
		this.noticeScroll = listener;
	}

	public void setVisibleListener(VisibleChangeListener listener) {
		this.visibleListener = listener;
	}

	public void setPayTplView(PayTplView view) {
		this.host = view;
	}

	public void setPayTplView(com.garvotor.outsdk.pay.verticalview.PayTplView view) {
		this.verticalHost = view;
	}

	public void clearInput() {
		cardNoInput.setText("");
		cardPwdInput.setText("");
	}

	/** false: the password alone. */
	public void setInputMode(boolean withCardNo) {
		cardNoInput.setVisibility(withCardNo ? View.VISIBLE : View.GONE);
	}

	/** Points the bubble at the first empty field, if any. */
	public boolean isComplete() {
		// The number counts only while it is visible, so in password-only mode only the password
		// is checked. For example, with the number visible and both fields empty, the bubble goes
		// to the number field with its hint "卡号".
		EditText empty = cardNoInput.getVisibility() == View.VISIBLE && cardNoInput.length() == 0 ? cardNoInput
				: cardPwdInput.length() == 0 ? cardPwdInput : null;
		if (empty == null) {
			return true;
		}
		String tip = empty.getHint().toString();
		// A host must be set through setPayTplView before an empty field can be reported, because
		// verticalHost is used whenever host is null.
		if (host != null) {
			host.showBubbleFor(empty, tip, 0);
		} else {
			verticalHost.showBubbleAt(empty, tip);
		}
		return false;
	}

	public String getCardNo() {
		// setInputMode does not clear the number field, so hiding it makes this return "" even
		// when the field still holds text.
		return cardNoInput.getVisibility() == View.VISIBLE ? cardNoInput.getText().toString() : "";
	}

	public String getCardPwd() {
		return cardPwdInput.getText().toString();
	}
}
