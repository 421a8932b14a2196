/*
 * Shows a loading dialog and starts a ForumInitTask that reports back to this object. onStart and
 * onFailure pass through to callback, while onFinish only dismisses the dialog.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

/** Waits in a dialog while the forum session is prepared, then hands the outcome to its callback. */
public final class TipDialog implements LoadCallback {
	private final Activity activity;
	private final Intent intent;
	private ProgressDialog dialog;
	public LoadCallback callback;

	public TipDialog(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public final void show() {
		dialog = ProgressDialog.show(activity, null, StringResolver.getString(StringIds.loading_tip));
		ForumInitTask task = new ForumInitTask(activity, intent);
		// callback must be set before the task reports, as onStart and onFailure use it without a
		// null check.
		task.callback = this;
		task.start();
	}

	@Override
	public final void onStart() {
		callback.onStart();
	}

	@Override
	public final void onFailure() {
		callback.onFailure();
	}

	@Override
	public final void onFinish() {
		dialog.dismiss();
	}
}
