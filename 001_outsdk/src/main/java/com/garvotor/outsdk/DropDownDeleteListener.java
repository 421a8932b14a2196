package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.DropDownItemView;

/**
 * The delete icon of a drop-down row: asks the row's listener to delete its name.
 */
public final class DropDownDeleteListener implements View.OnClickListener {
	final DropDownItemView item;

	public DropDownDeleteListener(DropDownItemView item) {
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		DeleteUserNameListener listener = DropDownItemView.getDeleteListener(item);
		if (listener != null) {
			listener.onDeleteUserName(DropDownItemView.getUserName(item));
		}
	}
}
