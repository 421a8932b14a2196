package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

/**
 * 有输入时显示清除按钮，并去掉提示
 */
public final class IdTextWatcher implements TextWatcher {

	final RealNameRegisterView owner;

	final ImageView clearButton;

	public IdTextWatcher(RealNameRegisterView owner, ImageView clearButton) {
		this.owner = owner;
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
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		RealNameRegisterView.removeTip(owner);
	}
}
