/*
 * Watches the reply field. After each edit, send is enabled only while there is text. When a
 * question is open, the text is also written to the "pref_feedback_editor_cache" preferences under
 * that question's id, so each question keeps its own draft.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.garvotor.outsdk.cservice.MessageFlow;

/** Enables send while the reply has text, and keeps the text as the question's draft. */
public final class InputWatcher implements TextWatcher {
	private final MessageFlow flow;
	private final Button sendButton;

	public InputWatcher(MessageFlow flow, Button sendButton) {
		this.flow = flow;
		this.sendButton = sendButton;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		sendButton.setEnabled(s.length() > 0);
		if (MessageFlow.getCurrentThread(flow) != null) {
			// commit writes synchronously on every edit, and empty text stores an empty draft
			// rather than removing the entry.
			MessageFlow.getActivity(flow).getSharedPreferences("pref_feedback_editor_cache", Activity.MODE_PRIVATE).edit()
					.putString(String.valueOf(MessageFlow.getCurrentThread(flow).id), s.toString()).commit();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
