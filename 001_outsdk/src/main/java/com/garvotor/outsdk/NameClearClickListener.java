/*
 * Clear button for the real-name view's name field: a click empties the field, whatever text it
 * held.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class NameClearClickListener implements View.OnClickListener {

	final RealNameRegisterView owner;

	public NameClearClickListener(RealNameRegisterView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		RealNameRegisterView.getNameEdit(owner).setText("");
	}
}
