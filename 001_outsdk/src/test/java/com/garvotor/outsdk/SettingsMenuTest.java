/*
 * Tests the floating settings icon that SettingsDispatcher.dispatch adds over a plain game
 * activity, finding its windows through WindowManagerGlobal. Before each test the SettingsManager
 * singleton is cleared and a dispatch puts the icon on screen; after each, onFinish is called on
 * SettingsManager.instance. Touches are sent as raw MotionEvents. The icon's menu is a
 * LinearLayout window whose children are the items, and each item's effect is read as the Intent
 * the game activity starts, told apart by its function_code.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;

import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.outsdk.settings.SettingsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** The floating settings icon and its menu over the game, handed out as the host does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsMenuTest {
    /**
     * The host activity the icon is dispatched over; every started Intent is read back from it.
     */
    private Activity game;

    /**
     * Extras passed on every dispatch, as the host passes them.
     */
    private final Intent base = new Intent().putExtra("screen_orientation", true);

    @Before
    public void startGame() {
        // Cleared so a manager left by an earlier test is not reused by this dispatch.
        SettingsManager.instance = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // a game that targets Android 7 or later, which refuses world-readable preferences
        game.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        new SettingsDispatcher().dispatch(game, base, null);
    }

    @After
    public void endMenu() {
        SettingsManager.instance.onFinish();
    }

    @Test
    public void iconDragsKeepsItsPlaceAndItsMenuOpensEachScreen() {
        SettingsView view = window(SettingsView.class);
        View icon = ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        // A drag of 150 by 100 from the touch-down point. The window's x is expected to follow it
        // to 150 and to be saved as position_x in the settings_position preferences.
        touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
        touch(icon, MotionEvent.ACTION_MOVE, 150, 100);
        touch(icon, MotionEvent.ACTION_UP, 150, 100);
        int x = ((WindowManager.LayoutParams) view.getLayoutParams()).x;
        assertEquals(150, x);
        assertEquals(x, game.getSharedPreferences("settings_position", 0).getInt("position_x", -1));

        // Detaching removes the window, and a fresh dispatch must place the icon at the saved x
        // rather than a default.
        view.detach();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window(SettingsView.class));
        new SettingsDispatcher().dispatch(game, base, null);
        assertEquals(x, ((WindowManager.LayoutParams) window(SettingsView.class).getLayoutParams()).x);

        // Item 1 is covered by the screenshot test, which mounts external storage first.
        assertEquals(9, choose(icon, 0).getIntExtra("function_code", -1));
        assertEquals(21, choose(icon, 2).getIntExtra("function_code", -1));
        Intent close = choose(icon, 3);
        assertEquals(25, close.getIntExtra("function_code", -1));
        assertEquals(ContainerActivity.class.getName(), close.getComponent().getClassName());

        // the confirm screen's OK removes the icon; the next dispatch brings it back
        Activity confirm = Robolectric.buildActivity(ContainerActivity.class, close).setup().get();
        BindPhoneTest.find(confirm.getWindow().getDecorView(), "确认").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window(SettingsView.class));
        new SettingsDispatcher().dispatch(game, base, null);
        assertEquals(21, choose(icon, 2).getIntExtra("function_code", -1));

        // a long press shows the hide badge, which asks to close too
        icon.performLongClick();
        ((ViewGroup) view.getChildAt(0)).getChildAt(1).performClick();
        // The hide badge is the second child of the icon's container; its click starts the close
        // screen directly, without the menu.
        assertEquals(25, shadowOf(game).getNextStartedActivity().getIntExtra("function_code", -1));
    }

    @Test
    public void screenshotIsSavedAndPostedToTheForum() throws Exception {
        // Mounted storage with registered free space lets the screenshot be written under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        View icon = ((ViewGroup) window(SettingsView.class).getChildAt(0)).getChildAt(0);
        Intent post = choose(icon, 1);
        assertEquals(10, post.getIntExtra("function_code", -1));
        assertEquals("post_new", post.getStringExtra("post_type"));
        // The shot is expected in dcim/screenshot under external storage. Its first two bytes,
        // 0x89 and 'P', begin the PNG signature, and its path must have been handed to the media
        // scanner.
        File shot = new File(post.getStringExtra("snap_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "dcim/screenshot"), shot.getParentFile());
        try (InputStream in = new FileInputStream(shot)) {
            assertEquals(0x89, in.read());
            assertEquals('P', in.read());
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getPath()));
    }

    /** Taps the icon to open the menu, taps the menu item and gives the screen it starts. */
    private Intent choose(View icon, int item) {
        // A down and an up at the same point act as a tap, after which the menu window is
        // expected.
        touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
        touch(icon, MotionEvent.ACTION_UP, 0, 0);
        LinearLayout menu = window(LinearLayout.class);
        assertNotNull(menu);
        // item picks the menu child by index. getNextStartedActivity removes the Intent it
        // returns, so each call consumes one started screen.
        menu.getChildAt(item).performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the view and meta state is 0; the event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The root view of a window on the screen, of exactly that class. */
    private static <T extends View> T window(Class<T> type) {
        // Needs an exact class match, so a subclass window is skipped. The first match in
        // WindowManagerGlobal's order is returned, or null if none.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root.getClass() == type) {
                return type.cast(root);
            }
        }
        return null;
    }
}
