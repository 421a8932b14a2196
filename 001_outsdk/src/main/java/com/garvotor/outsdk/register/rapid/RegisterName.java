/*
 * Builds a scrolling registration form (name row, password row, a hidden red tip line, an
 * agreement row and a register button) and checks input on the device before handing it on. submit
 * runs the name rules in isNameValid, then the password length, strength and agreement checks, and
 * shows the first broken rule in tipView. Only input that passes every check goes to the
 * RegisterOperationListener's registerAccount, with this page as the callback. onResult parses the
 * JSON answer and either passes the account on under "to_start_game" or shows the server's errmsg.
 * The static accessors let the focus, clear and link listeners reach the page's private views and
 * state. checkName runs the same local rules before a background request asks RegisterMainLayout
 * about the name.
 */
package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.ClearTextClickListener;
import com.garvotor.outsdk.InstallPreferences;
import com.garvotor.outsdk.NameFieldFocusListener;
import com.garvotor.outsdk.PageView;
import com.garvotor.outsdk.PasswordChecker;
import com.garvotor.outsdk.PasswordFieldFocusListener;
import com.garvotor.outsdk.ClearButtonTextWatcher;
import com.garvotor.outsdk.ProtocolLinkClickListener;
import com.garvotor.outsdk.RegisterOperationListener;
import com.garvotor.outsdk.RegisterResultCallback;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ToggleCallback;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.register.view.CustomCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name registration page (tab 1): a user name and a password, the agreement box, and the
 * register button. A registered name comes back through "to_start_game" with login type "2".
 */
public class RegisterName extends FrameLayout implements PageView, ToggleCallback, RegisterResultCallback {

	/**
	 * Comes from the constructor's context and is used for view creation, dip conversion,
	 * preferences and the background name check.
	 */
	private final Activity activity;

	private final EditText nameEdit;

	private final EditText passwordEdit;

	private final ImageView nameClearButton;

	private final ImageView passwordClearButton;

	private final CustomCheckBox agreeCheckBox;

	private final TextView experienceView;

	private final TextView tipView;

	private RegisterOperationListener operationListener;

	/**
	 * Set by setPasswordFocused so that onFieldFocusLost knows which of the two clear buttons to
	 * hide.
	 */
	private boolean passwordFocused;

	public RegisterName(Context context) {
		super(context);
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		activity = (Activity) context;
		ResourceLoader loader = ResourceLoader.getInstance(activity);
		setBackgroundColor(Color.WHITE);
		ScrollView scrollView = new ScrollView(activity);
		addView(scrollView);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = ViewUtils.dip2px(activity, 30.0F);
		content.setPadding(padding, ViewUtils.dip2px(activity, 7.0F), padding, 0);
		scrollView.addView(content);

		nameEdit = new EditText(activity);
		nameClearButton = new ImageView(activity);
		// addInputRow appends to content, so the call order fixes the vertical order: name row,
		// password row, tip, agreement row, button.
		addInputRow(content, loader, StringIds.pay_login_user_name_tip, nameEdit, nameClearButton);
		nameEdit.setHint(StringResolver.getString(StringIds.pay_login_user_name_hint_tip));
		nameEdit.setOnFocusChangeListener(new NameFieldFocusListener(this));
		nameClearButton.setOnClickListener(new ClearTextClickListener(this));
		nameEdit.addTextChangedListener(new ClearButtonTextWatcher(nameClearButton));

		passwordEdit = new EditText(activity);
		passwordClearButton = new ImageView(activity);
		addInputRow(content, loader, StringIds.pay_login_user_pwd_tip, passwordEdit, passwordClearButton);
		// The hint is formatted with 6 and 20, the same bounds that submit checks and the length
		// filter enforces.
		passwordEdit.setHint(String.format(StringResolver.getString(StringIds.reg_pwd_hint), 6, 20));
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Caps typed input at 20 characters.
		passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		passwordEdit.setOnFocusChangeListener(new PasswordFieldFocusListener(this));
		// The password's clear button empties the field inline, while the name's goes through
		// ClearTextClickListener.
		passwordClearButton.setOnClickListener(view -> passwordEdit.setText(""));
		passwordEdit.addTextChangedListener(new ClearButtonTextWatcher(passwordClearButton));

		tipView = new TextView(activity);
		tipView.setTextColor(Color.parseColor("#e46052"));
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		// Hidden until showTip; hidden again by a passing submit, a passing checkName or
		// clearInput.
		tipView.setVisibility(GONE);
		content.addView(tipView);

		LinearLayout agreeRow = new LinearLayout(activity);
		agreeCheckBox = new CustomCheckBox(activity);
		// The box starts ticked, so the agreement check in submit fails only after the user
		// unticks it.
		agreeCheckBox.setChecked(true, true);
		agreeCheckBox.setTextColor(Color.BLACK);
		agreeCheckBox.setText(StringResolver.getString(StringIds.reg_user_contract));
		agreeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		agreeRow.addView(agreeCheckBox);
		experienceView = new TextView(activity);
		experienceView.setText(StringResolver.getString(StringIds.reg_user_experience));
		experienceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		experienceView.setPadding(ViewUtils.dip2px(activity, 14.0F), 0, 0, 0);
		experienceView.setOnClickListener(new ProtocolLinkClickListener(this));
		agreeRow.addView(experienceView);
		// Colours the experience link from the stored preference; focusInput repeats this each
		// time the page is focused.
		onToggle(InstallPreferences.isExperienceEnabled(activity));
		content.addView(agreeRow);

		Button button = new Button(activity);
		button.setText(StringResolver.getString(StringIds.reg_btn));
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		loader.setStateBackground(button, "dr_btn_normal.9.png", "dr_btn_press.9.png", null);
		button.setOnClickListener(view -> submit());
		// -1 is MATCH_PARENT, so the button spans the padded width at the same 47dp height as the
		// input rows.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, ViewUtils.dip2px(activity, 47.0F));
		buttonParams.topMargin = ViewUtils.dip2px(activity, 7.0F);
		content.addView(button, buttonParams);
	}

