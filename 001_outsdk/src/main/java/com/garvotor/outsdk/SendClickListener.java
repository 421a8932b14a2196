/*
 * Each click calls MessageFlow.submitInput for the flow given at construction, and the clicked
 * view is ignored.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.cservice.MessageFlow;

/** The reply's send button. */
public final class SendClickListener implements View.OnClickListener {
	private final MessageFlow flow;

	public SendClickListener(MessageFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void onClick(View v) {
		MessageFlow.submitInput(flow);
	}
}
