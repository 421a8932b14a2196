/*
 * A paged list of the current user's feedback threads, loaded by ThreadsLoadTask into an ItemCache
 * of 50. focusInput starts a refresh in the newer direction and shows a centred spinner until some
 * newer load has returned a thread; clearInput removes that spinner. Reaching the list's ends
 * loads newer threads, or threads older than the last cached one, and only one load task runs at a
 * time. Tapping a thread sends it to the handler as message 4097, and the static accessors give
 * package helpers access to private state.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garvotor.outsdk.AppState;
import com.garvotor.outsdk.FeedbackItem;
import com.garvotor.outsdk.HttpAgent;
import com.garvotor.outsdk.HttpAgentImpl;
import com.garvotor.outsdk.ItemCache;
import com.garvotor.outsdk.LoadListener;
import com.garvotor.outsdk.LoadingCallback;
import com.garvotor.outsdk.PageView;
import com.garvotor.outsdk.ShowToastRunnable;
import com.garvotor.outsdk.ThreadsAdapter;
import com.garvotor.outsdk.ThreadsCallback;
import com.garvotor.outsdk.ThreadsLoadTask;
import com.garvotor.outsdk.AppInfo;
import com.garvotor.outsdk.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionsLayout extends FrameLayout implements AdapterView.OnItemClickListener, LoadListener, PageView {
	private static final String tag = MyQuestionsLayout.class.getSimpleName();

	private Activity activity;

	private AutoLoadListView listView;

	private ProgressBar loadingBar;

	private FeedbackItem[] threads;

	private Handler handler;

	private AsyncTask loadTask;

	private ItemCache itemCache;

	private ThreadsAdapter adapter;

	/**
	 * Stays -1 until a newer load returns at least one thread, then becomes 0; focusInput only
	 * adds the spinner while it is negative.
	 */
	private int firstItemIndex = -1;

	public MyQuestionsLayout (Activity activity, Intent intent) {
		super(activity);

		this.activity = activity;
		itemCache = new ItemCache(50);

		AutoLoadListView lv = new AutoLoadListView(this.activity);
		listView = lv;
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(ViewUtils.dpToPx(this.activity, 15));
		listView.setOnLoadListener(this);
		listView.setIsInversion(false);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackgroundColor(Color.TRANSPARENT);
		// 20dp side padding insets the list rows.
		listView.setPadding(ViewUtils.dpToPx(this.activity, 20), 0, ViewUtils.dpToPx(this.activity, 20), 0);
		addView(lv);
	}

	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		Object obj = adapter.getItem(position);
		if (obj != null && obj instanceof FeedbackItem) {
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = 4097;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public final View getView () {
		return this;
	}

	/**
	 * Returns null on an empty page, whether or not showTips asks for a toast. It also returns
	 * null, with a toast, on a non-zero error_code. A JSONException is dropped without a toast and
	 * returns whatever threads were parsed before it, or null.
	 */
	private List fetchThreads (int tid, int dir, boolean newer, boolean showTips) {
		HttpAgent httpHelper = HttpAgentImpl.getInstance(activity);
		// The current time in t makes each request URL distinct.
		final String url =
				"https://openapi.360.cn/feedback/my_list.json?" + "app_key=" + (AppInfo.getAppKey(activity)) + "&user_id="
						+ (AppState.userId) + "&id=" + tid + "&dir=" + dir + "&t="
						+ System.currentTimeMillis();

		String json = httpHelper.fetchPlain(url);
		List list = null;

		try {
			JSONObject jObj = new JSONObject(json);
			if (jObj.getInt("error_code") == 0) {
				JSONArray jArray = jObj.getJSONObject("content").getJSONArray("threads");
				int len = jArray.length();
				if (len <= 0 && showTips) {
					showToast((newer) ? "\u6ca1\u6709\u65b0\u7684\u95ee\u9898\u4e86"
							: "\u6ca1\u6709\u66f4\u65e9\u7684\u95ee\u9898\u4e86");
					return list;
				}

				for (int i = 0; i < len; i++) {
					if (list == null) {
						list = new ArrayList();
					}

					JSONObject obj = jArray.getJSONObject(i);
					FeedbackItem fi = new FeedbackItem();
					fi.id = obj.getInt("id");
					fi.time = obj.getString("time");
					fi.content = obj.getString("content");
					fi.status = obj.getInt("status");
					list.add(fi);

					// Once a newer load returns a thread, focusInput stops adding the center
					// spinner; nothing here resets it to -1.
					if (i == 0 && newer) {
						firstItemIndex = 0;
					}
				}
			} else {
				showToast("\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
			}
		} catch (JSONException je) {
		} finally {
		}

		return list;

	}

	public void setHandler (Handler handler) {
		this.handler = handler;
	}

	private void showToast (String message) {
		handler.post(new ShowToastRunnable(this, message));
	}

	/**
	 * Replaces any running load; the cancelled task runs onCancelled instead of onPostExecute.
	 */
	private void startLoadTask (boolean toDirection, int tid, boolean showTips, ThreadsCallback callback) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new ThreadsLoadTask(this, tid, toDirection, showTips, callback).execute();
	}

	private void removeLoadingBar () {
		if (loadingBar != null) {
			ViewParent vp = loadingBar.getParent();
			if (vp != null && vp instanceof ViewGroup) {
				((ViewGroup) vp).removeView(loadingBar);
			}
		}
	}

	@Override
	public final void focusInput () {
		if (firstItemIndex < 0) {
			// center loading bar
			if (loadingBar == null) {
				loadingBar = new ProgressBar(activity);
			} else {
				ViewParent vp = loadingBar.getParent();
				if (vp != null && vp instanceof ViewGroup) {
					((ViewGroup) vp).removeView(loadingBar);
				}
			}

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			addView(loadingBar, lp);
		}

		// Requests from tid 0 in the newer direction. showTips false keeps an empty result silent,
		// and LoadingCallback receives this layout.
		startLoadTask(true, 0, false, new LoadingCallback(this));
	}

	@Override
	public final void clearInput () {
		removeLoadingBar();
	}

	@Override
	public final void onLoadPrevious () {
		// Older threads are paged from the id of the last cached thread, or 0 when none is cached.
		// For example, a last id of 31 requests tid 31 with direction false and tips on.
		int tid = 0;
		Object lastItem = itemCache.items.peekLast();
		if (lastItem != null && lastItem instanceof FeedbackItem) {
			FeedbackItem item = (FeedbackItem) lastItem;
			tid = item.id;
		}
		startLoadTask(false, tid, true, null);
	}

	@Override
	public final void onLoadNext () {
		// Newer threads are always requested from tid 0, with empty-result toasts turned on.
		startLoadTask(true, 0, true, null);
	}

	public static ItemCache getItemCache(MyQuestionsLayout p) {
		return p.itemCache;
	}

	public static ThreadsAdapter setAdapterOf(MyQuestionsLayout layout, ThreadsAdapter threadsadapter) {
		layout.adapter = threadsadapter;
		return threadsadapter;
	}

	public static Activity getActivity(MyQuestionsLayout panel) {
		return panel.activity;
	}

	/**
	 * Always returns null after clearing the field.
	 */
	public static  AsyncTask clearLoadTask (MyQuestionsLayout p) {
		p.loadTask = null;
		return null;
	}

	public static FeedbackItem[] setThreadsOf(MyQuestionsLayout p, FeedbackItem[] threads) {
		p.threads = threads;
		return threads;
	}

	public static void removeLoadingBarOf (MyQuestionsLayout p) {
		p.removeLoadingBar();
	}

	public static List fetchThreadsOf(MyQuestionsLayout p, int tid, int dir, boolean newer, boolean showTips) {
		return p.fetchThreads(tid, dir, newer, showTips);
	}

	public static FeedbackItem[] getThreads(MyQuestionsLayout thisFlow) {
		return thisFlow.threads;
	}

	public static ThreadsAdapter getAdapter(MyQuestionsLayout fv) {
		return fv.adapter;
	}

	public static AutoLoadListView getListView(MyQuestionsLayout fv) {
		return fv.listView;
	}
}
