/*
 * Title bar for the forum page: a fixed-height bar with a nine-patch background, a centered logo
 * and title row, and a back button over its start corner. Drawables come from ResourceLoader by
 * file name, and sizes are converted from dip to pixels with ViewUtils. BackClickListener receives
 * this view and can read its activity and callback through the static getters.
 */
package com.garvotor.outsdk.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.BackCallback;
import com.garvotor.outsdk.BackClickListener;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ViewUtils;

public class HeaderView extends FrameLayout {
	private Activity activity;
	private ResourceLoader resources;
	private TextView titleView;
	private BackCallback callback;

	/**
	 * Adds no children, so titleView stays null; setTitleText needs the Activity constructor.
	 */
	public HeaderView(Context context) {
		super(context);
	}

	public HeaderView(Activity activity, Intent intent) {
		this(activity);
		this.activity = activity;
		this.resources = ResourceLoader.getInstance(this.activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(this.activity, 38.0F));
		setLayoutParams(layoutParams);
		setBackgroundDrawable(this.resources.getDrawable("reg_title_bg.9.png"));
		
		LinearLayout container = new LinearLayout(this.activity);
		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerLayoutParams);
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// The container fills the whole bar, so the logo and title are centered across its full
		// width rather than in the space beside the back button.
		addView(container);
		
		ImageView logoImageView = new ImageView(this.activity);
		int logoWidth = ViewUtils.dipToPx(this.activity, 18.0F);
		int logoHeight = logoWidth;
		FrameLayout.LayoutParams logoImageParams = new FrameLayout.LayoutParams(
				logoWidth,
				logoHeight);
		logoImageView.setLayoutParams(logoImageParams);
		logoImageView.setScaleType(ScaleType.FIT_XY);
		logoImageView.setBackgroundDrawable(this.resources.getDrawable("reg_logo.png"));
		container.addView(logoImageView);
		
		titleView = new TextView(this.activity);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		container.addView(titleView);
		
		// The back area is 42 dip wide and as tall as the bar; with no gravity set, the
		// FrameLayout places it at the top start corner.
		LinearLayout backContainer = new LinearLayout(this.activity);
		LinearLayout.LayoutParams backContainerLayoutParams = new LinearLayout.LayoutParams(
				ViewUtils.dipToPx(this.activity, 42.0F),
				LayoutParams.MATCH_PARENT);
		backContainer.setLayoutParams(backContainerLayoutParams);
		backContainer.setGravity(Gravity.CENTER);
		backContainer.setOnClickListener(new BackClickListener(this));
		// The pressed image is passed for both of the last two states.
		this.resources.setStateBackground(backContainer,
				"reg_title_btn_back_normal.9.png",
				"reg_title_btn_back_press.9.png",
				"reg_title_btn_back_press.9.png");
		// Added after the title container, so it is drawn above it and gets touches first.
		addView(backContainer);

		ImageView backImageView = new ImageView(this.activity);
		backImageView.setScaleType(ScaleType.FIT_CENTER);
		// A 10 by 14 dip arrow, centered in the button and scaled to fit without distortion.
		LinearLayout.LayoutParams backImageViewLayoutParams = new LinearLayout.LayoutParams(
				ViewUtils.dipToPx(this.activity, 10.0F),
				ViewUtils.dipToPx(this.activity, 14.0F));
		backImageView.setLayoutParams(backImageViewLayoutParams);
		backImageView.setImageDrawable(this.resources.getDrawable("reg_title_back.png"));
		backContainer.addView(backImageView);
	}
	
	public void setTitleText(String titleText) {
		titleView.setText(titleText);
	}
	
	public static BackCallback getCallback(HeaderView headerView) {
		return headerView.callback;
	}
	
	public static Activity getActivity(HeaderView headerView) {
		return headerView.activity;
	}
}
