/*
 * Builds the title bar of the vertical pay screen. It holds a centered title with an optional
 * logo, a centered record caption in the same spot, and a back button at the left whose clicks go
 * to a BackClickListener holding this bar. setDefaultTitle and setPayRecordTitle switch which
 * centered caption is shown and keep the back button visible. The static getters hand the activity
 * and the PayMainLayout to code outside the class; the layout stays null until setMainLayout is
 * called.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.BackClickListener;
import com.garvotor.outsdk.ViewIds;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ViewUtils;

public class PayTitleBarView extends RelativeLayout{
	private Activity activity = null;
	private TextView titleText = null;
	private TextView recordText = null;
	private TextView backButton = null;
	private RelativeLayout.LayoutParams titleParams = null;
	private RelativeLayout.LayoutParams backParams = null;
	/**
	 * Null until setMainLayout runs; getMainLayout returns whatever is stored, null included.
	 */
	private PayMainLayout mainLayout = null;
	
	
	public PayTitleBarView(Activity activity) {
		super(activity);
		this.activity = activity;
		ResourceLoader resourceHelper = ResourceLoader.getInstance(this.activity);
		
		LayoutParams titleBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(titleBarParams);
		
		resourceHelper.setBackground(this, "vertical_title_bg.9.png");
		
		titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title and record captions both use CENTER_IN_PARENT, so they occupy the same spot,
		// and setDefaultTitle and setPayRecordTitle each leave only one of them visible.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleText = new TextView(this.activity);
		// The id is the enum ordinal, so reordering ViewIds changes it.
		titleText.setId(ViewIds.TITLENAME_ID.ordinal());
		titleText.setLayoutParams(titleParams);
		titleText.setGravity(Gravity.CENTER);
		
		// When getDrawable returns null, the title is shown without a logo and without the 10 dp
		// gap between logo and text.
		Drawable iconDraw = resourceHelper.getDrawable("reg_logo.png");
		if(iconDraw != null) {
			titleText.setCompoundDrawablesWithIntrinsicBounds(iconDraw, null, null, null);
			titleText.setCompoundDrawablePadding(ViewUtils.dpToPx(this.activity, 10.0F));
		}
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleText.setText(StringResolver.getString(StringIds.recharge_center));
		addView(titleText);
	
		LayoutParams paylogParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paylogParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		recordText = new TextView(this.activity);
		recordText.setTextColor(Color.WHITE);
		recordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		recordText.setText(StringResolver.getString(StringIds.recharge_record));
		recordText.setLayoutParams(paylogParams);
		// Added visible, so until one of the title methods runs it sits over titleText in the
		// middle of the bar.
		addView(recordText);
		
		backParams = new LayoutParams(
				ViewUtils.dpToPx(this.activity, 43), ViewUtils.dpToPx(this.activity, 36));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		LayoutParams backbtnParams = new LayoutParams(
				ViewUtils.dpToPx(this.activity, 50), ViewUtils.dpToPx(this.activity, 30));
		backbtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		backbtnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The 50×30 dp back button is vertically centered and inset 6 dp from the left edge.
		backbtnParams.leftMargin = ViewUtils.dpToPx(this.activity, 6);
		
		backButton = new TextView(this.activity);
		backButton.setTextColor(Color.WHITE);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		backButton.setText(StringResolver.getString(StringIds.go_back));
		backButton.setLayoutParams(backbtnParams);
		backButton.setGravity(Gravity.CENTER);
		resourceHelper.setStateBackground(backButton,
				"back_btn_normal.9.png",
				"back_btn_pressed.9.png",
				null);
		// The listener is given this bar, not the activity, and the static getters below expose
		// the bar's private fields.
		backButton.setOnClickListener(new BackClickListener(this));
		addView(backButton);
	}
    
	/**
	 * Static accessors that read private fields of the given bar for code outside the class.
	 */
	public static Activity getActivity(PayTitleBarView obj){
		return obj.activity;
	}
	
	public static PayMainLayout getMainLayout(PayTitleBarView obj){
		return obj.mainLayout;
	}

	/**
	 * Default screen: the title and back button are shown, and the record caption is set to GONE
	 * so it takes no space.
	 */
	public void setDefaultTitle() {
		recordText.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	public void setMainLayout(PayMainLayout layout) {
		this.mainLayout = layout;
	}
	
	/**
	 * Record screen: the centered caption switches to the record text, and the back button stays
	 * visible in both modes.
	 */
	public void setPayRecordTitle() {
		recordText.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
	}

}
