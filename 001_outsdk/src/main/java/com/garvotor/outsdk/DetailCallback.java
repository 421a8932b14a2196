package com.garvotor.outsdk;

import com.garvotor.outsdk.cservice.MessageFlow;

import java.util.List;

/** A question's posts have been loaded: shows the newest, at the bottom. */
public final class DetailCallback implements ThreadsCallback {
	private final MessageFlow flow;

	public DetailCallback(MessageFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void onLoaded(List items) {
		MessageFlow.getListView(flow).setSelection(MessageFlow.getListView(flow).getCount() - 1);
	}
}
