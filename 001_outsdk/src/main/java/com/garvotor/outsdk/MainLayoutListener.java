/*
 * Connects real-name operations to RealNameRegisterMainLayout. requestRegister records whether the
 * call is the switch query and then starts the layout's request. isRealNameRequired reports the
 * layout's real-name switch.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.realname.RealNameRegisterMainLayout;

public final class MainLayoutListener implements RealNameOperationListener {

	final RealNameRegisterMainLayout layout;

	public MainLayoutListener(RealNameRegisterMainLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void requestRegister(String name, String idNumber, boolean isSwitchQuery) {
		RealNameRegisterMainLayout.setCheckRegisterSwitch(layout, isSwitchQuery);
		// The switch query's progress is shown by the layout's constructor.
		if (!isSwitchQuery) {
			// Only a user-started request hides the keyboard and shows the request progress before
			// the request starts.
			ViewUtils.hideSoftInput(RealNameRegisterMainLayout.getActivity(layout));
			layout.showProgress(StringResolver.getString(StringIds.real_name_reg_account_request));
		}
		RealNameRegisterMainLayout.startRequest(layout, name, idNumber);
	}

	@Override
	public final boolean isRealNameRequired() {
		return RealNameRegisterMainLayout.isRealNameSwitchOn(layout);
	}
}
