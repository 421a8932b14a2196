/*
 * Drives the new-topic screen: it builds a PostTopicView on create, passes image-picker results to
 * it, and lets the view decide whether back closes the screen.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;

import com.garvotor.outsdk.bbs.view.PostTopicView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

/** Shows the new-topic screen; hands it the picked image and the back key. */
final class PostTopicActivityControl extends BaseActivityControl {
	private final BbsActivityLauncher launcher;
	private PostTopicView view;

	PostTopicActivityControl(BbsActivityLauncher launcher, ActivityControlInterface activity) {
		super(activity);
		this.launcher = launcher;
	}

	@Override
	public final void onCreateControl(Bundle bundle) {
		super.onCreateControl(bundle);
		// The view is only created here, so the result and back handlers below dereference it
		// without a check.
		view = new PostTopicView(launcher.activity, launcher.intent);
		launcher.activity.setContentView(view);
	}

	@Override
	public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		// Request code 1000 marks an image pick; other results reach only the superclass.
		if (requestCode == 1000) {
			view.onImagePicked(resultCode, data);
		}
	}

	@Override
	public final void onBackPressedControl() {
		// The default back action runs only when handleBackPress returns true.
		if (view.handleBackPress()) {
			super.onBackPressedControl();
		}
	}
}
