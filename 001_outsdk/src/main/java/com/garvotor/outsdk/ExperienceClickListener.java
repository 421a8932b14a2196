/*
 * Asks the owner's operation listener to open the experience page, passing the "to_view_protocal"
 * flag, the page constant and the owner; with no listener set, the click does nothing.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

/**
 * 打开用户体验改进计划页
 */
public final class ExperienceClickListener implements View.OnClickListener {

	final RegisterSMS owner;

	public ExperienceClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (RegisterSMS.getOperationListener(owner) != null) {
			RegisterSMS.getOperationListener(owner).operateByFlag("to_view_protocal",
					ProtocolLinkClickListener.EXPERIENCE_HTML, owner);
		}
	}
}
