/*
 * An image view whose picture is fetched by an ImageLoadTask started on a URL; reset empties it,
 * and isLoaded tells whether any drawable is set.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.widget.ImageView;

import com.garvotor.outsdk.cservice.RepliedListItemView;

/** A post's image thumbnail, downloaded once. */
public final class AttachmentImageView extends ImageView {
	public AttachmentImageView(RepliedListItemView row, Context context) {
		super(context);
	}

	/**
	 * Each call starts a new task with this view as its first argument.
	 */
	public final void load(String url) {
		new ImageLoadTask(this, null).execute(url);
	}

	public final void reset() {
		setImageDrawable(null);
	}

	/**
	 * False right after reset, since reset sets the drawable to null.
	 */
	public static boolean isLoaded(AttachmentImageView view) {
		return view.getDrawable() != null;
	}
}
