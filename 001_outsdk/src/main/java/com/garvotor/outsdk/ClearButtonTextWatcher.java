/*
 * Keeps a clear button's visibility in step with its field's text. On the register screens it also
 * hides the owner's tip after every edit. Only afterTextChanged acts, and the constructor chosen
 * sets one owner, RegisterSMS or RealNameRegisterView, or neither.
 */
package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.garvotor.outsdk.register.rapid.RegisterSMS;
import com.garvotor.outsdk.register.realname.RealNameRegisterView;

/**
 * 有输入时显示清除按钮，并去掉提示
 */
public final class ClearButtonTextWatcher implements TextWatcher {

	/**
	 * At most one of the two owners is non-null, and afterTextChanged checks registerSms first.
	 */
	final RegisterSMS registerSms;

	final RealNameRegisterView realNameView;

	final ImageView clearButton;

	public ClearButtonTextWatcher(RegisterSMS owner, ImageView clearButton) {
		registerSms = owner;
		realNameView = null;
		this.clearButton = clearButton;
	}

	/** A clear button alone, with no tip to hide (the name tab's fields). */
	public ClearButtonTextWatcher(ImageView clearButton) {
		// The cast selects the RegisterSMS constructor, which leaves both owners null.
		this((RegisterSMS) null, clearButton);
	}

	public ClearButtonTextWatcher(RealNameRegisterView owner, ImageView clearButton) {
		registerSms = null;
		realNameView = owner;
		this.clearButton = clearButton;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Empty text, for example after the field is cleared, gives GONE rather than INVISIBLE, so
		// the button gives up its space.
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		if (registerSms != null) {
			RegisterSMS.hideTipFor(registerSms);
		} else if (realNameView != null) {
			RealNameRegisterView.removeTip(realNameView);
		}
	}
}
