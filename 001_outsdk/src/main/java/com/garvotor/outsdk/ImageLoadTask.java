/*
 * Downloads the first URL off the UI thread into a cache file named from the URL's hash, decodes
 * the file, and sets the bitmap on the UI thread. The layout constructor takes the image view and
 * progress bar from a ViewAttachmentLayout.
 */
package com.garvotor.outsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.garvotor.outsdk.cservice.ViewAttachmentLayout;

import java.io.File;

/** Downloads an image to the cache folder and shows it, hiding the spinner if there is one. */
public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	private final ImageView imageView;
	private final View progress;

	public ImageLoadTask(ViewAttachmentLayout layout) {
		this(ViewAttachmentLayout.getImageView(layout), ViewAttachmentLayout.getProgressBar(layout));
	}

	public ImageLoadTask(ImageView imageView, View progress) {
		this.imageView = imageView;
		this.progress = progress;
	}

	@Override
	protected final Bitmap doInBackground(String... urls) {
		// Equal URLs map to the same file name, so a repeated download writes to the same file.
		File file = new File(imageView.getContext().getCacheDir(), "atta_" + urls[0].hashCode());
		HttpHelper http = HttpHelper.create(imageView.getContext());
		http.get(urls[0], new FileResponseHandler(http, file.getPath()));
		// decodeFile gives null if the file is missing or is not an image, and a null bitmap
		// leaves the view empty.
		return BitmapFactory.decodeFile(file.getPath());
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		// progress is null only when the two-argument constructor was given no spinner.
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}
}
