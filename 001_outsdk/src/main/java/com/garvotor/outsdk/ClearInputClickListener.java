/*
 * Clears the owner's password input by setting empty text; any text watchers on that field see the
 * change.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class ClearInputClickListener implements View.OnClickListener {

	final RegisterSMS owner;

	public ClearInputClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		RegisterSMS.getPasswordInput(owner).setText("");
	}
}
