/*
 * Full-screen white layout with one centered ImageView and a list of frame drawables for a frame
 * animation. The constructor builds the views and then loads frames named by the subclass's
 * prefix, a 1-based index and ".png". Because of that order, getFramePrefix and getFrameCount run
 * before the subclass constructor body and must not depend on fields it sets.
 */
package com.garvotor.outsdk.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.ResourceLoader;

import java.util.ArrayList;

public abstract class GameAnimationView extends RelativeLayout {

	private boolean animationRunning = false;
	protected ResourceLoader resources;
	protected ImageView imageView;
	protected ArrayList frames = new ArrayList();

	public GameAnimationView(Context context) {
		super(context);
		this.resources = ResourceLoader.getInstance(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		setGravity(Gravity.CENTER);
		setLayoutParams(layoutParams);
		setBackgroundColor(Color.WHITE);
		
		this.imageView = new ImageView(context);
		LinearLayout.LayoutParams imageLayoutParams =  new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageLayoutParams.gravity = Gravity.CENTER;
		imageView.setLayoutParams(imageLayoutParams);
		
		addView(imageView);
		loadFrames();
	}

	public abstract String getFramePrefix();

	public abstract int getFrameCount();

	private void loadFrames() {
		this.frames.clear();
		try {
			// With prefix "f" and count 3, this loads f1.png, f2.png and f3.png; missing files are
			// skipped, so frames may hold fewer than getFrameCount items.
			for (int i = 1; i <= getFrameCount(); i++) {
				Drawable d = this.resources.getDrawable(getFramePrefix() + i + ".png");
				if (d != null)
					this.frames.add(d);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			this.frames.clear();
		}
	}

	public void setAnimationRunning(boolean b) {
		this.animationRunning = b;
	}

}
