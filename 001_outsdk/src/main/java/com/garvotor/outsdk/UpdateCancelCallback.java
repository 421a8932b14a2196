package com.garvotor.outsdk;

/**
 * Told that the user declined an update in the ask-install dialog.
 */
public interface UpdateCancelCallback {
	void onCancel();
}
