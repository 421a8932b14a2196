package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.cservice.MessageFlow;

/** The reply's image button: picks an image, or drops the one picked. */
public final class AttachClickListener implements View.OnClickListener {
	private final MessageFlow flow;

	public AttachClickListener(MessageFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void onClick(View v) {
		if ("to_add_attachment".equals(v.getTag())) {
			MessageFlow.openImagePicker(flow);
		} else {
			MessageFlow.resetAttachment(flow);
		}
	}
}
