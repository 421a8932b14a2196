/*
 * Drives BindPhoneView under Robolectric by opening ContainerActivity with function_code 21. logIn
 * sets AppState to a logged-in user and empties the shared results. Each test types through
 * BindPhoneView's static accessors, clicks next and checks the step number stored as
 * "bpi_ui_state" in the info intent, along with the text on screen. Requests answer from another
 * thread, so waitFor idles the main looper until the view falls back to its earlier step. Leaving
 * the flow is checked by ContainerActivity.results holding one null and the activity finishing.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.outsdk.bindphone.view.BindPhoneView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Bind phone (function_code 21), run by the host stand-in. Its server calls go through
 * PassportUrlBuilder, whose DES key the first commit holds blank: no URL is built, and each call
 * ends as a failed one.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * Set by open, or directly in the qid test, so the tests can check isFinishing.
     */
    private Activity activity;

    @Before
    public void logIn() {
        // A null userId makes the precheck fail, as the last test shows.
        AppState.userId = "1001";
        AppState.userName = "player";
        AppState.loginType = 4;
        // With no phone the view opens on step 5, the new-phone step; a stored phone opens step 1.
        AppState.userPhone = null;
        AppState.setCookies(new String[] {"Q=u1", "T=s1"});
        // results is static and outlives a test, so each test starts from an empty list.
        ContainerActivity.results.clear();
    }

    @Test
    public void bindsANewPhoneUpToTheServerCall() throws Exception {
        BindPhoneView view = open();
        // Step 5 labels the next button with the bind-now text.
        assertEquals(5, state(view));
        assertEquals(text(StringIds.bind_phone_now), BindPhoneView.getNextButton(view).getText().toString());

        // Five digits are rejected with the length tip, and the state stays at 5.
        BindPhoneView.getPhoneNumEdit(view).setText("12345");
        BindPhoneView.getNextButton(view).performClick();
        assertEquals(5, state(view));
        assertShown(view, text(StringIds.phone_num_length_illegal));

        // The spaced number is accepted and kept with its spaces in the info, while the callback
        // below is given the bare 11 digits.
        BindPhoneView.getPhoneNumEdit(view).setText("138 0013 8000");
        BindPhoneView.getNextButton(view).performClick();
        assertEquals(6, state(view));
        assertEquals("138 0013 8000", BindPhoneView.getInfo(view).getNewPhone());
        // errno 1040 (which the blank key keeps the server from answering) refreshes the login of the account
        new BindPhoneCallback(currentStep(view), "13800138000")
                .onResponse(0, new org.json.JSONObject("{\"errno\":1040}"));
        // After the 1040 answer, the login fields stay as logIn set them and no phone is stored.
        assertEquals("1001", AppState.userId);
        assertNull(AppState.userPhone);
        // the SMS code request fails, and the phone step comes back
        waitFor(() -> state(view) == 5);

        // "Do it later" hands back null and finishes the activity.
        find(view, text(StringIds.do_it_later)).performClick();
        assertEquals(Arrays.asList((String) null), ContainerActivity.results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutSimTheCodeIsTypedByHand() {
        // With no SIM the view opens on step 7, where the SMS code is typed by hand.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        BindPhoneView view = open();
        assertEquals(7, state(view));
        // A number alone is not enough on this step; the empty-code tip shows.
        BindPhoneView.getPhoneNumEdit(view).setText("13800138000");
        BindPhoneView.getNextButton(view).performClick();
        assertShown(view, text(StringIds.sms_code_cannot_empty));

        // With a code, next moves to step 6 and the view keeps the code.
        BindPhoneView.getSmsCodeEdit(view).setText("123456");
        BindPhoneView.getNextButton(view).performClick();
        assertEquals(6, state(view));
        assertEquals("123456", BindPhoneView.getSmsCode(view));
        // the bind request fails, and the manual step comes back
        waitFor(() -> state(view) == 7);
    }

    @Test
    public void changingThePhoneAsksForThePasswordFirst() {
        // A stored phone makes the flow a change that starts with the password, at step 1.
        AppState.userPhone = "13800138000";
        BindPhoneView view = open();
        assertEquals(1, state(view));
        // The masked form keeps the first three and last three digits: "13800138000" becomes
        // "138****000".
        assertShown(view, String.format(text(StringIds.modify_bind_text), "138****000"));

        // Next with an empty password shows its tip.
        BindPhoneView.getNextButton(view).performClick();
        assertShown(view, text(StringIds.bind_phone_password_cannot_empty));

        BindPhoneView.getPasswordEdit(view).setText("secret");
        BindPhoneView.getNextButton(view).performClick();
        // Step 2 is the password check sent to the server.
        assertEquals(2, state(view));
        // the password check fails, and the password step comes back
        waitFor(() -> state(view) == 1);
        // Cancelling the change hands back null.
        find(view, text(StringIds.cancel_modify)).performClick();
        assertEquals(Arrays.asList((String) null), ContainerActivity.results);
    }

    @Test
    public void withoutQidThePrecheckToastsAndHandsBackNull() {
        AppState.userId = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("function_code", 21);
        activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        // Idling runs the posted work so the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("qid为空", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList((String) null), ContainerActivity.results);
        assertTrue(activity.isFinishing());
    }

    /**
     * The view is the first child of the content frame, so the container must place BindPhoneView
     * at its content root.
     */
    private BindPhoneView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("function_code", 21);
        activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        return (BindPhoneView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static PhoneBindingPresenter currentStep(BindPhoneView view) throws Exception {
        // Reads the private field currentState by reflection; renaming it or changing its type
        // breaks this helper.
        java.lang.reflect.Field step = BindPhoneView.class.getDeclaredField("currentState");
        step.setAccessible(true);
        return (PhoneBindingPresenter) step.get(view);
    }

    private static int state(BindPhoneView view) {
        // -1 when the extra is missing, which matches no step.
        return BindPhoneView.getInfo(view).intent.getIntExtra("bpi_ui_state", -1);
    }

    private static String text(StringIds id) {
        return StringResolver.getString(id);
    }

    /** Runs the main looper until the condition holds (the requests answer from their own thread). */
    static void waitFor(BooleanSupplier condition) {
        // Gives the background request up to 10 seconds; after that assertTrue fails with "timed
        // out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the results posted to the main thread, and yield gives the request
            // thread time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private static void assertShown(View root, String text) {
        View view = find(root, text);
        // The view must exist and be shown, which also needs its ancestors to be visible.
        assertTrue(text, view != null && view.isShown());
    }

    /** The view under root that shows the text, or null. */
    static View find(View root, String text) {
        // Depth-first in child order, returning the first exact text match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
