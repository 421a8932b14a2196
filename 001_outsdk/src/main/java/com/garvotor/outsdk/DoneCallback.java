package com.garvotor.outsdk;

/**
 * Called when a login started through AppState has filled the user's state.
 */
interface DoneCallback {
	void onDone();
}
