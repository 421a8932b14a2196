/*
 * Builds the registration screen's top bar in code: a back button pinned to the left and a
 * centered logo-plus-title group, with images drawn through ResourceLoader. Clicks on the back
 * button go to a TitleBarBackClickListener built around this bar, and the static getters give
 * outside code access to the host activity and the two listeners. The bar holds either a
 * RegisterOperationListener or a plain back callback, never both, because each setter defers to or
 * clears the other.
 */
package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.RegisterOperationListener;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.SimpleCallback;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.TitleBarBackClickListener;
import com.garvotor.outsdk.ViewUtils;

public class CustomTitleBar extends FrameLayout {
	private Activity activity;
	private TextView titleView;
	private SimpleCallback onBackPressedListener;
	private RegisterOperationListener operationListener;
	private ResourceLoader resourceHelper;

	public CustomTitleBar(Context context) {
		super(context);
		// The context must be an Activity or this cast throws ClassCastException; the activity is
		// later exposed through getActivity.
		this.activity = (Activity) context;
		this.resourceHelper = ResourceLoader.getInstance(activity);
		resourceHelper.setBackground(this, "reg_title_bg.9.png");

		FrameLayout backButton = new FrameLayout(this.activity);
		// The back button is 42dp wide and full height.
		addView(backButton, new FrameLayout.LayoutParams(
				ViewUtils.dip2px(activity, 42.0F), LayoutParams.MATCH_PARENT));
		resourceHelper.setStateBackground(backButton, "reg_title_btn_back_normal.9.png",
				"reg_title_btn_back_press.9.png", null);
		ImageView v = new ImageView(activity);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		resourceHelper.setBackground(v, "reg_title_back.png");
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewUtils.dip2px(activity, 10.0F), ViewUtils.dip2px(activity, 14.0F));
		layoutParams.gravity = Gravity.CENTER;
		backButton.addView(v, layoutParams);
		backButton.setOnClickListener(new TitleBarBackClickListener(this));
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setGravity(Gravity.CENTER);

		ImageView logoView = new ImageView(this.activity);
		int w = ViewUtils.dip2px(this.activity, 18.0F);
		logoView.setLayoutParams(new FrameLayout.LayoutParams(w, w));
		logoView.setScaleType(ScaleType.FIT_XY);
		logoView.setBackgroundDrawable(resourceHelper.getDrawable("reg_logo.png"));
		linearLayout.addView(logoView);
		
		TextView textView = new TextView(this.activity);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the title is 16 density-independent pixels and
		// does not follow the user's font scale.
		textView.setTextSize(1, 16.0F);
		textView.setText(StringResolver
				.getString(StringIds.page_title_reg));
		// Kept so that setTitle can replace the default registration title later.
		titleView = textView;
		linearLayout.addView(titleView);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, ViewUtils.dip2px(this.activity, 34.0F));
		// The 34dp-tall logo and title group sits in the middle of the bar.
		titleParams.gravity = Gravity.CENTER;
		addView(linearLayout, titleParams);
	}

	public CustomTitleBar(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public void setOnBackPressedListener(SimpleCallback l){
		// The back callback is ignored while an operation listener is set, so it cannot displace
		// that listener.
		if(operationListener == null){
			onBackPressedListener = l;
		}
	}

	public void setOperationListener(RegisterOperationListener l) {
		this.operationListener = l;
		// A non-null listener drops any back callback; passing null clears this listener but does
		// not restore the earlier callback.
		if(operationListener != null){
			onBackPressedListener = null;
		}
	}

	public void setTitle(String title){
		titleView.setText(title);
	}

	/**
	 * These static getters give code outside this class read access to private fields, taking the
	 * bar as an argument.
	 */
	public static RegisterOperationListener getOperationListener(CustomTitleBar customTitleBar) {
		return customTitleBar.operationListener;
	}

	public static SimpleCallback getOnBackPressedListener(CustomTitleBar customTitleBar) {
		return customTitleBar.onBackPressedListener;
	}

	public static Activity getActivity(CustomTitleBar customTitleBar) {
		return customTitleBar.activity;
	}
}
