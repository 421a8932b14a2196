/*
 * Backs a list of feedback items with either question rows or reply rows, chosen once by the posts
 * flag. The items array is public so a loader can swap it and call notifyDataSetChanged; a null
 * array shows no rows.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.cservice.QuestionListItemView;
import com.garvotor.outsdk.cservice.RepliedListItemView;

/** Rows of the user's questions, or of one question's posts. */
public final class ThreadsAdapter extends BaseAdapter {
	private final Context context;
	private final boolean posts;
	public FeedbackItem[] items;

	public ThreadsAdapter(Context context, FeedbackItem[] items, boolean posts) {
		this.context = context;
		this.items = items;
		this.posts = posts;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public final Object getItem(int position) {
		return items[position];
	}

	@Override
	public final long getItemId(int position) {
		return items[position].id;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (posts) {
			// A recycled row is reused by casting; posts is final, so one adapter builds only one
			// row type.
			RepliedListItemView row = view == null ? new RepliedListItemView(context) : (RepliedListItemView) view;
			return row.bind(items[position]);
		}
		QuestionListItemView row = view == null ? new QuestionListItemView(context) : (QuestionListItemView) view;
		return row.bind(items[position]);
	}
}
