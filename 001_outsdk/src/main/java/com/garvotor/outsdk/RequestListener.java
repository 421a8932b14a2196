package com.garvotor.outsdk;

import android.content.Context;

/**
 * Gets the JSON result of a try-account request.
 */
public interface RequestListener {
	void onResult(String result, Context context);
}
