package com.garvotor.outsdk;

import com.garvotor.outsdk.cservice.MyQuestionsLayout;

import java.util.List;

/** First load of "my questions": drops the centre spinner. */
public final class LoadingCallback implements ThreadsCallback {
	private final MyQuestionsLayout layout;

	public LoadingCallback(MyQuestionsLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onLoaded(List items) {
		MyQuestionsLayout.removeLoadingBarOf(layout);
	}
}
