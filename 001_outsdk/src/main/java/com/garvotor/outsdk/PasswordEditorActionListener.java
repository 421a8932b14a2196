/*
 * Submits the SMS registration form when the keyboard's done action fires; returning true consumes
 * that action, and any other action returns false so default handling runs.
 */
package com.garvotor.outsdk;

import android.view.KeyEvent;
import android.widget.TextView;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {

	final RegisterSMS owner;

	public PasswordEditorActionListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// 6 = EditorInfo.IME_ACTION_DONE
		if (actionId == 6) {
			RegisterSMS.submit(owner);
			return true;
		}
		return false;
	}
}
