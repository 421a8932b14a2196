/*
 * Builds the pay screen in code. One of the two template views is chosen at creation and wired to
 * this control as its operation listener. After onCreateControl, exactly one of payTplView and
 * verticalView is non-null, and every later branch tests payTplView to pick it. Activity results
 * and the back press go to whichever view exists. The view's showLoading, showMessage, onError and
 * onCancel calls drive the shared progress overlay and an alert dialog.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvotor.outsdk.pay.verticalview.PayMainLayout;
import com.garvotor.outsdk.pay.view.BubbleView;
import com.garvotor.outsdk.pay.view.PayTplView;
import com.garvotor.outsdk.pay.view.PayTypeView;
import com.garvotor.outsdk.utils.ProgressView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

/**
 * The pay screen (function_code 11): the pay types and the pay template view, landscape or portrait
 * by "screen_orientation". It owns the loading indicator and the message dialog, brings back the
 * results of the web pay page (request 2) and of the quick-pay activity (request 0x100001), and
 * hands the result to the game when the screen is left.
 */
final class PayActivityControl extends BaseActivityControl implements PayOperationListener {
	/**
	 * Request codes matched in onActivityResultControl; results with any other code go to the base
	 * control.
	 */
	static final int WEB_PAY_REQUEST = 2;
	static final int QUICK_PAY_REQUEST = 0x100001;

	private final Activity activity;
	private final Intent intent;
	private PayTplView payTplView;
	private com.garvotor.outsdk.pay.verticalview.PayTplView verticalView;
	/**
	 * Added to the root last, so it draws above the content and the bubble; it starts hidden.
	 */
	private ProgressView progress;

	PayActivityControl(ActivityControlInterface activity, Intent intent) {
		super(activity);
		this.activity = (Activity) activity;
		this.intent = intent;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		Handler handler = new Handler();
		BubbleView bubble = new BubbleView(activity);
		PayTypeView types;
		View content;
		// A missing extra means landscape (true), the same default the launcher uses to set the
		// screen orientation.
		if (intent.getBooleanExtra("screen_orientation", true)) {
			payTplView = new PayTplView(activity, intent, handler);
			payTplView.setBubbleView(bubble);
			payTplView.setPayTplOperationChanges(this);
			types = new PayTypeView(activity, payTplView);
			LinearLayout row = new LinearLayout(activity);
			row.addView(types, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// Zero width with weight 1 gives the template all the width left after the type list.
			row.addView(payTplView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			content = row;
		} else {
			verticalView = new com.garvotor.outsdk.pay.verticalview.PayTplView(activity, intent, handler);
			verticalView.setBubbleView(bubble);
			verticalView.setPayTplOperationChanges(this);
			PayMainLayout main = new PayMainLayout(activity, verticalView);
			// In portrait the main layout builds its own type list, so it is taken from there for
			// the first selection below.
			types = main.payTypeView;
			content = main;
		}
		FrameLayout root = new FrameLayout(activity);
		root.setBackgroundColor(Color.WHITE);
		root.addView(content);
		// The bubble is added after the content, so it overlays it at the frame's top-left.
		root.addView(bubble, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		progress = new ProgressView(activity);
		root.addView(progress);
		// Stays hidden until a view calls showLoading.
		progress.hide();
		activity.setContentView(root);
		// Selects the first pay type on entry, so a template shows at once.
		PayTypeView.selectItem(types, types.getChildAt(0));
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		if (requestCode == WEB_PAY_REQUEST) {
			if (payTplView != null) {
				payTplView.onPayComplete(data);
			} else {
				// The portrait path: verticalView is the only view created there.
				verticalView.onBiPayComplete(data);
			}
		} else if (requestCode == QUICK_PAY_REQUEST) {
			if (payTplView != null) {
				payTplView.handlePayResult(resultCode, data);
			} else {
				verticalView.handleActivityResult(resultCode, data);
			}
		} else {
			super.onActivityResultControl(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressedControl() {
		if (payTplView != null) {
			// The view sets the activity result before the base control handles the back press.
			payTplView.setResult(activity);
		} else {
			verticalView.setResult(activity);
		}
		super.onBackPressedControl();
	}

	@Override
	public void showLoading(String message) {
		// A null message falls back to the default loading tip.
		progress.setMessage(message != null ? message : StringResolver.getString(StringIds.loading_tip));
		progress.show();
	}

	@Override
	public void hideLoading() {
		progress.hide();
	}

	@Override
	public void showMessage(boolean success, String message, DialogInterface.OnClickListener onClose) {
		// Loading is hidden first, so the dialog never appears over the spinner.
		hideLoading();
		// With a null onClose, the OK button only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, onClose).show();
	}

	@Override
	public void onError(int errorCode, String message) {
		// Errors reuse the message dialog; the error code is not shown to the user.
		showMessage(false, message, null);
	}

	@Override
	public void onCancel() {
		// Cancel only hides the loading overlay and shows no dialog.
		hideLoading();
	}
}
