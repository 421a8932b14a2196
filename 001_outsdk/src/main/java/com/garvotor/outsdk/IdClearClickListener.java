/*
 * Empties the owner's ID number field; any text watchers on that field, such as one that hides the
 * tip, see the change.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class IdClearClickListener implements View.OnClickListener {

	final RealNameRegisterView owner;

	public IdClearClickListener(RealNameRegisterView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		RealNameRegisterView.getIdEdit(owner).setText("");
	}
}
