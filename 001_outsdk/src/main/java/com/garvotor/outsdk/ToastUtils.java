/*
 * Builds each toast inside a Runnable that runs at once on the main thread or is posted to a
 * main-looper Handler from other threads, so callers on any thread can show one.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows toasts; callers off the main thread are posted to it.
 */
public final class ToastUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private ToastUtils() {
	}

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT, Gravity.BOTTOM);
	}

	public static void show(final Context context, final String text, final int duration, final int gravity) {
		// A null context or text shows nothing.
		if (context == null || text == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(context, text, duration);
				// Bottom keeps the toast's default placement; any other gravity is applied with no
				// offset.
				if (gravity != Gravity.BOTTOM) {
					toast.setGravity(gravity, 0, 0);
				}
				toast.show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			MAIN.post(show);
		}
	}
}
