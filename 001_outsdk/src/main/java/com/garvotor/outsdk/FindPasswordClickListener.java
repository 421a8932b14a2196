package com.garvotor.outsdk;

import android.content.Intent;
import android.view.View;

import com.garvotor.outsdk.login.view.FindPasswordDialog;

/**
 * The forgot-password panel: the support e-mail opens a mail to it, "I know" returns to the login input.
 */
public final class FindPasswordClickListener implements View.OnClickListener {
	final FindPasswordDialog dialog;

	public FindPasswordClickListener(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (view == FindPasswordDialog.getKnowButton(dialog)) {
			FindPasswordDialog.getListener(dialog).setState(2);
		} else if (view == FindPasswordDialog.getEmailView(dialog)) {
			Intent mail = new Intent(Intent.ACTION_SEND);
			mail.setType("plain/text");
			mail.putExtra(Intent.EXTRA_EMAIL, new String[] { StringResolver.getString(StringIds.kefu_email) });
			FindPasswordDialog.getActivity(dialog).startActivity(mail);
		}
	}
}
