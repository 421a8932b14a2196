/*
 * Builds a 320dp-wide password-help panel in code. It stacks three parts: a tip that can link to a
 * user-center page, a customer-service email line, and an acknowledge button. Each optional
 * behavior is switched on only when the device has an app for it. The tip becomes a link only if
 * something can view the web address, and the email becomes tappable only if something handles
 * ACTION_SEND for the given type. The email view and the button share one
 * FindPasswordClickListener, and static accessors expose the activity, views, StateControl and
 * EventReporter to classes outside this one.
 */
package com.garvotor.outsdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.UserCenterLinkSpan;
import com.garvotor.outsdk.FindPasswordClickListener;
import com.garvotor.outsdk.ViewIds;
import com.garvotor.outsdk.StateControl;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.EventReporter;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.StringIds;

public class FindPasswordDialog extends RelativeLayout {
	/**
	 * This is the base spacing in dp. The content inset uses twice this value and the gap above
	 * the button row uses four times it.
	 */
	private static final int MARGIN = 8;

	private EventReporter eventReporter;

	private Button knowButton;
	private Activity activity;
	private Intent intent;
	private StateControl listener;
	private RelativeLayout contentLayout;
	private TextView emailView;

	private ResourceLoader drawableLoader;

	/**
	 * Field initializers run after super(activity) but before the constructor body. So this
	 * listener is created before any child view exists, and it holds only the dialog itself.
	 */
	private View.OnClickListener clickListener = new FindPasswordClickListener(this);

	public FindPasswordDialog(Activity activity, Intent intent,
			StateControl state) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.listener = state;

		drawableLoader = ResourceLoader.getInstance(this.activity);

		eventReporter = EventReporter.getInstance();

