package com.garvotor.outsdk;

/** Replaces the default back action of a title bar. */
public interface BackCallback {
	void onBack();
}
