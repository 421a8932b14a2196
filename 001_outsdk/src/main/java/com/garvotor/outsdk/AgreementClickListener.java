/*
 * Passes a tap to the registration screen's operation listener as the "to_view_protocal"
 * operation, with an empty argument and the screen itself; without a listener the tap does
 * nothing.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

/**
 * 打开用户协议页（协议正文不在代码中，页面为空，只带体验计划勾选框）
 */
public final class AgreementClickListener implements View.OnClickListener {

	final RegisterSMS owner;

	public AgreementClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (RegisterSMS.getOperationListener(owner) != null) {
			RegisterSMS.getOperationListener(owner).operateByFlag("to_view_protocal", "", owner);
		}
	}
}
