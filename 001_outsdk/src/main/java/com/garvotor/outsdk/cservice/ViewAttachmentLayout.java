/*
 * Builds a full overlay with a translucent gray background, with an image view and a progress bar
 * both centered and stacked. setImage hands the url to a new ImageLoadTask built with this layout.
 * The static getters expose the two children outside the class.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvotor.outsdk.ImageLoadTask;

/**
 * 显示图片
 * 
 */
public class ViewAttachmentLayout extends FrameLayout {

	private Activity activity;

	private ImageView imageView;

	private ProgressBar progressBar;

	public static ImageView getImageView(ViewAttachmentLayout layout) {
		return layout.imageView;
	}

	public static ProgressBar getProgressBar(ViewAttachmentLayout layout) {
		return layout.progressBar;
	}

	public ViewAttachmentLayout(Context context) {
		super(context);
		// The cast means the context must be an Activity; any other context throws
		// ClassCastException here.
		activity = (Activity) context;

		// Alpha 125 of 255 makes the gray roughly half transparent.
		setBackgroundColor(Color.argb(125, 125, 125, 125));

		imageView = new ImageView(activity);
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(imageView, lp);

		progressBar = new ProgressBar(activity);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		// The progress bar is added after the image, so it is drawn on top of it at the same
		// center.
		addView(progressBar, lp);
	}

	public void setImage(String url) {
		// Each call starts a separate task; nothing here cancels an earlier one.
		new ImageLoadTask(this).execute(url);
	}

}
