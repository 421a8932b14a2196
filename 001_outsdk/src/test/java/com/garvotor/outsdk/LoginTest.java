/*
 * Drives the login and register screens through ContainerActivity and checks what reaches the
 * host: JSON strings in ContainerActivity.results, the activity result, AppState, saved user names
 * and the account app's user list. setUp starts StandInServer, clears the shared result and user
 * lists and puts ContainerActivity on top of the device's task list. tearDown drops the singletons
 * and the cookie map so that nothing carries over into the next test. The helpers open a screen,
 * fill and click the login form, read its error tip and search the view tree; waitFor runs
 * main-looper tasks one at a time until a condition holds.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotor.accountcenter.AccountCenterService;
import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.outsdk.login.view.AutoLoginProgress;
import com.garvotor.outsdk.login.view.FindPasswordDialog;
import com.garvotor.outsdk.login.view.LoginInputDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.server.LoginAnswers;
import standin.server.StandInServer;

/**
 * The login screens run by the host stand-in: login (function_code 1, 14, 16) and register-then-login (2), with the
 * account app's service (stand-in) installed unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The screen under test; open, start(2) and the restart loop replace it, while content,
     * register and the asserts read it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        ContainerActivity.results.clear();
        AccountCenterService.users.clear();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * Each test is a fresh start of the program: the heartbeat thread and the welcome window of the last one belong
     * to its device, which is gone, and its session cookies go with it.
     */
    @After
    public void tearDown() throws Exception {
        // The static instance field of ForegroundMonitor and of WelcomeToast is set to null by
        // reflection, so the next test creates new ones.
        for (Class<?> type : new Class<?>[] {ForegroundMonitor.class, WelcomeToast.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // AppState.cookies is cleared in place, and the cast requires it to be a Map.
        java.lang.reflect.Field cookies = AppState.class.getDeclaredField("cookies");
        cookies.setAccessible(true);
        ((java.util.Map<?, ?>) cookies.get(null)).clear();
    }

    @Test
    public void typedNameAndPasswordLogIn() throws Exception {
        installAccountApp();
        String qid = LoginAnswers.addAccount("typist", "secret1");
        LoginInputDialog dialog = open(14);
        login(dialog, "typist", "secret1");
        // The result comes in from a request thread, so the test waits for it.
        waitFor(() -> !ContainerActivity.results.isEmpty());

        JSONObject result = new JSONObject(ContainerActivity.results.get(0));
        assertEquals(0, result.getInt("error_code"));
        assertFalse(result.getJSONObject("content").getString("code").isEmpty());
        // The state value test_state111 is expected back in the result's content.
        assertEquals("test_state111", result.getJSONObject("content").getString("state"));
        assertEquals(qid, AppState.userId);
        assertTrue(InstallPreferences.getUserNames(activity).contains("typist"));
        assertEquals("typist", AccountCenterService.users.get(0));
        // The welcome window's text includes the typed name.
        assertTrue(((TextView) find(WelcomeToast.getInstance(activity).toastView, TextView.class)).getText()
                .toString().contains("typist"));
        assertTrue(activity.isFinishing());
        // The wait lasts until the heartbeat has reported the account's qid with the @msdk suffix.
        waitFor(() -> LoginAnswers.heartbeatIds().contains(qid + "@msdk"));

        // each next start logs the remembered account in by itself, through the account app
        for (int i = 0; i < 2; i++) {
            // results is cleared before each restart so that this start's result is read at index
            // 0.
            ContainerActivity.results.clear();
            activity = start(1);
            waitFor(() -> !ContainerActivity.results.isEmpty());
            assertEquals(0, new JSONObject(ContainerActivity.results.get(0)).getInt("error_code"));
        }
    }

    @Test
    public void emptyNameAndWrongPasswordShowTheirTipsAndTheScreenStays() throws Exception {
        installAccountApp();
        LoginAnswers.addAccount("careful", "secret1");
        LoginInputDialog dialog = open(1);
        // typed text is dark on the white input boxes
        assertTrue(android.graphics.Color.luminance(LoginInputDialog.getUserNameInput(dialog).getCurrentTextColor()) < 0.5f);
        // An empty name or password gives the tip at once, with no request, so assertTip needs no
        // wait here.
        login(dialog, "", "secret1");
        assertTip(dialog, StringIds.pay_username_or_password_null);
        login(dialog, "careful", "");
        assertTip(dialog, StringIds.pay_username_or_password_null);

        login(dialog, "careful", "wrong-one");
        waitFor(() -> tipIs(dialog, StringIds.pay_login_name_or_pwd_error));
        // After a wrong password the dialog stays up and no result reaches the host.
        assertTrue(dialog.isShown());
        assertTrue(ContainerActivity.results.isEmpty());
    }

    @Test
    public void noAnswerShowsTheLoginFailedTip() throws Exception {
        LoginAnswers.addAccount("direct", "secret1");
        LoginInputDialog dialog = open(1);
        // the passport URL is built with the DES key the first commit holds blank: no request is made
        login(dialog, "direct", "secret1");
        waitFor(() -> tipIs(dialog, StringIds.pay_login_fail));
        assertTrue(dialog.isShown());
    }

    @Test
    public void theServerAsksForACaptchaAfterThreeWrongPasswords() throws Exception {
        installAccountApp();
        LoginAnswers.addAccount("forgetful", "secret1");
        LoginInputDialog dialog = open(1);
        // Three wrong passwords, each followed by hideErrorTip so that the next wait sees the tip
        // shown anew and not the old one.
        for (int i = 0; i < 3; i++) {
            login(dialog, "forgetful", "wrong" + i);
            waitFor(() -> tipIs(dialog, StringIds.pay_login_name_or_pwd_error));
            LoginInputDialog.hideErrorTip(dialog);
        }
        login(dialog, "forgetful", "secret1");
        // The fourth try, even with the right password, is answered with the captcha hint and
        // shows the security code row.
        waitFor(() -> tipIs(dialog, StringIds.pay_security_code_hint_tip));
        assertTrue(LoginInputDialog.isSecurityLayoutVisible(dialog));
        // Clicking login with the captcha box empty gives security_code_tip at once.
        LoginInputDialog.getLoginButton(dialog).performClick();
        assertTip(dialog, StringIds.security_code_tip);
    }

    @Test
    public void historyFillsTheDropDownAndARememberedAccountLogsInByItself() throws Exception {
        installAccountApp();
        LoginAnswers.addAccount("first", "secret1");
        // fromapp in the account app's list becomes the drop-down's second name.
        AccountCenterService.users.add("fromapp");
        // The account is saved with the MD5 hash of its password.
        new AccountManager(RuntimeEnvironment.getApplication(), null).saveAccount("first", Md5Util.md5("secret1"));
        activity = start(1);
        AutoLoginProgress progress = find(content(), AutoLoginProgress.class);
        waitFor(progress::isShown);
        // The button on the auto-login progress screen stops it and brings back the input dialog.
        find(progress, android.widget.Button.class).performClick();
        LoginInputDialog dialog = find(content(), LoginInputDialog.class);
        assertTrue(dialog.isShown());
        assertFalse(progress.isShown());

        UserNameAdapter names = LoginInputDialog.getDropDownAdapter(dialog);
        // There are two names: the saved "first" at position 0 and fromapp from the account app.
        assertEquals(2, names.getCount());
        assertEquals("first", names.getNameAt(0));
        LoginInputDialog.getUserNameInput(dialog).setText("");
        find(content(), android.widget.ListView.class).performItemClick(null, 0, 0);
        assertEquals("first", LoginInputDialog.getUserNameInput(dialog).getText().toString());
        // The password box shows the first 10 characters of the saved MD5 hash rather than the
        // password itself.
        assertEquals(Md5Util.md5("secret1").substring(0, 10), LoginInputDialog.getPwdInput(dialog).getText().toString());

        View row = names.getView(1, null, null);
        // Index 1 selects the second ImageView in the row; clicking it removes fromapp from both
        // the adapter and the account app.
        find(row, android.widget.ImageView.class, 1).performClick();
        waitFor(() -> names.getCount() == 1);
        assertFalse(AccountCenterService.users.contains("fromapp"));
        // Neither stopping auto login nor deleting a name hands a result to the host.
        assertTrue(ContainerActivity.results.isEmpty());
    }

    @Test
    public void forgotPasswordLinksTheUserCentreAndTheGameZoneButtonOpensItsPage() throws Exception {
        Intent browse = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://user-center.example"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser activity is registered for this ACTION_VIEW URL so that the link's intent has
        // somewhere to go.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browse, browser);
        LoginInputDialog dialog = open(1);
        LoginInputDialog.getForgetPwdText(dialog).performClick();
        FindPasswordDialog panel = find(content(), FindPasswordDialog.class);
        assertTrue(panel.isShown());
        assertFalse(dialog.isShown());
        assertEquals(StringResolver.getString(StringIds.kefu_email),
                FindPasswordDialog.getEmailView(panel).getText().toString());
        android.text.Spanned tip = (android.text.Spanned) find(panel, TextView.class).getText();
        android.text.style.ClickableSpan[] links = tip.getSpans(0, tip.length(), android.text.style.ClickableSpan.class);
        // The first clickable span covers exactly the text user-center.example.
        assertEquals("user-center.example", tip.subSequence(tip.getSpanStart(links[0]), tip.getSpanEnd(links[0])).toString());
        links[0].onClick(panel);
        assertEquals(browse.getData(), shadowOf(activity).getNextStartedActivity().getData());
        FindPasswordDialog.getKnowButton(panel).performClick();
        assertTrue(dialog.isShown());
        assertFalse(panel.isShown());

        // The game-zone button is taken as the last Button among the direct children of the
        // content view's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) content()).getChildAt(0);
        TextView gameZone = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            gameZone = root.getChildAt(i) instanceof android.widget.Button ? (TextView) root.getChildAt(i) : gameZone;
        }
        assertEquals(StringResolver.getString(StringIds.game_zone), gameZone.getText().toString());
        gameZone.performClick();
        // Opening the game zone hides both the button and the dialog and loads its page into a
        // WebView.
        assertFalse(gameZone.isShown());
        assertFalse(dialog.isShown());
        assertEquals("http://static.example/gamezone/index.htm",
                shadowOf(find(content(), android.webkit.WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void registerFromTheLoginScreenHandsResult106ToQuickLogin() throws Exception {
        installAccountApp();
        LoginInputDialog dialog = open(16);
        LoginInputDialog.getRegisterButton(dialog).performClick();
        String qid = LoginAnswers.addAccount("newcomer", "secret1");
        register("newcomer", "secret1");
        // After register hands back the account, the screen ends with result code 106 and puts
        // nothing into results.
        waitFor(() -> shadowOf(activity).getResultCode() == 106);
        JSONObject data = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertEquals(0, data.getInt("error_code"));
        assertFalse(data.getJSONObject("content").getString("code").isEmpty());
        assertEquals(qid, AppState.userId);
        assertTrue(ContainerActivity.results.isEmpty());
    }

    @Test
    public void registerThenLogin() throws Exception {
        installAccountApp();
        activity = start(2);
        String qid = LoginAnswers.addAccount("fresh", "secret1");
        register("fresh", "secret1");
        waitFor(() -> !ContainerActivity.results.isEmpty());
        JSONObject result = new JSONObject(ContainerActivity.results.get(0));
        assertEquals(0, result.getInt("error_code"));
        assertFalse(result.getJSONObject("content").getString("code").isEmpty());
        assertEquals(qid, AppState.userId);
        assertTrue(InstallPreferences.getUserNames(activity).contains("fresh"));
        assertTrue(activity.isFinishing());

        // a login answer without errno ends the screen with no result
        ContainerActivity.results.clear();
        activity = start(2);
        // Reflection reaches the LoginActivityStarter held by the activity's control, so
        // LoginResultCallback can be given an answer directly.
        java.lang.reflect.Field control = ContainerActivity.class.getDeclaredField("control");
        control.setAccessible(true);
        java.lang.reflect.Field starter = LoginActivityControl.class.getDeclaredField("starter");
        starter.setAccessible(true);
        new LoginResultCallback((LoginActivityStarter) starter.get(control.get(activity)))
                .onResult(new JSONObject("{\"errmsg\":\"busy\"}"));
        // The answer without errno leaves exactly one null entry in results.
        assertEquals(Collections.singletonList(null), ContainerActivity.results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortRememberedPasswordFillsTheInput() throws Exception {
        new AccountManager(RuntimeEnvironment.getApplication(), null).saveAccount("brief", "pw1");
        LoginInputDialog dialog = open(1);
        assertEquals("brief", LoginInputDialog.getUserNameInput(dialog).getText().toString());
        assertEquals("pw1", LoginInputDialog.getPwdInput(dialog).getText().toString());
    }

    private static void installAccountApp() {
        // Registers AccountCenterService for ConnectAccountServiceTask.ACTION before the screen
        // starts.
        AccountCenterService.install(RuntimeEnvironment.getApplication(), 50, ConnectAccountServiceTask.ACTION);
    }

    /** The register screen (function_code 6, request 102) was opened and hands back its account. */
    private void register(String name, String password) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, opened.intent.getIntExtra("function_code", -1));
        assertEquals(102, opened.requestCode);
        // receiveResult delivers these extras to the activity as the result of request 102.
        shadowOf(activity).receiveResult(opened.intent, 102, new Intent().putExtra("login_name", name)
                .putExtra("login_pwd", password).putExtra("login_type", "2"));
    }

    private Activity start(int functionCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("function_code", functionCode);
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** Opens the login screen and waits for its input. */
    private LoginInputDialog open(int functionCode) throws Exception {
        activity = start(functionCode);
        // find returns the first LoginInputDialog in depth-first order under the content view.
        LoginInputDialog dialog = find(content(), LoginInputDialog.class);
        waitFor(dialog::isShown);
        return dialog;
    }

    private static void login(LoginInputDialog dialog, String name, String password) {
        LoginInputDialog.getUserNameInput(dialog).setText(name);
        LoginInputDialog.getPwdInput(dialog).setText(password);
        LoginInputDialog.getLoginButton(dialog).performClick();
    }

    private static boolean tipIs(LoginInputDialog dialog, StringIds id) {
        TextView tip = LoginInputDialog.getErrorTipText(dialog);
        // True only when the tip is visible and its text equals the resolved string for id.
        return tip.getVisibility() == View.VISIBLE && tip.getText().toString().equals(StringResolver.getString(id));
    }

    private static void assertTip(LoginInputDialog dialog, StringIds id) {
        // The expected tip text serves as the failure message.
        assertTrue(StringResolver.getString(id), tipIs(dialog, id));
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, 0);
    }

    /** The index-th view of the type under root (depth first), or null. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, type, found);
        // Every match is collected so that index picks the n-th one; an index past the end gives
        // null.
        return found.size() > index ? (T) found.get(index) : null;
    }

    private static void collect(View root, Class<?> type, java.util.List<View> found) {
        // A matching ViewGroup is added before its children, which gives pre-order.
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Runs the main looper's tasks one at a time, its clock going on to delayed ones, until the condition holds
     * (requests answer from their own thread).
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 15 seconds of real time, unlike ForumTest.waitFor's 500 tries; running one
        // task per turn lets the condition be checked between tasks.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
    }
}
