/*
 * Opens the user-centre page in whichever app handles a VIEW intent, starting it from the dialog's
 * activity when the link is tapped.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garvotor.outsdk.login.view.FindPasswordDialog;

/**
 * The user-centre link of the forgot-password tip: opens it in the browser.
 */
public final class UserCenterLinkSpan extends ClickableSpan {
	final FindPasswordDialog dialog;

	public UserCenterLinkSpan(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Starting from an activity context means no new-task flag is needed.
		FindPasswordDialog.getActivity(dialog).startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://user-center.example")));
	}
}
