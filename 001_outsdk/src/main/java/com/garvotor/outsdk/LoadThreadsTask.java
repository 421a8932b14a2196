/*
 * Runs one page fetch for a message flow off the UI thread. Back on the UI thread it merges the
 * page into the flow's item cache and rebuilds the list adapter from the whole cache. It then
 * clears the flow's load task and loading view before calling back.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;

import com.garvotor.outsdk.cservice.AutoLoadListView;
import com.garvotor.outsdk.cservice.MessageFlow;

import java.util.List;

/** Loads a page of one question's posts, older ones above the cached posts and newer ones below. */
public final class LoadThreadsTask extends AsyncTask<Void, Void, List> {
	private final MessageFlow flow;
	private final int threadId;
	private final int cursor;
	private final boolean up;
	private final ThreadsCallback callback;

	public LoadThreadsTask(MessageFlow flow, int threadId, int cursor, boolean up, ThreadsCallback callback) {
		this.flow = flow;
		this.threadId = threadId;
		this.cursor = cursor;
		this.up = up;
		this.callback = callback;
	}

	@Override
	protected final List doInBackground(Void... params) {
		// Upward loads pass 1 and false, downward loads pass 0 and true. The cursor goes through
		// as given.
		return MessageFlow.fetchPostsOf(flow, cursor, threadId, up ? 1 : 0, !up);
	}

	@Override
	protected final void onPostExecute(List list) {
		ItemCache cache = MessageFlow.getItemCache(flow);
		if (up) {
			cache.prependAll(list);
		} else {
			cache.appendAll(list);
		}
		// The adapter always receives the full merged cache, not only the new page.
		FeedbackItem[] posts = (FeedbackItem[]) cache.items.toArray(new FeedbackItem[0]);
		MessageFlow.setThreadsOf(flow, posts);
		AutoLoadListView listView = MessageFlow.getListView(flow);
		listView.setAdapter(new ThreadsAdapter(MessageFlow.getActivity(flow), posts, true));
		if (up && list != null) {
			// After prepending, the old first post moves down. With 20 new posts it sits at index
			// 20, so selecting list.size() keeps it in view.
			listView.setSelection(list.size());
		}
		listView.setLoadFinished(up);
		if (up) {
			// A null page sets the earlier-more flag to false. Any non-null page, even an empty
			// one, sets it to true.
			listView.setAnyEarlierMore(list != null);
		}
		MessageFlow.clearLoadTask(flow);
		MessageFlow.hideLoadingView(flow);
		if (callback != null) {
			callback.onLoaded(list);
		}
	}
}
