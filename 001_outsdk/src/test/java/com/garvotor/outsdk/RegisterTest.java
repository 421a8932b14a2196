/*
 * Each test builds ContainerActivity with a function code and reaches pages and fields through the
 * layouts' static getters and the find helper. It then types into fields, clicks, and checks the
 * tips, dialogs, result codes and extras that come back. The SMS page is tab 0 and is current when
 * the activity opens; the name page is tab 1. RegisterAnswers lets a test choose the server's next
 * answer, and waitFor keeps the main looper running while background requests finish.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.outsdk.register.rapid.RegisterMainLayout;
import com.garvotor.outsdk.register.rapid.RegisterName;
import com.garvotor.outsdk.register.rapid.RegisterSMS;
import com.garvotor.outsdk.register.realname.RealNameRegisterView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.RegisterAnswers;
import standin.server.StandInServer;

/** Rapid register (function_code 6: name tab, SMS tab, agreement page) and real-name register (7). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * The application context, used here for the telephony service and the stored trial account.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		// Runs before every test, so each test starts with the server from StandInServer.start
		// running.
		StandInServer.start();
	}

	/**
	 * Builds a ContainerActivity and takes it through Robolectric's setup (create, start, resume,
	 * visible). putExtra runs after putExtras, so a function_code inside extras is overridden by
	 * the argument.
	 */
	static ContainerActivity start(int functionCode, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
				.putExtras(extras).putExtra("function_code", functionCode);
		return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 300 rounds, each draining the main looper and then sleeping 20 ms, so a
		// condition gets at least about 6 seconds (300 × 20 ms). The condition is checked once
		// more by the assert, which fails the test if it still does not hold.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The first view under root of that type whose text is text (null: any). */
	static <T extends View> T find(View root, Class<T> type, String text) {
		// Searches depth first, a parent before its children. When text is non-null the view is
		// cast to TextView, so type must then be a TextView subclass. Text is compared through
		// String.valueOf, so a null text reads as "null".
		if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((TextView) root).getText())))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(StringIds id) {
		return StringResolver.getString(id);
	}

	private static RegisterMainLayout layoutOf(Activity activity) {
		// Assumes the register layout is the first child of the activity's content frame; any
		// other first child makes the cast throw.
		return (RegisterMainLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static boolean showsText(View root, String text) {
		// isShown also needs every ancestor visible, so a tip that is GONE or sits on a hidden tab
		// counts as not shown.
		return find(root, TextView.class, text) != null && find(root, TextView.class, text).isShown();
	}

	/** The register request is a passport API call, and the blank passport key lets no URL be built. */
	@Test
	public void nameTabChecksTheInputAndEndsTheRegisterAttemptInTheFailureTip() throws Exception {
		Activity activity = start(6, new Intent());
		RegisterMainLayout layout = layoutOf(activity);
		// Tab 1 is the name page; without this switch the current page would be the SMS tab.
		RegisterMainLayout.getTabView(layout).selectTab(1, false);
		RegisterName page = (RegisterName) RegisterMainLayout.getTabView(layout).getCurrentTab().page;
		View register = find(page, android.widget.Button.class, text(StringIds.reg_btn));
		// Each row holds a name, a password and the tip expected after a register click. Name rows
		// use a valid password and password rows a valid name, so only one check fails per row.
		// The limits 2 and 6 fill the format strings the way the page is expected to.
		String[][] cases = {
				{ "", "pass1word", text(StringIds.pay_login_name_can_not_be_empty) },
				{ "a", "pass1word", String.format(text(StringIds.reg_name_too_short), 2) },
				{ "12345", "pass1word", text(StringIds.reg_name_only_digit) },
				{ "bad name!", "pass1word", text(StringIds.reg_name_with_special) },
				{ "reg_alice", "", text(StringIds.reg_pwd_empty) },
				{ "reg_alice", "pw1", String.format(text(StringIds.reg_pwd_too_short), 6) },
				{ "reg_alice", "123456", text(StringIds.reg_pwd_poor) } };
		for (String[] c : cases) {
			RegisterName.getNameEdit(page).setText(c[0]);
			RegisterName.getPasswordEdit(page).setText(c[1]);
			// A field's clear button is expected visible exactly when the field holds text, e.g.
			// hidden for the empty name of the first row.
			assertEquals(c[0].isEmpty(), RegisterName.getNameClearButton(page).getVisibility() != View.VISIBLE);
			assertEquals(c[1].isEmpty(), RegisterName.getPasswordClearButton(page).getVisibility() != View.VISIBLE);
			register.performClick();
			assertTrue(c[2], showsText(page, c[2]));
		}
		// The last row left the weak password in place, while its name reg_alice is kept for the
		// rest of the test.
		RegisterName.getPasswordEdit(page).setText("pass1word");
		// The contract box is expected ticked at first, so one click unticks it and registering
		// must show the approval tip instead of sending a request.
		find(page, com.garvotor.outsdk.register.view.CustomCheckBox.class, text(StringIds.reg_user_contract)).performClick();
		register.performClick();
		assertTrue(showsText(page, text(StringIds.reg_approve_contract)));
		find(page, com.garvotor.outsdk.register.view.CustomCheckBox.class, text(StringIds.reg_user_contract)).performClick();
		register.performClick();
		// With the box ticked again the request goes out and is expected to end in the
		// io_exception tip while the activity stays open.
		waitFor(() -> showsText(page, text(StringIds.io_exception)));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void smsTabChecksThePasswordAndSimAndHandlesEachAnswer() throws Exception {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// No SIM at first, so a password that passes the checks must stop at the no-SIM dialog.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// Reads a trial account's JSON through a URL request and saves it as the stored trial
		// account. Its qid goes to the activity as try_account_qid, and the final assert checks
		// that a successful registration marks it invalid.
		InputStream in = new URL("http://openapi.sdkpay.example/internal/get_mobile_trial_qid.json?client_id=k").openStream();
		TryAccount trial = new TryAccount(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		TryAccountStore.saveTryAccount(context, trial, true);
		Activity activity = start(6, new Intent().putExtra("try_account_qid", trial.qid));
		RegisterSMS page = (RegisterSMS) RegisterMainLayout.getTabView(layoutOf(activity)).getCurrentTab().page;
		EditText password = RegisterSMS.getPasswordInput(page);
		View register = find(page, android.widget.Button.class, text(StringIds.reg_btn));
		// The password check is expected to run before the SIM check: with no SIM, a letters-only
		// password still gives the weak-password tip.
		password.setText("abcdef");
		register.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(showsText(page, text(StringIds.reg_pwd_poor)));
		password.setText("pass1word");
		register.performClick();
		// The no-SIM dialog's positive button is expected to move the layout to the name tab.
		AlertDialog noSim = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(StringIds.reg_phone_no_sim), shadowOf(noSim).getMessage());
		noSim.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(RegisterMainLayout.getTabView(layoutOf(activity)).getCurrentTab().page instanceof RegisterName);

		// Back on the SMS tab with a ready SIM and a line number, so submissions now reach the
		// server.
		RegisterMainLayout.getTabView(layoutOf(activity)).selectTab(0, false);
		password.setText("pass1word");
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setLine1Number("13800001111");
		// The two arrays pair each queued failure code with the dialog message expected for it;
		// 1234 is expected to give the same message as 1030.
		int[] dialogCodes = { 1030, 1037, 9997, 1234 };
		String[] messages = { text(StringIds.reg_phone_invalid), text(StringIds.reg_phone_inuse),
				text(StringIds.io_exception), text(StringIds.reg_phone_invalid) };
		for (int i = 0; i < dialogCodes.length; i++) {
			RegisterAnswers.failNextSmsRegistration(dialogCodes[i]);
			RegisterSMS.submit(page);
			// Copied into an effectively final local so the lambda can index messages.
			int code = i;
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& messages[code].equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
			// Dismissing the dialog and resetting ShadowDialog keeps the next round's wait from
			// matching this round's dialog.
			ShadowDialog.getLatestDialog().dismiss();
			ShadowDialog.reset();
		}
		// These two failure codes are expected to give inline tips on the page rather than
		// dialogs.
		RegisterAnswers.failNextSmsRegistration(1060);
		RegisterSMS.submit(page);
		waitFor(() -> showsText(page, text(StringIds.reg_pwd_invalid)));
		RegisterAnswers.failNextSmsRegistration(1070);
		RegisterSMS.submit(page);
		waitFor(() -> showsText(page, text(StringIds.reg_pwd_poor)));
		// No failure is queued, so registration succeeds. The activity finishes with result 102
		// and hands back the SIM's line number and the typed password as login name and password,
		// with login_type 4.
		RegisterSMS.submit(page);
		waitFor(activity::isFinishing);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(102, shadowOf(activity).getResultCode());
		assertEquals("13800001111", result.getStringExtra("login_name"));
		assertEquals("pass1word", result.getStringExtra("login_pwd"));
		assertEquals("4", result.getStringExtra("login_type"));
		assertFalse(TryAccountStore.loadTryAccount(context, true).valid);
	}

	@Test
	public void agreementPageOpensSavesItsBoxAndGoesBackToTheTabs() {
		Activity activity = start(6, new Intent());
		RegisterMainLayout layout = layoutOf(activity);
		RegisterSMS page = (RegisterSMS) RegisterMainLayout.getTabView(layout).getCurrentTab().page;
		// The experience link on the SMS page opens the agreement web view and hides the tabs.
		TextView experience = find(page, TextView.class, text(StringIds.reg_user_experience));
		boolean before = InstallPreferences.isExperienceEnabled(activity);
		experience.performClick();
		assertNotNull(RegisterMainLayout.getWebView(layout));
		assertEquals(View.GONE, RegisterMainLayout.getTabView(layout).getVisibility());
		// The agreement page's checkbox is expected to write its state straight to
		// InstallPreferences, so one click flips the stored flag.
		RegisterMainLayout.getExperienceCheckBox(layout).performClick();
		assertEquals(!before, InstallPreferences.isExperienceEnabled(activity));
		// Back is expected to close the agreement page and restore the tabs rather than finish the
		// activity.
		activity.onBackPressed();
		assertNull(RegisterMainLayout.getWebView(layout));
		assertEquals(View.VISIBLE, RegisterMainLayout.getTabView(layout).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void realNameFormChecksAndSubmitsWhenTheSwitchIsOnAndAnInternalCallEndsAtOnceWhenOff() throws Exception {
		RegisterAnswers.setRealNameSwitch(true);
		// System.nanoTime gives each run a user id not used before.
		AppState.userId = "realname" + System.nanoTime();
		Activity activity = start(7, new Intent().putExtra("screen_orientation", true));
		RealNameRegisterView form = find(activity.getWindow().getDecorView(), RealNameRegisterView.class, null);
		// The form may not be shown right after setup, so the test waits for it.
		waitFor(form::isShown);
		View submit = find(form, android.widget.Button.class, text(StringIds.real_name_reg_btn));
		// The first name typed is expected to fail the name check. The second name with the first
		// ID number then fails the ID check, and the second ID number is accepted.
		RealNameRegisterView.getNameEdit(form).setText("Tom");
		submit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(showsText(form, text(StringIds.real_name_reg_name_input_right_name)));
		RealNameRegisterView.getNameEdit(form).setText("张三");
		RealNameRegisterView.getIdEdit(form).setText("110101199003071234");
		submit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(showsText(form, text(StringIds.real_name_reg_id_number_input_right_number)));
		RealNameRegisterView.getIdEdit(form).setText("110101199003076632");
		submit.performClick();
		// A successful submission finishes the activity with result 103.
		waitFor(activity::isFinishing);
		assertEquals(103, shadowOf(activity).getResultCode());

		// With the switch off and is_internal_invoke set, the activity is expected to finish by
		// itself with 103 without ever showing the form.
		RegisterAnswers.setRealNameSwitch(false);
		Activity off = start(7, new Intent().putExtra("is_internal_invoke", true));
		waitFor(off::isFinishing);
		assertEquals(103, shadowOf(off).getResultCode());
		assertFalse(find(off.getWindow().getDecorView(), RealNameRegisterView.class, null).isShown());
	}
}
