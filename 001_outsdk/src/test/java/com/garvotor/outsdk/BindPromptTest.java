/*
 * Checks that a successful login's startBind call opens a BindPhoneView window in UI state 5, and
 * that the prompt follows which app is in front. inFront fills the device's task list and moves
 * the main looper clock on, so the prompt's periodic check sees that list. prompt scans the window
 * manager's root views for a BindPhoneView. The prompt is removed while another package's activity
 * is on top and comes back for an activity of the game's package. Once "do it later" is clicked,
 * it stays gone even with the game on top.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/** The bind prompt that a successful login opens over the game. */
@RunWith(RobolectricTestRunner.class)
public class BindPromptTest {
    @Test
    public void loginOpensTheBindPromptWhileTheGameIsInFront() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // userPhone is cleared so no phone left in the shared static state by another test is
        // present before startBind runs.
        AppState.userPhone = null;
        // as the login does once the server accepts the user
        new BindPhoneLauncher(game).startBind("player", "player", "", "", "1001", true);
        BindPhoneView prompt = prompt();
        assertNotNull(prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(5, BindPhoneView.getInfo(prompt).intent.getIntExtra("bpi_ui_state", -1));

        // ours shares the game's package name and the other top activity does not; the asserts
        // below expect the prompt to hide and show on exactly that difference.
        ComponentName ours = new ComponentName(game.getPackageName(), game.getPackageName() + ".Game");
        inFront(game, new ComponentName("com.other.app", "com.other.app.Main"));
        assertNull(prompt());
        inFront(game, ours);
        assertNotNull(prompt());

        BindPhoneTest.find(prompt, StringResolver.getString(StringIds.do_it_later)).performClick();
        // inFront is called again so the check runs after the click; with the game still on top,
        // the prompt must not return.
        inFront(game, ours);
        assertNull(prompt());
    }

    /** Puts the activity on top of the device's tasks and lets the prompt's watchdog look. */
    private static void inFront(Activity game, ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // idleFor moves the looper clock on by one second so delayed tasks due in that time run;
        // idle then runs whatever those tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BindPhoneView prompt() {
        // Returns the first attached root view that is a BindPhoneView, or null when none is
        // attached.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root instanceof BindPhoneView) {
                return (BindPhoneView) root;
            }
        }
        return null;
    }
}