	/**
	 * Each row is a label, an edit that fills the remaining width and a 20dp clear button that
	 * starts hidden; the row is 47dp tall with a 7dp top margin.
	 */
	private void addInputRow(LinearLayout content, ResourceLoader loader, StringIds label, EditText edit,
			ImageView clearButton) {
		LinearLayout row = new LinearLayout(activity);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Mdpi screens take the input box image from the Mdpi folder.
		loader.setBackground(row, ViewUtils.isMdpi(activity) ? "Mdpi/input_box_.9.png" : "input_box_.9.png");
		TextView labelView = new TextView(activity);
		labelView.setTextColor(Color.BLACK);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		labelView.setText(StringResolver.getString(label));
		row.addView(labelView);
		edit.setSingleLine(true);
		edit.setTextColor(Color.BLACK);
		edit.setHintTextColor(Color.LTGRAY);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		edit.setBackgroundColor(Color.TRANSPARENT);
		// Width 0 with weight 1.0 gives the edit all width left after the label and the clear
		// button; -2 is WRAP_CONTENT.
		row.addView(edit, new LinearLayout.LayoutParams(0, -2, 1.0F));
		loader.setBackground(clearButton, "del.png");
		clearButton.setVisibility(GONE);
		int size = ViewUtils.dip2px(activity, 20.0F);
		row.addView(clearButton, new LinearLayout.LayoutParams(size, size));
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, ViewUtils.dip2px(activity, 47.0F));
		rowParams.topMargin = ViewUtils.dip2px(activity, 7.0F);
		content.addView(row, rowParams);
	}

	/**
	 * Replaces any earlier message, so only one tip shows at a time.
	 */
	private void showTip(String tip) {
		tipView.setText(tip);
		tipView.setVisibility(VISIBLE);
	}

	/**
	 * The platform's user name rules: 2 to 14 characters, not only digits, and only Chinese
	 * characters, letters, digits, "_" and ".". Shows the first rule broken.
	 */
	private boolean isNameValid(String name) {
		// The else-if chain stops at the first broken rule and tip stays null when none breaks;
		// for example "12345" passes both length checks and stops at the digits-only rule.
		String tip = null;
		if (TextUtils.isEmpty(name)) {
			tip = StringResolver.getString(StringIds.pay_login_name_can_not_be_empty);
		} else if (name.length() < 2) {
			tip = String.format(StringResolver.getString(StringIds.reg_name_too_short), 2);
		} else if (name.length() > 14) {
			tip = String.format(StringResolver.getString(StringIds.reg_name_too_long), 14);
		} else if (TextUtils.isDigitsOnly(name)) {
			tip = StringResolver.getString(StringIds.reg_name_only_digit);
		} else if (!Pattern.matches("^[0-9a-zA-Z\\u4e00-\\u9fa5_.]+$", name)) {
			tip = StringResolver.getString(StringIds.reg_name_with_special);
		}
		if (tip != null) {
			showTip(tip);
		}
		// A valid name does not hide an earlier tip; submit and checkName hide it themselves.
		return tip == null;
	}

	/**
	 * The name is checked before the password, and a bad name moves focus back to the name field.
	 * For a valid name with password "abc", length 3 is below 6, so the too-short tip shows.
	 */
	private void submit() {
		String name = nameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (!isNameValid(name)) {
			nameEdit.requestFocus();
			return;
		}
		String tip = null;
		if (TextUtils.isEmpty(password)) {
			tip = StringResolver.getString(StringIds.reg_pwd_empty);
		} else if (password.length() < 6) {
			tip = String.format(StringResolver.getString(StringIds.reg_pwd_too_short), 6);
		} else if (password.length() > 20) {
			tip = String.format(StringResolver.getString(StringIds.reg_pwd_too_long), 20);
		} else if (PasswordChecker.isWeak(password)) {
			tip = StringResolver.getString(StringIds.reg_pwd_poor);
		} else if (!agreeCheckBox.isChecked()) {
			tip = StringResolver.getString(StringIds.reg_approve_contract);
		}
		if (tip != null) {
			showTip(tip);
			return;
		}
		tipView.setVisibility(GONE);
		if (operationListener != null) {
			// Without a listener, valid input is accepted and the tip hidden, but nothing is sent.
			operationListener.registerAccount(name, password, null, null, this);
		}
	}

	@Override
	public final void onResult(Map result) {
		try {
			// Malformed JSON is only printed, so the page shows no tip for it.
			JSONObject json = new JSONObject((String) result.get("result"));
			// If errno is 0 but no listener is set, the else branch shows errmsg instead.
			if (json.optInt("errno", -1) == 0 && operationListener != null) {
				// The parameter order is name, password, "2", then qid.
				List<String> params = new ArrayList<String>();
				params.add(nameEdit.getText().toString());
				params.add(passwordEdit.getText().toString());
				params.add("2");
				params.add(json.optString("qid"));
				operationListener.operateByFlag("to_start_game", params, null);
			} else {
				// A missing errmsg gives an empty string, so the tip line shows with no text.
				showTip(json.optString("errmsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onToggle(boolean enabled) {
		// Green when the stored flag is on, grey otherwise.
		experienceView.setTextColor(enabled ? Color.parseColor("#32a124") : Color.GRAY);
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void clearInput() {
		nameEdit.setText("");
		passwordEdit.setText("");
		// Only the tip is hidden here; the clear buttons follow the text watchers.
		tipView.setVisibility(GONE);
	}

	@Override
	public final void focusInput() {
		nameEdit.requestFocus();
		// The preference is read again on each focus, so a change made elsewhere shows when the
		// page returns.
		onToggle(InstallPreferences.isExperienceEnabled(activity));
	}

	public void setOperationListener(RegisterOperationListener listener) {
		operationListener = listener;
	}

	/**
	 * These static accessors give the listener classes, which receive the page itself, access to
	 * its private members.
	 */
	public static Activity getActivity(RegisterName page) {
		return page.activity;
	}

	public static EditText getNameEdit(RegisterName page) {
		return page.nameEdit;
	}

	public static EditText getPasswordEdit(RegisterName page) {
		return page.passwordEdit;
	}

	public static View getNameClearButton(RegisterName page) {
		return page.nameClearButton;
	}

	public static View getPasswordClearButton(RegisterName page) {
		return page.passwordClearButton;
	}

	public static RegisterOperationListener getOperationListener(RegisterName page) {
		return page.operationListener;
	}

	/**
	 * Shows the name hint text in the red tip line.
	 */
	public static void showNameHint(RegisterName page) {
		page.showTip(StringResolver.getString(StringIds.pay_login_user_name_hint_tip));
	}

	/**
	 * Shows the focused field's clear button; the focus listeners hide it again for empty text.
	 */
	public static void setPasswordFocused(RegisterName page, boolean focused) {
		// The flag recorded here decides which button onFieldFocusLost hides later; false marks
		// the name field as the focused one.
		page.passwordFocused = focused;
		(focused ? page.passwordClearButton : page.nameClearButton).setVisibility(VISIBLE);
	}

	/**
	 * Hides the clear button of whichever field setPasswordFocused last marked.
	 */
	public static void onFieldFocusLost(RegisterName page) {
		(page.passwordFocused ? page.passwordClearButton : page.nameClearButton).setVisibility(GONE);
	}

	/**
	 * Checks the name against the rules, then asks the server whether it is still free.
	 */
	public static void checkName(final RegisterName page, final String name) {
		// An invalid name shows its tip, and no request is made.
		if (!page.isNameValid(name)) {
			return;
		}
		page.tipView.setVisibility(GONE);
		// doInBackground runs the lookup off the main thread, and onPostExecute runs back on it,
		// where tipView may be changed.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return RegisterMainLayout.checkNameFor(page.activity, name);
			}

			@Override
			protected void onPostExecute(String answer) {
				// A null answer leaves the page unchanged.
				if (answer == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(answer);
					// errno 0 keeps the tip hidden; any other or missing errno shows errmsg.
					if (json.optInt("errno", -1) != 0) {
						page.showTip(json.optString("errmsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
}
