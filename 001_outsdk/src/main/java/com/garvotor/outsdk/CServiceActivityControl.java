package com.garvotor.outsdk;

import android.os.Bundle;

import com.garvotor.outsdk.cservice.CServiceMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

/** Shows the customer-service screen; the back key goes to its handler, which finishes when nothing is left to close. */
final class CServiceActivityControl extends BaseActivityControl {
	private final BbsActivityLauncher launcher;
	private CServiceMainLayout layout;

	CServiceActivityControl(BbsActivityLauncher launcher, ActivityControlInterface activity) {
		super(activity);
		this.launcher = launcher;
	}

	@Override
	public final void onCreateControl(Bundle bundle) {
		super.onCreateControl(bundle);
		layout = new CServiceMainLayout(launcher.activity, launcher.intent);
		launcher.activity.setContentView(layout);
	}

	@Override
	public final void onBackPressedControl() {
		CServiceMainLayout.getHandler(layout).sendEmptyMessage(4098);
	}
}