		setBackgroundDrawable(drawableLoader.getDrawable("login_bg.9.png"));
		setLayoutParams(new RelativeLayout.LayoutParams(ViewUtils.dip2px(
				this.activity, 320), LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// With MARGIN at 8, this is the pixel size of 8dp doubled, which gives the 16dp inset on
		// every side of the content.
		int margin_8 = ViewUtils.dip2px(activity, MARGIN) * 2;
		layoutParams.leftMargin = margin_8;
		layoutParams.rightMargin = margin_8;
		layoutParams.topMargin = margin_8;
		layoutParams.bottomMargin = margin_8;
		contentLayout = new RelativeLayout(activity);
		contentLayout.setLayoutParams(layoutParams);
		addView(contentLayout);

		TextView findPasswordView = new TextView(activity);
		findPasswordView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// This id lets the email row be placed with RelativeLayout.BELOW. Both views are children
		// of contentLayout, which the rule needs in order to resolve.
		findPasswordView.setId(ViewIds.FIND_PWD_TIP_VIEW_ID.ordinal());
		findPasswordView.setGravity(Gravity.CENTER_VERTICAL);
		findPasswordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		findPasswordView.setTextColor(0xff6e6e6e);
		// only make the tip a link when something can open it
		SpannableString spannableString = null;
		// This checks for an app that can view the user-center address. Without one, the span is
		// never built and spannableString stays null.
		if  (ViewUtils.isActionAvailable(this.activity, Intent.ACTION_VIEW,
				Uri.parse("http://user-center.example"))) {
			spannableString = ViewUtils.createLinkText("user-center.example",
					StringResolver
							.getString(StringIds.pay_find_password_tip),
					new UserCenterLinkSpan(this));
		}
		// TextUtils.isEmpty covers both the null left by the check above and an empty result from
		// createLinkText, and in either case it falls back to the plain tip text.
		if (TextUtils
				.isEmpty(spannableString)) {
			findPasswordView
					.setText(StringResolver
							.getString(StringIds.pay_find_password_tip));

		} else {
			findPasswordView.setText(spannableString);
			// LinkMovementMethod routes taps inside the text to the UserCenterLinkSpan; without it
			// the link would show but do nothing.
			findPasswordView.setMovementMethod(LinkMovementMethod
					.getInstance());
		}
		contentLayout.addView(findPasswordView);

		RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		upParams.addRule(RelativeLayout.BELOW,
				ViewIds.FIND_PWD_TIP_VIEW_ID.ordinal());
		upParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		upParams.topMargin = ViewUtils
				.dip2px(activity, 16);
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setId(ViewIds.E_MAIL_TO_TIP_ID
				.ordinal());
		linearLayout.setLayoutParams(upParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView tipsView = new TextView(activity);
		tipsView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tipsView.setPadding(ViewUtils.dip2px(activity, 4), 0, 0, 0);
		tipsView.setGravity(Gravity.CENTER);
		tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		tipsView.setTextColor(0xff6e6e6e);
		tipsView.setText(StringResolver
				.getString(StringIds.kefu_email_tips));
		linearLayout.addView(tipsView);

		emailView = new TextView(activity);
		emailView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		emailView.setPadding(ViewUtils.dip2px(activity, 4), 0, 0, 0);
		emailView.setGravity(Gravity.CENTER);
		emailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		emailView.setText(StringResolver
				.getString(StringIds.kefu_email));

		// Only when some app accepts ACTION_SEND with this type does the address look like a link
		// and get the click listener. Otherwise it is plain grey text that ignores taps.
		if (ViewUtils.isActionAvailableForType(activity, Intent.ACTION_SEND,
				"plain/text")) {
			emailView.setTextColor(0xff65a2d6);
			// setFlags replaces all the paint's flags at once, which is why anti-aliasing is
			// turned on again on the next line.
			emailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			emailView.getPaint().setAntiAlias(true);
			emailView.setOnClickListener(clickListener);
		} else {
			emailView.setTextColor(0xff6e6e6e);
		}
		linearLayout.addView(emailView);
		contentLayout.addView(linearLayout);

		RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		downParams.addRule(RelativeLayout.BELOW,
				ViewIds.E_MAIL_TO_TIP_ID.ordinal());
		// Four times MARGIN, which is 32dp, separates the button row from the email line.
		downParams.topMargin = ViewUtils.dip2px(activity, MARGIN) * 4;
		LinearLayout buttonLayout = new LinearLayout(activity);
		buttonLayout.setLayoutParams(downParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		knowButton = new Button(activity);
		knowButton.setId(ViewIds.I_KNOW_VIEW_ID.ordinal());
		knowButton.setLayoutParams(new LinearLayout.LayoutParams(
				ViewUtils.dip2px(activity, 170), (int) ViewUtils
						.dip2px(this.activity, 47)));
		knowButton.setGravity(Gravity.CENTER);
		knowButton.setTextColor(0xffa1a1a1);
		
		knowButton.setText(StringResolver
				.getString(StringIds.pay_iknow_btn));
		// This is the same listener instance that the email view uses.
		knowButton.setOnClickListener(clickListener);
		drawableLoader.setStateBackground(knowButton, "known_btn_normal.9.png", "known_btn_press.9.png", "known_btn_press.9.png");
		buttonLayout.addView(knowButton);
		contentLayout.addView(buttonLayout);
	}

	/**
	 * Accessors like this one let classes that are built with this dialog, such as the click
	 * listener and the link span, read its private fields.
	 */
	public static Activity getActivity(FindPasswordDialog findPasswordDialog) {
		return findPasswordDialog.activity;
	}

	public static Button getKnowButton(FindPasswordDialog obj) {
		return obj.knowButton;
	}

	public static StateControl getListener(FindPasswordDialog obj) {
		return obj.listener;
	}

	public static TextView getEmailView(FindPasswordDialog obj) {
		return obj.emailView;
	}

	public static EventReporter getEventReporter(FindPasswordDialog obj) {
		return obj.eventReporter;
	}

}
