/*
 * Checks the real-name view's name field when it loses focus, and shows a tip on the name row.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

/**
 * 姓名框失去焦点时，填写了不合格的姓名则在姓名行提示
 */
public final class NameCheckFocusListener implements View.OnFocusChangeListener {

	final RealNameRegisterView owner;

	public NameCheckFocusListener(RealNameRegisterView owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		String name = RealNameRegisterView.getNameEdit(owner).getText().toString();
		// Gaining focus, or leaving the field empty, shows nothing. Only a non-empty name that
		// isNameInvalid rejects brings up the tip.
		if (!hasFocus && !TextUtils.isEmpty(name) && RealNameRegisterView.isNameInvalid(name)) {
			RealNameRegisterView.showTipFor(owner, StringResolver.getString(
					StringIds.real_name_reg_name_input_right_name), owner.getNameRow());
		}
	}
}
