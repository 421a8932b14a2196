package com.garvotor.outsdk;

/** Outcome of submitting a new topic. */
public interface PostCallback {
	void onPostSucceeded(String tid);

	void onPostFailed();
}
