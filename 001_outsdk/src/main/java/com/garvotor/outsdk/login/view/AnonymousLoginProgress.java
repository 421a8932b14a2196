/*
 * Builds the progress card shown during quick login: a box near the top holding a logo text row,
 * and a second row with a spinning icon beside a fixed "login ongoing" tip. show sets the logo
 * text, makes the view visible and starts an endless spin. hide clears the flag, sets the view
 * GONE and stops the spin. isInProgress reports the flag that show and hide keep. The constructor
 * starts no animation, so the spin appears only after show.
 */
package com.garvotor.outsdk.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ViewUtils;

/**
 * 快速登录的进度提示
 * 
 * 
 */
public class AnonymousLoginProgress extends RelativeLayout {

	private ImageView loadingIcon;

	private TextView logoText;

	private LinearLayout container;

	/**
	 * False after construction, true from show until hide.
	 */
	private boolean loginInProgress;

	private float textSize;

	private final ResourceLoader drawableManager;

	public AnonymousLoginProgress(Context context) {
		super(context);
		drawableManager = ResourceLoader.getInstance(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParams(lp);

		// Mdpi screens use 13.3 and others 14; the size is applied in dip units to both the logo
		// text and the tip.
		if (ViewUtils.isMdpi(context)) {
			textSize = 13.3f;
		} else {
			textSize = 14f;
		}

		/**
		 * 容器
		 */
		lp = new RelativeLayout.LayoutParams(ViewUtils.dp(context, 300),
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = ViewUtils.dp(context, 70);
		container = new LinearLayout(context);
		container.setLayoutParams(lp);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setOrientation(LinearLayout.VERTICAL);
		drawableManager.setBackground(container,
				"wait_bg.9.png");
		addView(container);

		/**
		 * logo文字
		 */
		LinearLayout layout1 = new LinearLayout(context);
		LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		logoLp.topMargin = ViewUtils.dp(context, 13);
		logoLp.bottomMargin = ViewUtils.dp(context, 13);
		layout1.setLayoutParams(logoLp);
		layout1.setGravity(Gravity.CENTER);
		logoText = new TextView(context);
		logoText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		logoText.setGravity(Gravity.CENTER_VERTICAL);
		logoText.setTextColor(0xFF4C4C4C);
		logoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		logoText.setSingleLine();
		Drawable logoDrawable = drawableManager
				.getDrawable("reg_logo.png");
		// When the logo image cannot be loaded, the text shows with no icon and no icon padding.
		if (logoDrawable != null) {
			logoText.setCompoundDrawablesWithIntrinsicBounds(logoDrawable,
					null, null, null);
			logoText.setCompoundDrawablePadding(ViewUtils.dp(context, 2));
		}
		layout1.addView(logoText);
		container.addView(layout1);

		/**
		 * 提示语和转圈的图标
		 */
		LinearLayout layout2 = new LinearLayout(context);
		LinearLayout.LayoutParams tipLayoutLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tipLayoutLp.bottomMargin = ViewUtils.dp(context, 13);
		layout2.setLayoutParams(tipLayoutLp);
		layout2.setGravity(Gravity.CENTER);
		loadingIcon = new ImageView(context);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ViewUtils.dp(context, 25),
				ViewUtils.dp(context, 25));
		iconLp.rightMargin = ViewUtils.dp(context, 8);
		loadingIcon.setLayoutParams(iconLp);
		layout2.addView(loadingIcon);

		TextView tip = new TextView(context);
		tip.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tip.setTextColor(0xFF4C4C4C);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		tip.setText(StringResolver.resolve(StringIds.login_ongoing));
		layout2.addView(tip);

		container.addView(layout2);

		loginInProgress = false;
	}

	public final void show() {
		loginInProgress = true;
		// The text is written as an HTML fragment and passed through Html.fromHtml so the font
		// color markup takes effect.
		String loginingStr = "</font><font color='black'>" + StringResolver.resolve(StringIds.starting_game) + "</font>";
		logoText
				.setText(Html.fromHtml(loginingStr));
		setVisibility(VISIBLE);
		ImageView iv = loadingIcon;
		// The icon image is set again on every show, as its background.
		drawableManager.setBackground(iv,
				"qihoo_loadingmotion.png");
		// Pivots of 0.5 relative to the view itself rotate the icon around its own center.
		RotateAnimation ra = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Animation.INFINITE: at 1000 ms per turn with a linear interpolator the icon
		// rotates at a steady one turn per second until hide().
		ra.setRepeatCount(Animation.INFINITE);
		ra.setDuration(1000);
		ra.setInterpolator(new LinearInterpolator());
		iv.setAnimation(ra);
	}

	public final void hide() {
		loginInProgress = false;
		setVisibility(GONE);
		// Stops the endless rotation that show started.
		loadingIcon.clearAnimation();
	}

	public final boolean isInProgress() {
		return loginInProgress;
	}

}
