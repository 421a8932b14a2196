package com.garvotor.outsdk;

/**
 * Told that an account has been removed from the history; remoteOk when the account app removed it too.
 */
public interface UserRemovedListener {
	void onUserRemoved(boolean remoteOk, String userName);
}
