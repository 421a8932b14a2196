package com.garvotor.outsdk;

/**
 * Gets the names of the account app's accounts, most recent first, or null when there are none.
 */
public interface AccountNamesListener {
	void onAccountNamesLoaded(String[] names);
}
