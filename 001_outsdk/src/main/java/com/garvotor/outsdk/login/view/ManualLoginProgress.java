/*
 * Shows a full-screen dimming overlay with a centered, 320dp-wide progress view and the
 * login-ongoing message. show and hide start or stop the progress view, switch the overlay's
 * visibility and keep the loading flag in step.
 */
package com.garvotor.outsdk.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.utils.ProgressView;
import com.garvotor.outsdk.StringIds;

public class ManualLoginProgress extends RelativeLayout {
	private boolean loading;
	private ProgressView progressView;

	public ManualLoginProgress(Context context) {
		super(context);

		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Alpha 80 out of 255 gives a translucent dark tint. Because the overlay is clickable, it
		// takes touches, so the views beneath it cannot be used while it shows.
		setBackgroundColor(Color.argb(80, 40, 40, 40));
		setGravity(Gravity.CENTER);
		setClickable(true);

		progressView = new ProgressView(context);
		progressView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewUtils.dip2px(context, 320), LinearLayout.LayoutParams.WRAP_CONTENT));
		progressView.setMessage(StringResolver.getString(StringIds.login_ongoing));
		addView(progressView);

		loading = false;
	}

	public final boolean isLoading() {
		return loading;
	}

	public final void show() {
		progressView.start();
		setVisibility(View.VISIBLE);
		loading = true;
	}

	public final void hide() {
		setVisibility(View.GONE);
		progressView.stop();
		loading = false;
	}
}
