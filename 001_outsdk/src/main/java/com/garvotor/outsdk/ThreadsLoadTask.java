/*
 * Fetches a page of the user's question threads in the background, then on the main thread merges
 * it into the layout's item cache. The cache is published as an array to the layout and its
 * adapter, the list view's loading state is updated, the layout's running task is cleared and the
 * callback is told.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;

import com.garvotor.outsdk.cservice.AutoLoadListView;
import com.garvotor.outsdk.cservice.MyQuestionsLayout;

import java.util.List;

/**
 * Loads a page of the user's questions: newer ones replace the list from the top, older ones are
 * added at its end.
 */
public final class ThreadsLoadTask extends AsyncTask<Void, Void, List> {
	private final MyQuestionsLayout layout;
	private final int tid;
	private final boolean newer;
	private final boolean showTips;
	private final ThreadsCallback callback;

	public ThreadsLoadTask(MyQuestionsLayout layout, int tid, boolean newer, boolean showTips, ThreadsCallback callback) {
		this.layout = layout;
		this.tid = tid;
		this.newer = newer;
		this.showTips = showTips;
		this.callback = callback;
	}

	@Override
	protected final List doInBackground(Void... params) {
		// The second argument is 0 for a newer-page load and 1 for an older one.
		return MyQuestionsLayout.fetchThreadsOf(layout, tid, newer ? 0 : 1, newer, showTips);
	}

	@Override
	protected final void onPostExecute(List list) {
		ItemCache cache = MyQuestionsLayout.getItemCache(layout);
		// A failed newer load, with a null list, keeps the cached items instead of emptying the
		// list.
		if (list != null && newer) {
			cache.items.clear();
		}
		cache.appendAll(list);
		FeedbackItem[] threads = (FeedbackItem[]) cache.items.toArray(new FeedbackItem[0]);
		MyQuestionsLayout.setThreadsOf(layout, threads);
		AutoLoadListView listView = MyQuestionsLayout.getListView(layout);
		ThreadsAdapter adapter = MyQuestionsLayout.getAdapter(layout);
		// The first load creates the adapter in question mode and stores it on the layout.
		if (adapter == null) {
			listView.setAdapter(MyQuestionsLayout.setAdapterOf(layout,
					new ThreadsAdapter(MyQuestionsLayout.getActivity(layout), threads, false)));
		} else {
			adapter.items = threads;
			adapter.notifyDataSetChanged();
		}
		listView.setLoadFinished(!newer);
		if (!newer) {
			listView.setAnyEarlierMore(list != null);
		}
		MyQuestionsLayout.clearLoadTask(layout);
		if (callback != null) {
			callback.onLoaded(list);
		}
	}
}
