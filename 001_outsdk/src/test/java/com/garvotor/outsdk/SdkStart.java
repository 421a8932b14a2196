package com.garvotor.outsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.insdk.activity.RemoteContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.server.StandInServer;

/**
 * The SDK's start command (README): starts the host stand-in with -Dfunction_code and -Dextras (name=value,...;
 * true/false give booleans, whole numbers ints), or hands the intent to the Dispatcher named by -Ddispatcher
 * (SettingsDispatcher); prints what execCallback receives and writes a PNG of the screen to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkStart {
	@Test
	public void start() throws Exception {
		StandInServer.start();
		ContainerActivity.results.clear();
		int code = Integer.getInteger("function_code", 8);
		Class<? extends Activity> host = code == 3 ? RemoteContainerActivity.class : ContainerActivity.class;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("function_code", code);
		for (String pair : System.getProperty("extras", "").split(",")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length < 2) {
				continue;
			}
			String value = nameValue[1];
			if (value.equals("true") || value.equals("false")) {
				intent.putExtra(nameValue[0], Boolean.parseBoolean(value));
			} else if (value.matches("-?\\d{1,9}")) {
				intent.putExtra(nameValue[0], Integer.parseInt(value));
			} else {
				intent.putExtra(nameValue[0], value);
			}
		}
		if (intent.getBooleanExtra("screen_orientation", true)) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		String dispatcher = System.getProperty("dispatcher");
		if (dispatcher == null) {
			Robolectric.buildActivity(host, intent).setup();
		} else {
			ContainerActivity.dispatch(Robolectric.buildActivity(Activity.class).setup().get(), dispatcher, intent);
		}
		// a second and a half of running, for screens that wait on their own threads (the login input)
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
		}
		System.out.println("[sdk] " + (dispatcher == null ? "function_code " + code : dispatcher)
				+ ", extras " + intent.getExtras());
		System.out.println("[sdk] execCallback received: " + ContainerActivity.results);
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("[sdk] toast: " + ShadowToast.getTextOfLatestToast());
		}
		writeScreen(System.getProperty("png", "target/sdk-screen.png"));
	}

	/** Draws every window (the activity and any overlay) at its place on the screen. */
	private static void writeScreen(String file) throws Exception {
		android.util.DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		Bitmap screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View root = WindowManagerGlobal.getInstance().getRootView(name);
			int[] place = new int[2];
			root.getLocationOnScreen(place);
			canvas.save();
			canvas.translate(place[0], place[1]);
			root.draw(canvas);
			canvas.restore();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[sdk] screen: " + file);
	}
}
