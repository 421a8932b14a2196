/*
 * Activity control that, on creation, makes a ConfirmView built from the launcher's activity and
 * intent the activity's full-size content. The back and pause handlers only defer to the base
 * control.
 */
package com.garvotor.outsdk;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvotor.outsdk.settings.ConfirmView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

final class ConfirmActivityControl extends BaseActivityControl {

	private ConfirmView confirmView;
	final ConfirmActivityLauncher owner;

	public ConfirmActivityControl(ConfirmActivityLauncher owner,
			ActivityControlInterface activityControlInterface) {
		super(activityControlInterface);
		this.owner = owner;
	}

	@Override
	public final void onBackPressedControl() {
		super.onBackPressedControl();
	}

	@Override
	public final void onCreateControl(Bundle bundle) {
		super.onCreateControl(bundle);
		// This reads owner.activity and owner.intent, so the launcher's run must set them before
		// the control is created.
		confirmView = new ConfirmView(owner.activity, owner.intent);
		confirmView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		owner.activity.setContentView(confirmView);
	}

	@Override
	public final void onPauseControl() {
		super.onPauseControl();
	}
}
