/*
 * Builds an install prompt panel with a title bar, a message, a "do not ask again" text that acts
 * as a checkbox, and confirm and cancel buttons. All three clickable views share one
 * InstallDialogClickListener built with this dialog. Outside code reads and changes the dialog's
 * state through static accessors such as getCheckBox, setNotAskAgain, saveNotAskAgain and
 * markInstalled. setTextOfFirstInstall and setTextOfUpdateInstall set isUpdate, which decides
 * whether the not-ask-again flag is read and saved globally or keyed by updateVersionCode. Only
 * the constructor and setUpdateVersionCode reload the checkbox, so for an update
 * setTextOfUpdateInstall must come before setUpdateVersionCode.
 */
package com.garvotor.outsdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.EventReporter;
import com.garvotor.outsdk.InstallConfig;
import com.garvotor.outsdk.InstallDialogClickListener;
import com.garvotor.outsdk.InstallPreferences;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.StateControl;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.UpdateCancelCallback;
import com.garvotor.outsdk.ViewUtils;

/**
 * 询问是否安装的对话框
 * 
 * 
 */
public class AskInstallDialog extends LinearLayout {

	private Activity activity;

	/**
	 * The field initializer runs before the constructor body, so the listener receives this dialog
	 * before any child view exists.
	 */
	private OnClickListener clickListener = new InstallDialogClickListener(this);

	private TextView titleView;

	private TextView messageView;

	private TextView checkBox;

	private Button confirmButton;

	private Button cancelButton;

	private InstallConfig installConfig;

	private EventReporter eventReporter;

	private final ResourceLoader drawableManager;

	private boolean installed;

	/**
	 * False until setTextOfUpdateInstall; setTextOfFirstInstall sets it false again.
	 */
	private boolean isUpdate;

	private UpdateCancelCallback updateCancelCallback;

	/**
	 * Kept in memory: refreshCheckBox loads it from InstallPreferences, setNotAskAgain changes it,
	 * and only saveNotAskAgain writes it back.
	 */
	private boolean notAskAgain;

	private Intent intent;

	public static TextView getCheckBox(AskInstallDialog dialog) {
		return dialog.checkBox;
	}

	/**
	 * Stays 0 until setUpdateVersionCode is called, so an update-mode lookup before that uses key
	 * 0.
	 */
	private int updateVersionCode;

	/**
	 * Reads the stored flag for the current mode and shows the on or off box image, with the Mdpi/
	 * prefix on mdpi screens. It overwrites the in-memory flag. Example: setNotAskAgain(true)
	 * followed by setUpdateVersionCode, with no save between, puts the flag back to the stored
	 * value.
	 */
	private void refreshCheckBox() {
		if (isUpdate) {
			notAskAgain = InstallPreferences
					.isNotAskAgain(activity, updateVersionCode);
		} else {
			notAskAgain = InstallPreferences.isNotAskAgain(activity);
		}

		if (!notAskAgain) {
			if (ViewUtils.isMdpi(activity)) {
				drawableManager.setCompoundDrawables(checkBox,
						"Mdpi/box_off.png",
						null, null, null);
			} else {
				drawableManager.setCompoundDrawables(checkBox,
						"box_off.png",
						null, null, null);
			}
		} else {
			if (ViewUtils.isMdpi(activity)) {
				drawableManager.setCompoundDrawables(checkBox,
						"Mdpi/box_on.png",
						null, null, null);
			} else {
				drawableManager.setCompoundDrawables(checkBox,
						"box_on.png",
						null, null, null);
			}
		}
	}

