package com.garvotor.outsdk;

/** Progress of preparing the forum session: ready, failed, and done either way. */
public interface LoadCallback {
	void onStart();

	void onFailure();

	void onFinish();
}
