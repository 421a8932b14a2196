package com.garvotor.outsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the SDK's images from the APK assets by file name ("Mdpi/" names are drawn for medium
 * density, the others for high density) and scales them to the screen. A name that is not there
 * gives null.
 */
public final class ResourceLoader {

	private static final Map<Context, ResourceLoader> INSTANCES = new WeakHashMap<Context, ResourceLoader>();

	private final Context context;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private ResourceLoader(Context context) {
		this.context = context;
	}

	public static synchronized ResourceLoader getInstance(Context context) {
		ResourceLoader loader = INSTANCES.get(context);
		if (loader == null) {
			loader = new ResourceLoader(context);
			INSTANCES.put(context, loader);
		}
		return loader;
	}

	/** The image scaled to the screen, or null when there is no such asset. */
	public synchronized Bitmap getBitmap(String name) {
		if (name == null) {
			return null;
		}
		if (!cache.containsKey(name)) {
			Bitmap bitmap = null;
			try {
				InputStream in = context.getAssets().open(name);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDensity = name.startsWith("Mdpi/") ? DisplayMetrics.DENSITY_MEDIUM : DisplayMetrics.DENSITY_HIGH;
				options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				StreamUtils.closeQuietly(in);
			} catch (Exception e) {
				bitmap = null;
			}
			cache.put(name, bitmap);
		}
		return cache.get(name);
	}

	/** A drawable of the image (a nine-patch where it carries one), or null. */
	public Drawable getDrawable(String name) {
		Bitmap bitmap = getBitmap(name);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), name);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public void setBackground(View view, String name) {
		view.setBackgroundDrawable(getDrawable(name));
	}

	/** A background for the normal, pressed and selected or disabled states; names may be null. */
	public void setStateBackground(View view, String normal, String pressed, String third) {
		setStateDrawables(view, getDrawable(normal), getDrawable(pressed), getDrawable(third));
	}

	public static void setStateDrawables(View view, Drawable normal, Drawable pressed, Drawable third) {
		StateListDrawable states = new StateListDrawable();
		if (pressed != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (third != null) {
			states.addState(new int[] { android.R.attr.state_selected }, third);
			states.addState(new int[] { -android.R.attr.state_enabled }, third);
		}
		if (normal != null) {
			states.addState(new int[0], normal);
		}
		view.setBackgroundDrawable(states);
	}

	public void setCompoundDrawables(TextView view, String left, String top, String right, String bottom) {
		view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(left), getDrawable(top), getDrawable(right),
				getDrawable(bottom));
	}

	public void setImage(ImageView view, String name) {
		view.setImageDrawable(getDrawable(name));
	}
}
