/*
 * Builds and runs the password step of phone-based registration: a scrolling form with a masked
 * password field, show-password and agreement check boxes, a submit button and help text. submit
 * validates the password and the device state in a fixed order and shows an inline tip or a
 * PromptDialog at the first failure. Only when every check passes does it hand the password to the
 * RegisterOperationListener, with this view as the callback. onResult later parses the server's
 * JSON reply and either forwards the new account to the next step or explains the error code. Tips
 * live in one overlay layer that showTip creates lazily and hideTip tears down, and the PageView
 * methods let a tab host clear or focus the form.
 */
package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.AgreementClickListener;
import com.garvotor.outsdk.BackLoginClickListener;
import com.garvotor.outsdk.CancelClickListener;
import com.garvotor.outsdk.ClearInputClickListener;
import com.garvotor.outsdk.EventReporter;
import com.garvotor.outsdk.ExperienceClickListener;
import com.garvotor.outsdk.InstallPreferences;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.NameTabClickListener;
import com.garvotor.outsdk.PageView;
import com.garvotor.outsdk.PasswordChecker;
import com.garvotor.outsdk.PasswordEditorActionListener;
import com.garvotor.outsdk.PasswordFocusListener;
import com.garvotor.outsdk.ClearButtonTextWatcher;
import com.garvotor.outsdk.PromptDialog;
import com.garvotor.outsdk.RegisterOperationListener;
import com.garvotor.outsdk.RegisterResultCallback;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ShowPasswordClickListener;
import com.garvotor.outsdk.SmsHandler;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.SubmitClickListener;
import com.garvotor.outsdk.TipPositionRunnable;
import com.garvotor.outsdk.ToggleCallback;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.register.view.CustomCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSMS extends FrameLayout implements ToggleCallback,
		RegisterResultCallback, PageView {
	private static final String TAG = RegisterSMS.class.getSimpleName();
	/**
	 * The array is built once when the class is initialized, so StringResolver must already answer
	 * at that point. Index 0 is the too-long text with 20 and index 1 the too-short text with 6,
	 * the same limits that submit enforces.
	 */
	private static String[] pwdErrorMessages = new String[]{
		String.format(StringResolver.getString(StringIds.reg_pwd_too_long), 20),
		String.format(StringResolver.getString(StringIds.reg_pwd_too_short), 6)};
	/**
	 * This is the overlay layer holding the current tip. Null means no tip is shown, and showTip
	 * uses that to choose between creating a tip and reusing one.
	 */
	private View tipView;
	private FrameLayout scrollContent;
	private LinearLayout contentLayout;
	private View inputBox;
	private EditText passwordInput;
	private TextView experienceView;
	private CustomCheckBox agreeCheckBox;
	private Activity activity;
	private RegisterOperationListener operationListener;
	private Handler handler = new SmsHandler(this);
	private EventReporter statistics;
	private ResourceLoader resourceHelper;

	public RegisterSMS(Context context, boolean isSmsEnable) {
		super(context);
		// The context must be an Activity or this cast throws; the activity hosts the dialogs and
		// builds every child view.
		this.activity = (Activity) context;
		resourceHelper = ResourceLoader.getInstance(activity);
		statistics = EventReporter.getInstance();

		setBackgroundColor(Color.WHITE);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setFadingEdgeLength(0);
		scrollView.setVerticalScrollBarEnabled(false);
		addView(scrollView);
		// Because scrollContent is a FrameLayout, the tip layer that showTip adds later stacks
		// over contentLayout inside the same scroll area.
		scrollContent = new FrameLayout(activity);
		scrollView.addView(scrollContent);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. This row style (full width, 5dp above, 7dp
		// below) is reused for several rows.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				-1, -2);
		rowParams.setMargins(0, ViewUtils.dip2px(activity, 5.0F), 0,
				ViewUtils.dip2px(activity, 7.0F));
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(ViewUtils.dip2px(activity, 30.0F), 0,
				ViewUtils.dip2px(activity, 30.0F), 0);
		scrollContent.addView(contentLayout, new FrameLayout.LayoutParams(-1, -1));
		TextView textView1 = new TextView(activity);
		textView1.setTextColor(Color.BLACK);
		textView1.setTextSize(1, 13.3F);
		textView1.setText(StringResolver.getString(StringIds.reg_phone_tips1));
		textView1.setPadding(0, ViewUtils.dip2px(activity, 7.0F), 0, 0);
		contentLayout.addView(textView1, rowParams);

		LinearLayout.LayoutParams inputBoxParams = new LinearLayout.LayoutParams(
				-1, ViewUtils.dip2px(activity, 47.0F));
		inputBoxParams.setMargins(0, ViewUtils.dip2px(activity, 7.0F), 0, ViewUtils.dip2px(activity, 7.0F));
		// Zero width with weight 1 lets the password field take whatever horizontal space the
		// label and the 20dp clear icon leave.
		LinearLayout.LayoutParams inputParams = 
				new LinearLayout.LayoutParams(0, -2);
		inputParams.weight = 1.0F;
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				-2, -2);
		inputBox = new LinearLayout(activity);
		((LinearLayout) inputBox).setOrientation(LinearLayout.HORIZONTAL);
		// Lower-density screens get a separate copy of the input-box image from the Mdpi folder.
		if(ViewUtils.isMdpi(activity)){
			resourceHelper.setBackground(inputBox, "Mdpi/input_box_.9.png");
		}else{
			resourceHelper.setBackground(inputBox, "input_box_.9.png");
		}
		((LinearLayout) inputBox).setPadding(ViewUtils.dip2px(activity, 5.0F), 0,
				ViewUtils.dip2px(activity, 8.0F), 0);
		((LinearLayout) inputBox).setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(inputBox, inputBoxParams);

		TextView textView2 = new TextView(activity);
		textView2.setTextColor(Color.BLACK);
		textView2.setText(StringResolver.getString(StringIds.pay_login_user_pwd_tip));
		textView2.setTextSize(1, 13.3F);
		((LinearLayout) inputBox).addView(textView2, labelParams);
		passwordInput = new EditText(activity);
		passwordInput.setTextColor(Color.BLACK);
		passwordInput.setSingleLine(true);
		passwordInput.setHintTextColor(Color.LTGRAY);
		passwordInput.setHint(String.format(
				StringResolver.getString(StringIds.reg_pwd_hint), 6, 20));
		passwordInput.setTextSize(1, 13.3F);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		// The text is masked.
		// This matches the show-password box starting unchecked.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setPadding(ViewUtils.dip2px(activity, 10.0F), 0, 0, 0);
		// PasswordEditorActionListener receives the Done key.
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(
				RegisterSMS.this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		
		((LinearLayout) inputBox).addView(passwordInput, inputParams);
		final ImageView mImageView = new ImageView(activity);
		resourceHelper.setBackground(mImageView, "del.png");
		// The clear icon starts hidden and is handed to ClearButtonTextWatcher below. Clicking it
		// goes to ClearInputClickListener.
		mImageView.setVisibility(View.GONE);
		mImageView.setOnClickListener(new ClearInputClickListener(this));
		((LinearLayout) inputBox).addView(mImageView,
				new LinearLayout.LayoutParams(ViewUtils.dip2px(activity, 20.0F),
						ViewUtils.dip2px(activity, 20.0F)));
		// This filter caps input at 20 characters, the same upper bound that submit checks and the
		// hint states.
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		passwordInput.addTextChangedListener(new ClearButtonTextWatcher(this,
						mImageView));

		CustomCheckBox cb = new CustomCheckBox(activity);
		cb.setText(StringResolver.getString(StringIds.reg_show_pwd));
		cb.setChecked(false, true);
		cb.setTextColor(Color.BLACK);
		cb.setTextSize(1, 13.3F);
		cb.setOnClickListener(new ShowPasswordClickListener(this));
		contentLayout.addView(cb, rowParams);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				-1, ViewUtils.dip2px(activity, 47.0F));
		buttonParams.setMargins(0, ViewUtils.dip2px(activity, 5.0F), 0,
				ViewUtils.dip2px(activity, 5.0F));
		Button button = new Button(activity);
		button.setText(StringResolver.getString(StringIds.reg_btn));
		resourceHelper.setStateBackground(button, "dr_btn_normal.9.png", "dr_btn_press.9.png", null);
		button.setPadding(ViewUtils.dip2px(activity, 7.0F),
				ViewUtils.dip2px(activity, 13.0F), ViewUtils.dip2px(activity, 7.0F),
				ViewUtils.dip2px(activity, 13.0F));
		button.setOnClickListener(new SubmitClickListener(this));
		button.setTextColor(Color.WHITE);
		button.setTextSize(1, 13.3F);
		contentLayout.addView(button, buttonParams);


		LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
				-2, -2);

		LinearLayout.LayoutParams rowMarginParams = new LinearLayout.LayoutParams(
				-1, -2);
		rowMarginParams.setMargins(0, ViewUtils.dip2px(activity, 5.0F), 0,
				ViewUtils.dip2px(activity, 5.0F));
		// The agreement row holds, from left to right, the check box, the contract link, a thin
		// divider and the experience link.
		LinearLayout agreeRow = new LinearLayout(activity);
		agreeRow.setOrientation(LinearLayout.HORIZONTAL);
		// submit refuses to register while this box reports unchecked.
		agreeCheckBox = new CustomCheckBox(activity);
		agreeCheckBox.setChecked(true, true);
		agreeCheckBox.setTextColor(Color.BLACK);
		agreeCheckBox.setTextSize(1, 13.3F);
		agreeRow.addView(agreeCheckBox, wrapParams);

		TextView contractView = new TextView(activity);
		contractView.setText(StringResolver.getString(StringIds.reg_user_contract));
		contractView.setOnClickListener(new AgreementClickListener(this));
		contractView.setTextSize(1, 13.3F);
		contractView.setTextColor(Color.parseColor("#32a124"));
		agreeRow.addView(contractView, wrapParams);

		TextView divider = new TextView(activity);
		LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
				2, ViewUtils.dip2px(activity, 14.0F));
		divider.setBackgroundColor(Color.parseColor("#999999"));
		lineLp.gravity = Gravity.CENTER_VERTICAL;
		lineLp.setMargins(ViewUtils.dip2px(activity, 7.0F), 0, ViewUtils.dip2px(activity, 7.0F), 0);
		agreeRow.addView(divider, lineLp);
		
		experienceView = new TextView(activity);
		experienceView.setText(StringResolver.getString(StringIds.reg_user_experience));
		experienceView.setOnClickListener(new ExperienceClickListener(this));
		experienceView.setTextSize(1, 13.3F);
		// This colors the experience link from the stored preference. experienceView must be
		// assigned first, because onToggle does nothing while it is null.
		onToggle(InstallPreferences.isExperienceEnabled(activity));
		agreeRow.addView(experienceView, wrapParams);

		contentLayout.addView(agreeRow);
		TextView textView3 = new TextView(activity);
		textView3.setText(StringResolver.getString(StringIds.reg_phone_tips2));
		// The 12dp, converted to pixels, is added between lines with a multiplier of 1.0, giving
		// fixed extra spacing in this help text.
		textView3.setLineSpacing(ViewUtils.dip2px(activity, 12.0F), 1.0F);
		textView3.setTextSize(1, 13.3F);
		textView3.setTextColor(Color.LTGRAY);
		contentLayout.addView(textView3, rowParams);
	}

	/**
	 * These static accessors let code outside the class reach private fields and methods, taking
	 * the instance as $this.
	 */
	public static EditText getPasswordInput(RegisterSMS $this) {
		return $this.passwordInput;
	}

	public static void showTipFor(RegisterSMS $this, String tip) {
		$this.showTip(tip);
	}

	/**
	 * A tip is created once and then reused: later calls only swap the text of the view with id
	 * 10001 and do not reposition it.
	 */
	private void showTip(String tip) {
		if (tipView != null) {
			((TextView) tipView.findViewById(10001)).setText(tip);
			return;
		}
		FrameLayout tipLayout = new FrameLayout(activity);
		// The tip layer fills scrollContent so the tip can be placed anywhere over the form.
		scrollContent.addView(tipLayout, new FrameLayout.LayoutParams(-1,
				-1));

		// This reads the input box's top edge in pixels, relative to contentLayout, at call time,
		// and passes it to the positioning runnable.
		int inputBoxBottom = inputBox.getTop();

		TextView textView = new TextView(activity);
		textView.setId(10001);
		textView.setText(tip);
		textView.setTextColor(Color.parseColor("#e46052"));
		resourceHelper.setBackground(textView, "tip_bg.9.png");
		textView.setPadding(ViewUtils.dip2px(activity, 10.0F),
				ViewUtils.dip2px(activity, 3.0F), ViewUtils.dip2px(activity, 10.0F),
				ViewUtils.dip2px(activity, 3.0F));
		textView.setTextSize(1, 13.3F);
		tipLayout.addView(textView, new FrameLayout.LayoutParams(-2, -2));
		// The tip starts invisible. Positioning is posted, so it runs on a later turn of the UI
		// thread's queue rather than during this call.
		textView.setVisibility(INVISIBLE);
		textView.post(new TipPositionRunnable(this, tipLayout, inputBoxBottom, textView));
		// tipView is set last, so the next showTip takes the reuse path above.
		tipView = tipLayout;
	}

	public static String[] getPwdErrorMessages() {
		return pwdErrorMessages;
	}

	/**
	 * The checks run in a fixed order and stop at the first failure: empty, shorter than 6, longer
	 * than 20, weak, SIM not ready, agreement unticked. For example, "abc" focuses the field and
	 * shows the too-short tip with 6, and no dialog appears.
	 */
	public static void submit(RegisterSMS $this) {
		String str = $this.passwordInput.getText().toString();
		// This counts every attempt, including ones that fail validation; the 110- report below
		// counts only attempts that reach the listener.
		$this.statistics.report("109-");
		// The SIM state is read even when the password check
		// fails first.
		int simState = ((TelephonyManager) $this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
		if (TextUtils.isEmpty(str)) {
			$this.passwordInput.requestFocus();
			$this.showTip(StringResolver.getString(StringIds.reg_pwd_empty));
			return;
		}else if (str.length() < 6) {
			$this.passwordInput.requestFocus();
			$this.showTip(String.format(
					StringResolver.getString(StringIds.reg_pwd_too_short), 6));
			return;
		}else if (str.length() > 20) {
			$this.passwordInput.requestFocus();
			$this.showTip(String.format(
					StringResolver.getString(StringIds.reg_pwd_too_long), 20));
			return;
		} else if (PasswordChecker.isWeak(str)) {
			$this.passwordInput.requestFocus();
			$this.showTip(StringResolver.getString(StringIds.reg_pwd_poor));
			return;
		}else if (simState != TelephonyManager.SIM_STATE_READY) {
			PromptDialog dialog = new PromptDialog($this.activity);
			dialog.setPositiveButton(StringResolver.getString(StringIds.reg_name_tab),
						new NameTabClickListener($this));
			dialog.setMessage(
					StringResolver.getString(StringIds.reg_phone_no_sim));
			dialog.setCancelable(true);
			dialog.show();
			return;
		} else if (!$this.agreeCheckBox.isChecked()) {
			PromptDialog contractDialog =
			new PromptDialog($this.activity);
			contractDialog.setMessage(StringResolver
					.getString(StringIds.reg_approve_contract));
			contractDialog.setNegativeButton(StringResolver
					.getString(StringIds.reg_cancle), new CancelClickListener($this));
			contractDialog.setPositiveButton(StringResolver
					.getString(StringIds.reg_back_check), new CancelClickListener($this));
			contractDialog.setCancelable(true);
			contractDialog.show();
			return;
		}
		// With no listener set, a valid password goes nowhere and 110- is not reported.
		if ($this.operationListener != null) {
			$this.statistics.report("110-");
			// Only the password is passed, and this view is the callback that receives onResult.
			$this.operationListener.registerAccount(null, str, null, null, $this);
		}
	}

	/**
	 * Reports the given id and asks the listener to switch to name registration. With no listener
	 * nothing happens, not even the report.
	 */
	public static void goToNameRegister(RegisterSMS $this, String str_id) {
		if ($this.operationListener != null) {
			$this.statistics.report(str_id);
			$this.operationListener.operateByFlag("to_name_register", null, null);
		}
	}

	public static Activity getActivity(RegisterSMS $this) {
		return $this.activity;
	}

	public static Handler getHandler(RegisterSMS $this) {
		return $this.handler;
	}

	public static String getLogTag() {
		return TAG;
	}

	public static void hideTipFor(RegisterSMS $this) {
		$this.hideTip();
	}

	public static EventReporter getStatistics(RegisterSMS $this) {
		return $this.statistics;
	}

	/**
	 * Removing the layer and nulling tipView makes the next showTip build and position a fresh
	 * tip.
	 */
	private void hideTip() {
		if (tipView != null) {
			scrollContent.removeView(tipView);
			tipView = null;
		}
	}

	public static RegisterOperationListener getOperationListener(RegisterSMS $this) {
		return $this.operationListener;
	}

	public static void finishActivity(RegisterSMS $this) {
		$this.activity.finish();
	}

	public static Context getContext(RegisterSMS $this) {
		return $this.mContext;
	}

	/**
	 * Expects result.get("result") to be a JSON string carrying regist_errno. Code 0 either
	 * forwards [phone, password, "4", qid] to the listener's to_real_name_register step without a
	 * dialog or, with no listener, shows a success message naming the phone. 1070 and 1060 show
	 * inline tips only, while 1030, 1037, 9997 and unknown codes show a non-cancelable dialog. A
	 * JSONException, including one from a missing key, is printed and the user sees nothing.
	 */
	@Override
	public final void onResult(Map result) {
			Logger.debug(String.valueOf(result.get("result")));
			try {
				JSONObject json = new JSONObject((String) result.get("result"));
				PromptDialog dialog = null;
				String message = null;
				switch (json.getInt("regist_errno")) {
				case 0:
					String phone = json.getString("mobile_phone_number");
					String pwd = json.getString("mobile_password");
					String qid = json.getString("qid");
					if (operationListener != null) {
						List<String> params = new ArrayList<String>();
						params.add(phone);
						params.add(pwd);
						params.add("4");
						params.add(qid);
						operationListener.operateByFlag("to_real_name_register", params, null);
						// This break skips the success dialog, and dialog stays null, so nothing
						// further is shown.
						break;
					}
					message = String.format(StringResolver.getString(StringIds.reg_success), phone);
					dialog = new PromptDialog(activity);
					dialog.setPositiveButton(StringResolver.getString(StringIds.confirm), null);
					break;
				case 1070:
					showTip(StringResolver.getString(StringIds.reg_pwd_poor));
					break;
				case 1060:
					showTip(StringResolver.getString(StringIds.reg_pwd_invalid));
					break;
				case 1030:
					message = StringResolver.getString(StringIds.reg_phone_invalid);
					dialog = new PromptDialog(activity);
					dialog.setPositiveButton(StringResolver.getString(StringIds.reg_name_tab), new NameTabClickListener(this));
					break;
				case 1037:
					message = StringResolver.getString(StringIds.reg_phone_inuse);
					dialog = new PromptDialog(activity);
					// A phone number already in use offers two ways out: switch to name
					// registration or go back to login.
					dialog.setNegativeButton(StringResolver.getString(StringIds.reg_name_tab), new NameTabClickListener(this));
					dialog.setPositiveButton(StringResolver.getString(StringIds.reg_back_login), new BackLoginClickListener(this));
					break;
				case 9997:
					message = StringResolver.getString(StringIds.io_exception);
					dialog = new PromptDialog(activity);
					dialog.setPositiveButton(StringResolver.getString(StringIds.confirm), null);
					break;
				// Unknown codes reuse the phone-invalid message but click through
				// NameTabClickListener.
				default:
					dialog = new PromptDialog(activity);
					message = StringResolver.getString(StringIds.reg_phone_invalid);
					dialog.setPositiveButton(StringResolver.getString(StringIds.reg_name_tab),new NameTabClickListener(this));
					break;
				}
				// The inline-tip branches leave dialog null, so only the dialog cases reach here.
				// setCancelable(false) forces a button choice, unlike the cancelable dialogs in
				// submit.
				if (dialog != null) {
					dialog.setMessage(message);
					dialog.setCancelable(false);
					dialog.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Green matches the contract link and marks the experience option as enabled, while disabled
	 * shows gray. The null check covers calls made before the constructor has created
	 * experienceView.
	 */
	@Override
	public final void onToggle(boolean enabled) {
		
		if (experienceView == null)
			return;
		
		if (enabled) {
			experienceView.setTextColor(Color.parseColor("#32a124"));
			return;
		}
		experienceView.setTextColor(Color.GRAY);
	}

	/**
	 * Empties the field, drops focus and removes any tip; RegisterTabView.selectTab calls it on
	 * the page being left.
	 */
	@Override
	public final void clearInput() {
		passwordInput.setText("");
		passwordInput.clearFocus();
		hideTip();
	}

	/**
	 * Focuses the password field and re-reads the experience preference, which may have changed
	 * while another page was shown. selectTab calls it on the page being entered.
	 */
	@Override
	public final void focusInput() {
		passwordInput.requestFocus();
		onToggle(InstallPreferences.isExperienceEnabled(activity));
	}

	/**
	 * Returns this view itself, which a tab host adds to its content container.
	 */
	@Override
	public final View getView() {
		return this;
	}

	/**
	 * While no listener is set, submit and goToNameRegister do nothing beyond validation, and
	 * onResult shows the success dialog for code 0 instead of forwarding.
	 */
	public void setOperationListener(RegisterOperationListener l) {
		this.operationListener = l;
	}
}