	public AskInstallDialog(Activity activity, String json, Intent i,
			StateControl sm) {
		super(activity);
		this.activity = activity;
		this.intent = i;

		// mContext is the context View keeps from super(activity), so this config is built from
		// the same activity.
		installConfig = new InstallConfig(mContext);
		eventReporter = EventReporter.getInstance();
		drawableManager = ResourceLoader.getInstance(this.activity);
		
		installed = false;
		isUpdate = false;

		LayoutParams lp = new LayoutParams(
				ViewUtils.dp(activity, 320), LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundDrawable(drawableManager.getDrawable("dialog_bg.9.png"));

		// title
		int titleHeight = ViewUtils.dp(activity, 40);
		int titleLeft = ViewUtils.dp(activity, 20);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
		LinearLayout titleLayout = new LinearLayout(activity);
		titleLayout.setLayoutParams(lp);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		drawableManager.setBackground(titleLayout,
				"title_bg.9.png");

		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = titleLeft;
		titleView = new TextView(activity);
		titleView.setLayoutParams(lp);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setText(StringResolver
				.resolve(StringIds.ask_install_title));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		titleView.setTextColor(0xFF474747);
		titleLayout.addView(titleView);

		addView(titleLayout);

		// message
		int margin = ViewUtils.dp(activity, 20);
		int messageRightMargin = ViewUtils.dp(activity, 15);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.topMargin = margin;
		lp.bottomMargin = margin;
		lp.leftMargin = margin;
		lp.rightMargin = messageRightMargin;
		messageView = new TextView(activity);
		messageView.setLayoutParams(lp);
		messageView.setText(StringResolver
				.resolve(StringIds.ask_install_message));
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		messageView.setTextColor(0xFF474747);
		addView(messageView);

		// not ask again check box
		margin = ViewUtils.dp(activity, 20);
		int cbBottomMargin =ViewUtils.dp(activity, 13);
		int checkBoxPadding = ViewUtils.dp(activity, 7);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		lp.bottomMargin = cbBottomMargin;
		checkBox = new TextView(activity);
		checkBox.setLayoutParams(lp);
		checkBox.setCompoundDrawablePadding(checkBoxPadding);
		// The checkbox text uses the same listener as the buttons, so the listener must tell the
		// views apart by which one was clicked.
		checkBox.setOnClickListener(clickListener);
		checkBox.setText(StringResolver
				.resolve(StringIds.not_ask_intall_again));
		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		checkBox.setTextColor(0xFF474747);
		addView(checkBox);

		// buttons
		margin = ViewUtils.dp(activity, 13);
		int buttonsLayoutBottom = ViewUtils.dp(activity, 10);
		LinearLayout layout = new LinearLayout(activity);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// This weight sits on the buttons row inside the vertical dialog; the row's height is
		// wrap-content.
		lp.weight = 1;
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		lp.bottomMargin = buttonsLayoutBottom;
		layout.setLayoutParams(lp);

		int buttonHeight = ViewUtils.dp(activity, 47);
		int buttonRightMargin = ViewUtils.dp(activity, 6);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
		// Both buttons have MATCH_PARENT width and weight 1, so they split the row equally. The 6
		// right margin here and the 6 left margin on cancel leave a gap of 12 between them.
		lp.weight = 1;
		lp.rightMargin = buttonRightMargin;
		confirmButton = new Button(activity);
		confirmButton.setLayoutParams(lp);
		confirmButton.setText(StringResolver
				.resolve(StringIds.confirm));
		confirmButton.setOnClickListener(clickListener);
		confirmButton.setTextColor(0xFFFFFFFF);
		if (ViewUtils.isMdpi(activity)) {
			drawableManager.setStateBackground(
					confirmButton,
					"Mdpi/zc_btn_normal.9.png",
					"Mdpi/zc_btn_press.9.png",
					"Mdpi/zc_btn_press.9.png");
		} else {
			drawableManager.setStateBackground(
					confirmButton, "zc_btn_normal.9.png",
					"zc_btn_press.9.png", "zc_btn_press.9.png");
		}
		layout.addView(confirmButton);

		int cancelLeft = ViewUtils.dp(activity, 6);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
		lp.weight = 1;
		lp.leftMargin = cancelLeft;
		cancelButton = new Button(activity);
		cancelButton.setLayoutParams(lp);
		cancelButton.setText(StringResolver
				.resolve(StringIds.cancel));
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setTextColor(0xFF000000);
		if (ViewUtils.isMdpi(activity)) {
			drawableManager.setStateBackground(
					cancelButton,
					"Mdpi/known_btn_normal.9.png",
					"Mdpi/known_btn_press.9.png",
					"Mdpi/known_btn_press.9.png");
		} else {
			drawableManager.setStateBackground(
					cancelButton, "known_btn_normal.9.png",
					"known_btn_press.9.png",
					"known_btn_press.9.png");
		}
		layout.addView(cancelButton);

		addView(layout);

		// Runs while isUpdate is still false, so the first check uses the global, unversioned
		// flag.
		refreshCheckBox();
	}

	/**
	 * Changes only the in-memory flag and returns the value passed in; the box image is not
	 * redrawn here.
	 */
	public static boolean setNotAskAgain(AskInstallDialog dialog, boolean val) {
		dialog.notAskAgain = val;
		return val;
	}

	public static boolean isNotAskAgain(AskInstallDialog dialog) {
		return dialog.notAskAgain;
	}

	/**
	 * Saves under the version-keyed entry when in update mode, otherwise under the global one,
	 * matching how refreshCheckBox reads it.
	 */
	public static void saveNotAskAgain(AskInstallDialog dialog) {
		if (dialog.isUpdate) {
			InstallPreferences.saveNotAskAgain(dialog.activity,
					dialog.notAskAgain, dialog.updateVersionCode);
		} else {
			InstallPreferences.saveNotAskAgain(dialog.activity,
					dialog.notAskAgain);
		}
	}

	public static Activity getActivity(AskInstallDialog dialog) {
		return dialog.activity;
	}

	public static ResourceLoader getDrawableManager(AskInstallDialog dialog) {
		return dialog.drawableManager;
	}

	public static EventReporter getEventReporter(AskInstallDialog dialog) {
		return dialog.eventReporter;
	}

	public static Button getConfirmButton(AskInstallDialog dialog) {
		return dialog.confirmButton;
	}

	/**
	 * Sets installed to true and returns that value, so the result is always true.
	 */
	public static boolean markInstalled(AskInstallDialog dialog) {
		return dialog.installed = true;
	}

	public static boolean isUpdate(AskInstallDialog dialog) {
		return dialog.isUpdate;
	}

	public static InstallConfig getInstallConfig(AskInstallDialog dialog) {
		return dialog.installConfig;
	}

	public static Button getCancelButton(AskInstallDialog dialog) {
		return dialog.cancelButton;
	}

	public static UpdateCancelCallback getUpdateCancelCallback(
			AskInstallDialog dialog) {
		return dialog.updateCancelCallback;
	}

	public static UpdateCancelCallback clearUpdateCancelCallback(
			AskInstallDialog dialog) {
		// Clears the callback and returns null, the new field value.
		return dialog.updateCancelCallback = null;
	}

	public void setOnUpdateCancel(UpdateCancelCallback val) {
		this.updateCancelCallback = val;
	}

	/**
	 * Replaces only the two texts; the buttons and checkbox are left as they are.
	 */
	private void setTexts(String title, String message) {
		titleView.setText(title);
		messageView.setText(message);
	}

	public void setTextOfFirstInstall() {
		isUpdate = false;
		setTexts(
				StringResolver
						.resolve(StringIds.ask_install_title),
				StringResolver.resolve(
						StringIds.ask_install_message));
		// Both text modes send the same event string to EventReporter every time they are called.
		eventReporter.report("136-");
	}

	public void setTextOfUpdateInstall() {
		isUpdate = true;
		setTexts(
				StringResolver
						.resolve(StringIds.ask_install_title),
				StringResolver.resolve(
						StringIds.ask_update_message));
		eventReporter.report("136-");
	}

	public void setUpdateVersionCode(int updateVersionCode) {
		this.updateVersionCode = updateVersionCode;
		String logMessage = "updateVerionCode=" + updateVersionCode;
		Logger.debug(logMessage);
		// Reloads the checkbox under the new version key, but only when isUpdate is already true;
		// in first-install mode the global flag is read again.
		refreshCheckBox();
	}

}
