package com.garvotor.outsdk;

/**
 * Asked to delete an account name from the login history (the drop-down row's delete icon).
 */
public interface DeleteUserNameListener {
	void onDeleteUserName(String userName);
}
