/*
 * Runs quick login and try play to their end under Robolectric and reads the JSON each hands back
 * through ContainerActivity.results. Which branch runs is set up beforehand: a trial account saved
 * in TryAccountStore under true or false, login history in InstallPreferences, expiry or
 * conversion of an account through RegisterAnswers, or an installed AccountCenterService. Each
 * result is removed from the shared list once read. After every test the foreground monitor's
 * singleton is cleared, so its heartbeat does not carry over into the next test.
 */
package com.garvotor.outsdk;

import static com.garvotor.outsdk.RegisterTest.start;
import static com.garvotor.outsdk.RegisterTest.text;
import static com.garvotor.outsdk.RegisterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.garvotor.accountcenter.AccountCenterService;
import com.garvotor.insdk.activity.ContainerActivity;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.RegisterAnswers;
import standin.server.StandInServer;

/** Quick login (function_code 4) and try play (5) with trial accounts. */
@RunWith(RobolectricTestRunner.class)
public class QuickPlayTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		StandInServer.start();
		ContainerActivity.results.clear();
		// the heartbeat that a finished quick login starts runs while this app is in front
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, ContainerActivity.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The heartbeat thread belongs to this test's device. */
	@After
	public void forgetHeartbeat() throws Exception {
		// instance is a private static field, so it is reached reflectively and set with a null
		// receiver; renaming it makes getDeclaredField throw and fails the teardown.
		Field instance = ForegroundMonitor.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the flow to its end and returns what it handed to execCallback. */
	private JSONObject play(int functionCode) throws Exception {
		// Waits until the flow finishes, then removes its result so a later play in the same test
		// reads its own entry; the string must parse as a JSON object.
		Activity activity = start(functionCode, new Intent().putExtra("screen_orientation", true));
		waitFor(activity::isFinishing);
		return new JSONObject(ContainerActivity.results.remove(0));
	}

	private void giveLoginHistory() {
		// A saved user name and session count as login history, which sends a quick login with no
		// trial account to the login screen instead.
		InstallPreferences.saveUserNames(context, "alice");
		InstallPreferences.saveSessions(context, "MD5.0123456789abcdef0123456789abcdef");
	}

	@Test
	public void quickLoginCreatesReusesRenewsTrialAccountsAndOpensTheLoginScreenWithHistory() throws Exception {
		// The new trial account lands in the true store under the name the result reports, and a
		// second quick login reuses it with the same qid.
		JSONObject created = play(4);
		assertEquals(0, created.getInt("error_code"));
		assertTrue(created.getBoolean("is_try_account"));
		String qid = created.getJSONObject("content").getString("qid");
		assertEquals(created.getJSONObject("content").getString("name"), TryAccountStore.loadTryAccount(context, true).name);
		assertEquals(qid, play(4).getJSONObject("content").getString("qid"));

		// Once the account is expired, quick login creates a new one and toasts the expiry text.
		RegisterAnswers.expireTrialAccount(qid);
		assertNotEquals(qid, play(4).getJSONObject("content").getString("qid"));
		assertEquals(text(StringIds.try_account_is_expired), ShadowToast.getTextOfLatestToast());

		// An access code that is not known ends with error_code 1 and the quick play failure text
		// rather than a new account.
		TryAccount unknown = new TryAccount("{\"qid\":\"1\",\"name\":\"x\",\"access_code\":\"unknown\"}");
		TryAccountStore.saveTryAccount(context, unknown, true);
		JSONObject failed = play(4);
		assertEquals(1, failed.getInt("error_code"));
		assertEquals(text(StringIds.quick_play_failed), failed.getString("error_msg"));

		TryAccountStore.clearTryAccount(context, true);
		giveLoginHistory();
		// With no trial account but with history, the login screen is started with request code
		// 106 and function_code 16; data given back becomes the result, and a null intent counts
		// as a cancel with error_code 2.
		for (boolean loggedIn : new boolean[] { true, false }) {
			Activity activity = start(4, new Intent().putExtra("screen_orientation", true));
			waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
			ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(106, login.requestCode);
			assertEquals(16, login.intent.getIntExtra("function_code", 0));
			Intent data = loggedIn ? new Intent().putExtra("data", "{\"error_code\":0,\"content\":{\"code\":\"c1\"}}") : null;
			shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, data);
			// receiveResult delivers the answer synchronously, so the result is already in the
			// list without waiting.
			JSONObject result = new JSONObject(ContainerActivity.results.remove(0));
			if (loggedIn) {
				assertFalse(result.getBoolean("is_try_account"));
				assertEquals("c1", result.getJSONObject("content").getString("code"));
			} else {
				assertEquals(2, result.getInt("error_code"));
				assertEquals(text(StringIds.user_cancel_login), result.getString("error_msg"));
			}
		}
	}

	@Test
	public void withTheAccountAppTheGlobalTrialAccountIsCreatedReusedAndOnceConvertedLeadsToTheLoginScreen()
			throws Exception {
		// With the account service installed for the connect action, the trial account is kept in
		// the false store while the true store stays invalid.
		AccountCenterService.users.clear();
		AccountCenterService.install(RuntimeEnvironment.getApplication(), 50, ConnectAccountServiceTask.ACTION);
		String qid = play(4).getJSONObject("content").getString("qid");
		assertEquals(qid, TryAccountStore.loadTryAccount(context, false).qid);
		assertFalse(TryAccountStore.loadTryAccount(context, true).valid);
		assertEquals(qid, play(4).getJSONObject("content").getString("qid"));

		// After conversion to formal1, quick login toasts the change, adds formal1 to the saved
		// user names, empties the false store and opens the login screen.
		RegisterAnswers.convertTrialAccount(qid, "formal1");
		Activity activity = start(4, new Intent().putExtra("screen_orientation", true));
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals(16, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("function_code", 0));
		assertEquals(text(StringIds.try_account_changed_to_formal_account) + "formal1", ShadowToast.getTextOfLatestToast());
		assertTrue(InstallPreferences.getUserNames(context).contains("formal1"));
		assertFalse(TryAccountStore.loadTryAccount(context, false).valid);
	}

	@Test
	public void tryPlayTakesTheChainWithoutTheLoginScreen() throws Exception {
		// History is given, yet try play still returns a trial account without starting the login
		// screen.
		giveLoginHistory();
		JSONObject created = play(5);
		assertTrue(created.getBoolean("is_try_account"));
		String qid = created.getJSONObject("content").getString("qid");
		assertEquals(qid, TryAccountStore.loadTryAccount(context, true).qid);

		// a kept global trial account whose access code now gives another account is replaced by that one
		TryAccountStore.saveTryAccount(context, TryAccountStore.loadTryAccount(context, true), false);
		TryAccountStore.clearTryAccount(context, true);
		RegisterAnswers.expireTrialAccount(qid);
		String renewed = play(5).getJSONObject("content").getString("qid");
		assertNotEquals(qid, renewed);
		assertEquals(renewed, TryAccountStore.loadTryAccount(context, false).qid);

		// An unknown access code in the true store ends with error_code 1 and the try play failure
		// text.
		TryAccountStore.saveTryAccount(context, new TryAccount("{\"qid\":\"1\",\"access_code\":\"unknown\"}"), true);
		JSONObject failed = play(5);
		assertEquals(1, failed.getInt("error_code"));
		assertEquals(text(StringIds.try_play_failed), failed.getString("error_msg"));
	}
}
