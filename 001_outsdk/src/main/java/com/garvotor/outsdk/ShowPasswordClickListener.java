/*
 * Switches the register screen's password field between shown and masked text on each click of the
 * show-password check box.
 */
package com.garvotor.outsdk;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.garvotor.outsdk.register.rapid.RegisterSMS;
import com.garvotor.outsdk.register.view.CustomCheckBox;

/**
 * 显示密码：勾选时明文（145 = 文本|可见密码），否则掩码（129 = 文本|密码）
 */
public final class ShowPasswordClickListener implements View.OnClickListener {

	final RegisterSMS owner;

	public ShowPasswordClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		EditText input = RegisterSMS.getPasswordInput(owner);
		input.setInputType(((CustomCheckBox) view).isChecked()
				? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Puts the cursor back at the end of the text once the input type has been changed.
		input.setSelection(input.getText().length());
	}
}
