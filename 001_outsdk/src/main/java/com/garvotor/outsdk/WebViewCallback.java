package com.garvotor.outsdk;

/**
 * Told by WebViewer of its page loads.
 */
public interface WebViewCallback {
	void onPageStarted();

	void onPageFinished();

	void onReceivedError(int errorCode, String description, String failingUrl);

	/** True when the callback handles the URL itself and the page is not loaded. */
	boolean shouldOverrideUrlLoading(String url);
}
