/*
 * Builds, entirely in code, a full-screen waiting screen for auto-login. It has a 300dp-wide card
 * 70dp below the top, which holds a welcome title row and a "login ongoing" row with a spinning
 * icon, and a switch-account button pinned to the top-right corner. The caller passes a
 * StateControl at construction, and the button's AutoLoginClickListener can reach that object
 * through the static getListener accessor. showUserWelcome fills in the title, makes the view
 * visible and attaches the endless rotation. hide takes the view out of layout and clears that
 * animation, so the two are used as a pair.
 */
package com.garvotor.outsdk.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.AutoLoginClickListener;
import com.garvotor.outsdk.StateControl;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.StringIds;

public class AutoLoginProgress extends RelativeLayout {
	private ResourceLoader drawableLoader;

	private float textSize;

	/**
	 * Not used by this view itself; it is held only so the switch button's click listener can
	 * reach it through getListener.
	 */
	private StateControl listener;

	private LinearLayout container;
	private TextView titleView;
	private ImageView loadingIcon;

	public AutoLoginProgress(Context context, StateControl listener) {
		super(context);
		this.listener = listener;
		drawableLoader = ResourceLoader.getInstance(context);

		// FILL_PARENT in both directions makes this layout cover its parent, so the placement
		// rules on the card and the button below are relative to the whole area.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParams(layoutParams);

		// The value is in sp and is shared by the title and the loading text, so both rows scale
		// together with the user's font-size setting.
		textSize = 13.3f;
		RelativeLayout.LayoutParams autoParams = new RelativeLayout.LayoutParams(
				ViewUtils.dip2px(context, 300),
				LayoutParams.WRAP_CONTENT);
		autoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		autoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		autoParams.topMargin = ViewUtils.dip2px(context ,70);
		container = new LinearLayout(context);
		container.setLayoutParams(autoParams);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setOrientation(LinearLayout.VERTICAL);
		// The nine-patch background stretches with the card, which is WRAP_CONTENT tall and grows
		// to fit both rows.
		drawableLoader.setBackground(container, "wait_bg.9.png");
		addView(container);

		// first line
		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = ViewUtils.dip2px(context, 13);
		titleParams.bottomMargin = ViewUtils.dip2px(context, 13);
		titleParams.leftMargin = ViewUtils.dip2px(context, 13);
		titleParams.rightMargin = ViewUtils.dip2px(context, 13);
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setGravity(Gravity.CENTER);
		titleView = new TextView(context);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// A single line with a middle ellipsis keeps a long user name from wrapping, and both the
		// start and the end of the welcome text stay visible.
		titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		titleView.setSingleLine(true);
		Drawable drawable = drawableLoader.getDrawable("reg_logo.png");
		// The logo is optional: if the loader returns no drawable, the title shows without a
		// leading icon and without its 2dp padding.
		if (drawable != null) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
			titleView.setCompoundDrawablePadding(ViewUtils.dip2px(context, 2));
		}
		titleLayout.addView(titleView);
		container.addView(titleLayout);

		// second line
		LinearLayout secondLineLayout = new LinearLayout(context);
		LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingParams.bottomMargin = ViewUtils.dip2px(context, 13);
		secondLineLayout.setLayoutParams(loadingParams);
		secondLineLayout.setGravity(Gravity.CENTER);
		// The icon stays blank here; showUserWelcome later gives it its image and its rotation.
		loadingIcon = new ImageView(context);
		LinearLayout.LayoutParams loadingIconParams = new LinearLayout.LayoutParams(
				ViewUtils.dip2px(context, 25), ViewUtils.dip2px(context, 25));
		loadingIconParams.rightMargin = ViewUtils.dip2px(context, 8);
		loadingIcon.setLayoutParams(loadingIconParams);
		secondLineLayout.addView(loadingIcon);
		TextView loadingView = new TextView(context);
		loadingView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		loadingView.setTextColor(0xff4c4c4c);
		loadingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		loadingView.setText(StringResolver
				.getString(StringIds.login_ongoing));
		secondLineLayout.addView(loadingView);
		container.addView(secondLineLayout);

		Button switchButton = new Button(context);
		RelativeLayout.LayoutParams switchParams = null;
		// Large screens get an 80x42dp button and others a 70x28dp one; both sit 20dp in from the
		// top and right edges.
		if (ViewUtils.isLargeScreen(context)) {
			switchParams = new RelativeLayout.LayoutParams(
					ViewUtils.dip2px(context, 80),
					ViewUtils.dip2px(context, 42));
		} else {
			switchParams = new RelativeLayout.LayoutParams(
					ViewUtils.dip2px(context, 70),
					ViewUtils.dip2px(context, 28));
		}
		switchParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		switchParams.alignWithParent = true;
		switchParams.topMargin = ViewUtils.dip2px(context, 20);
		switchParams.rightMargin = ViewUtils.dip2px(context, 20);
		switchButton.setLayoutParams(switchParams);
		switchButton.setText(StringResolver
				.getString(StringIds.switch_account));
		switchButton.setTextColor(0xffffffff);
		switchButton.setGravity(Gravity.CENTER);
		switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		// The pressed image is also used for the third state, so only the normal state looks
		// different.
		drawableLoader.setStateBackground(switchButton, "switch_btn_normal.9.png", "switch_btn_press.9.png", "switch_btn_press.9.png");
		// Passing this lets the listener reach the StateControl through the static getListener
		// below.
		switchButton.setOnClickListener(new AutoLoginClickListener(this));
		addView(switchButton);
	}

	/**
	 * GONE removes the view from layout. Clearing the animation detaches the infinite rotation set
	 * by showUserWelcome, which would otherwise stay on the icon.
	 */
	public final void hide() {
		setVisibility(View.GONE);
		loadingIcon.clearAnimation();
	}

	/**
	 * The user name is escaped into the HTML between the colored font tags. Calling
	 * this again replaces the title and starts a new spin.
	 */
	public final void showUserWelcome(String userName) {
		titleView.setText(Html.fromHtml("<font color='black'>"
				+ StringResolver.getString(StringIds.user360)
				+ "</font>"
				+ "<font color='#019a35'>"
				+ TextUtils.htmlEncode(userName)
				+ "</font>"
				+ "<font color='black'>"
				+ StringResolver
						.getString(StringIds.welcome)
				+ "</font>"));

		// Visibility is set before the animation is attached, so the spin starts when the
		// now-visible icon is next drawn.
		setVisibility(View.VISIBLE);

		drawableLoader.setBackground(loadingIcon, "qihoo_loadingmotion.png");
		// spin the loading icon endlessly around its center
		RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// The icon makes one full turn every 1000 ms with no end. The linear interpolator keeps
		// the speed constant, so no slow-down shows where one turn meets the next.
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(1000);
		animation.setInterpolator(new LinearInterpolator());
		// setAnimation replaces any animation left from an earlier call rather than stacking a
		// second one.
		loadingIcon.setAnimation(animation);
	}

	/**
	 * This is static so that AutoLoginClickListener, which is built with this view, can get the
	 * StateControl without an instance getter.
	 */
	public static StateControl getListener(AutoLoginProgress obj) {
		return obj.listener;
	}

}
