/*
 * A vertical conversation screen for one feedback thread: a list of posts fills the space above an
 * input bar that holds a text box and a send button. setCurrentThread must come first. It clears
 * the item cache, restores the thread's saved draft and starts the first load. After that,
 * reaching either end of the list asks for posts beyond the ids at the cache's two ends. At most
 * one load task runs at a time, and it is cancelled on detach. Package tasks, listeners and
 * callbacks reach private state through the static accessors, and user-facing messages go through
 * the handler given to setHandler.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvotor.outsdk.AppState;
import com.garvotor.outsdk.AttachClickListener;
import com.garvotor.outsdk.DetailCallback;
import com.garvotor.outsdk.FeedbackItem;
import com.garvotor.outsdk.HttpAgent;
import com.garvotor.outsdk.HttpAgentImpl;
import com.garvotor.outsdk.HttpHelper;
import com.garvotor.outsdk.InputWatcher;
import com.garvotor.outsdk.ItemCache;
import com.garvotor.outsdk.LoadListener;
import com.garvotor.outsdk.LoadThreadsTask;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.SendClickListener;
import com.garvotor.outsdk.SendFeedbackTask;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ShowToastRunnable;
import com.garvotor.outsdk.ThreadsCallback;
import com.garvotor.outsdk.AppInfo;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.utils.ProgressView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFlow extends LinearLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadListener {
	private static final String tag = MessageFlow.class.getSimpleName();

	private EditText inputBox;

	private Button attachButton;

	private AutoLoadListView listView;

	private Handler handler;

	private ProgressView loadingView;

	private ItemCache itemCache;

	private AsyncTask loadTask;

	private FeedbackItem[] threadItems;

	private FeedbackItem currentThread;

	/**
	 * Set by fetchPosts from the last post of each successful non-empty page: that post's id when
	 * more remain and it is below last_id, otherwise -1.
	 */
	private int replyCursor = -1;

	private ThreadsCallback feedbackCallback;

	private String attachmentPath;

	private String draftText;

	private ResourceLoader resourceHelper;

	private Activity activity;

	/**
	 * False from showLoadingView until hideLoadingView; read through isIdle.
	 */
	private boolean idle = true;

	public MessageFlow (Context context, Intent intent) {
		super(context);

		// The context must be an Activity, or this cast fails. The activity is later needed for
		// shared preferences and startActivityForResult.
		activity = (Activity) context;
		resourceHelper = ResourceLoader.getInstance(activity);

		setOrientation(VERTICAL);
		setPadding(0, ViewUtils.dpToPx(activity, 38), 0, 0);

		// Its items are used as a deque. The first and last posts give the cursors for paging, and
		// the last one also gives the reply id in submitInput.
		itemCache = new ItemCache(100);

		// message flow list view
		LinearLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
		// Weight 1 lets the list take all the height the input bar leaves.
		layoutParams.weight = 1;
		listView = new AutoLoadListView(activity);
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		listView.setDividerHeight(ViewUtils.dpToPx(activity, 15));
		listView.setOnLoadListener(this);
		listView.setOnScrollListener(this);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackgroundColor(Color.TRANSPARENT);
		addView(listView, layoutParams);

		// input bar
		LinearLayout inputBar = new LinearLayout(activity);
		inputBar.setGravity(Gravity.CENTER);
		inputBar.setOrientation(LinearLayout.HORIZONTAL);
		resourceHelper.setBackground(inputBar, "input_bottom_bg.9.png");
		inputBar.setPadding(ViewUtils.dpToPx(activity, 5), ViewUtils.dpToPx(activity, 5), ViewUtils.dpToPx(activity, 5),
				ViewUtils.dpToPx(activity, 5));
		addView(inputBar, generateDefaultLayoutParams());

		// input bar - image button
		attachButton = new Button(activity);
		// The tag marks the no-attachment state; resetAttachment restores this same tag and
		// background.
		attachButton.setTag("to_add_attachment");
		attachButton.setText("  ");
		resourceHelper.setStateBackground(attachButton, "input_img_normal.png", "input_img_pressed.png", "");
		attachButton.setOnClickListener(new AttachClickListener(this));

		// input bar - send button
		Button sendButton = new Button(activity);
		sendButton.setText(StringResolver.getString(StringIds.cservice_btn_send));
		sendButton.setTextColor(Color.WHITE);
		// Starts disabled and is handed to InputWatcher along with this view, and InputWatcher
		// watches the text box.
		sendButton.setEnabled(false);
		resourceHelper.setStateBackground(sendButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", "dr_btn_disable.9.png");
		sendButton.setPadding(ViewUtils.dpToPx(activity, 12), 0, ViewUtils.dpToPx(activity, 12), 0);
		sendButton.setOnClickListener(new SendClickListener(this));

		// input bar - text editor
		inputBox = new EditText(activity);
		inputBox.setMaxLines(2);
		inputBox.setHint(StringResolver.getString(StringIds.cservice_editor_hint));
		inputBox.setHintTextColor(Color.LTGRAY);
		inputBox.setTextSize(13.3f);
		// Caps the text at 1000 characters.
		inputBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		inputBox.addTextChangedListener(new InputWatcher(this, sendButton));
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		layoutParams.leftMargin = ViewUtils.dpToPx(activity, 5);
		layoutParams.rightMargin = ViewUtils.dpToPx(activity, 5);
		inputBar.addView(inputBox, layoutParams);

		if (ViewUtils.isMdpi(activity)) {
			resourceHelper.setBackground(inputBox, "Mdpi/input_box_.9.png");
		} else {
			resourceHelper.setBackground(inputBox, "input_box_.9.png");
		}
		
		inputBox.setPadding(ViewUtils.dpToPx(activity, 7), ViewUtils.dpToPx(activity, 5), ViewUtils.dpToPx(activity, 7),
				ViewUtils.dpToPx(activity, 5));
		inputBar.addView(sendButton);
	}

	@Override
	protected void onDetachedFromWindow () {
		super.onDetachedFromWindow();
		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a pending load does
		// not deliver to a detached view.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		inputBox.clearFocus();
	}

	/**
	 * Cancels any running load before starting the new one, so loadTask always refers to the
	 * latest request.
	 */
	private void startLoadTask(int threadId, boolean upDirection, int cursor, ThreadsCallback callback) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadThreadsTask(this, threadId, cursor, upDirection, callback).execute();
	}

	public void onScroll (AbsListView absListView, int i, int i1, int i2) {

	}

	public void onScrollStateChanged (AbsListView absListView, int i) {

	}

	@Override
	public final void onLoadNext () {
		// The cursor is the id of the newest cached post, or 0 when the cache is empty. For
		// example, a last post with id 57 requests from cursor 57 with upDirection false.
		// currentThread must be non-null here, or the call throws.
		int cursor = 0;
		Object lastItem = itemCache.items.peekLast();
		if (lastItem != null && lastItem instanceof FeedbackItem) {
			FeedbackItem post = (FeedbackItem) lastItem;
			cursor = post.id;
		}

		startLoadTask(currentThread.id, false, cursor, null);
	}

	@Override
	public final void onLoadPrevious () {
		// Mirrors onLoadNext, but takes the cursor from the oldest cached post and passes
		// upDirection true.
		int cursor = 0;
		Object firstItem = itemCache.items.peekFirst();
		if (firstItem != null && firstItem instanceof FeedbackItem) {
			FeedbackItem post = (FeedbackItem) firstItem;
			cursor = post.id;
		}

		startLoadTask(currentThread.id, true, cursor, null);
	}

	public final void setCurrentThread (FeedbackItem item) {
		// Switching threads drops the pending send callback, any chosen attachment path and all
		// cached posts.
		feedbackCallback = null;
		attachmentPath = null;
		currentThread = item;
		itemCache.items.clear();
		if (currentThread != null) {
			// Drafts are stored per thread under the thread id as text, so thread 42 reads key
			// "42", and a missing key gives an empty box. With a null item, no draft is read and
			// the previous draftText is put back into the box.
			SharedPreferences sharedPreferences =
					activity.getSharedPreferences("pref_feedback_editor_cache", Activity.MODE_PRIVATE);
			draftText = sharedPreferences.getString(String.valueOf(currentThread.id), "");
		}
		if (inputBox != null) {
			inputBox.setText(draftText);
		}

		if (currentThread != null) {
			// The first load of a thread always starts from cursor 0 and reports to a
			// DetailCallback that receives this view.
			showLoadingView("\u6570\u636e\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019...");
			startLoadTask(currentThread.id, false, 0, new DetailCallback(this));
		}
	}

	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		Object obj = adapter.getItem(position);
		// Only posts that carry an attachment are forwarded, as message 4099 with the post as obj,
		// and only once a handler is set.
		if (obj != null && obj instanceof FeedbackItem) {
			if (handler != null) {
				FeedbackItem post = (FeedbackItem) obj;
				if (post.hasAttachment) {
					Message msg = Message.obtain();
					msg.what = 4099;
					msg.obj = post;
					handler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Fetches one page of posts for threadId from cursor in direction dir; newer only chooses
	 * which empty-page toast to show. It returns null, with a toast, on an empty page, a non-zero
	 * error_code or unparsable text. A JSONException partway through the posts returns those
	 * parsed so far.
	 */
	private List fetchPosts (int cursor, int threadId, int dir, boolean newer) {
		final String url =
				"https://openapi.360.cn/feedback/detail.json?" + "pid=" + threadId + "&id=" + cursor + "&dir=" + dir;
		HttpAgent httpHelper = HttpAgentImpl.getInstance(activity);
		String json = httpHelper.fetchPlain(url);
		List list = null;

		try {
			JSONObject jObj = new JSONObject(json);
			if (jObj.getInt("error_code") == 0) {
				JSONObject jRet = jObj.getJSONObject("content");
				JSONArray jArray = jRet.getJSONArray("posts");
				int size = jArray.length();

				if (size <= 0) {
					String msg =
							newer ? "\u6ca1\u6709\u65b0\u7684\u56de\u590d"
									: "\u6ca1\u6709\u66f4\u65e9\u7684\u56de\u590d";
					showToast(msg);
					return list;
				}

				int qDetailId = jRet.getInt("last_id");
				// Only a more value of 1 counts as having more.
				boolean hasMore = jRet.getInt("more") == 1;
				for (int i = 0; i < size; i++) {
					if (list == null) {
						list = new ArrayList();
					}

					JSONObject obj = jArray.getJSONObject(i);
					FeedbackItem pi = new FeedbackItem();
					pi.id = obj.getInt("id");
					pi.time = obj.getString("time");
					pi.content = obj.getString("content");
					pi.sender = obj.getInt("type");
					pi.attachmentUrl = obj.getString("atta_url");
					// An empty atta_url marks the post as having no attachment.
					pi.hasAttachment = !TextUtils.isEmpty(pi.attachmentUrl);

					list.add(pi);

					// This runs for every post, but only the last iteration's value survives. With
					// last_id 90 and more 1, a final post id 75 sets replyCursor to 75; more 0, or
					// a final id of 90, sets -1.
					if (i == size - 1 && hasMore && pi.id < qDetailId) {
						replyCursor = pi.id;
					} else {
						replyCursor = -1;
					}
				}
			} else {
				String msg = "\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01";
				showToast(msg);
			}
		} catch (JSONException je) {
			showToast("\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
		} finally {
		}

		return list;
	}

	/**
	 * Posts to the handler, so it can be called from a background task; setHandler must have run
	 * first.
	 */
	private void showToast (String message) {
		handler.post(new ShowToastRunnable(this, message));
	}

	private void showLoadingView (String message) {
		if (loadingView == null) {
			loadingView = new ProgressView(activity);
			// Translucent dark grey with alpha 0x50 out of 0xFF.
			loadingView.setBackgroundColor(Color.argb(0x50, 0x28, 0x28, 0x28));
		}

		// A view can have only one parent, so it is detached before being added again; otherwise
		// addView throws IllegalStateException.
		ViewParent viewParent = loadingView.getParent();
		if (viewParent != null && viewParent instanceof ViewParent) {
			ViewGroup viewGroup = (ViewGroup) viewParent;
			viewGroup.removeView(loadingView);
		}

		// The overlay goes into this view's parent, so it covers this view there. This view must
		// already be attached to a ViewGroup.
		ViewGroup viewGroup = (ViewGroup) getParent();
		viewGroup.addView(loadingView);
		loadingView.setMessage(message);
		loadingView.show();

		idle = false;
	}

	/**
	 * Static so that a task or callback can end the loading state. idle becomes true even if no
	 * overlay was ever created.
	 */
	public static void hideLoadingView (MessageFlow messageflow) {
		if(messageflow.loadingView != null){
			messageflow.loadingView.hide();

			// remove from parent
			ViewParent vp = messageflow.loadingView.getParent();
			if (vp != null && vp instanceof ViewParent) {
				ViewGroup viewGroup = (ViewGroup) vp;
				viewGroup.removeView(messageflow.loadingView);
			}
		}
		messageflow.idle = true;
	}

	/**
	 * Sends the question as a UTF-8 form with the app key, thread id, user id and a millisecond
	 * timestamp, using the cookies in AppState. It returns the response text from HttpHelper.post.
	 */
	private String postQuestion (String question, int threadId) {
		HttpHelper httpHelper = HttpHelper.create(mContext);
		httpHelper.cookies = AppState.getCookies();
		String content = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("app_key", AppInfo.getAppKey(activity)));
		params.add(new BasicNameValuePair("question", question));
		params.add(new BasicNameValuePair("tid", String.valueOf(threadId)));
		params.add(new BasicNameValuePair("user_id", AppState.userId));
		params.add(new BasicNameValuePair("t", String.valueOf(System.currentTimeMillis())));

		UrlEncodedFormEntity entity = null;
		// Every Java platform must support UTF-8, so the exception path is not expected to run.
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		content = httpHelper.post("https://openapi.360.cn/feedback/add.json", entity);

		return content;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public static void showToastOf (MessageFlow messageflow, final String message) {
		messageflow.showToast(message);
	}

	public static void showLoadingOf (MessageFlow messageflow, String message) {
		messageflow.showLoadingView(message);
	}


	public static FeedbackItem getCurrentThread (MessageFlow messageflow) {
		return messageflow.currentThread;
	}


	public static ItemCache getItemCache (MessageFlow messageflow) {
		return messageflow.itemCache;
	}

	public static FeedbackItem[] getThreads (MessageFlow messageflow) {
		return messageflow.threadItems;
	}

	/**
	 * Always returns null after clearing the field.
	 */
	public static AsyncTask clearLoadTask (MessageFlow messageflow) {
		messageflow.loadTask = null;
		return null;
	}

	public static FeedbackItem[] setThreadsOf (MessageFlow messageflow, FeedbackItem[] threads) {
		messageflow.threadItems = threads;
		return threads;
	}

	/**
	 * Leaves threadItems as an empty array rather than null.
	 */
	public final void clearThreads () {
		itemCache.items.clear();
		threadItems = new FeedbackItem[0];
	}


	/**
	 * Undoes an attachment choice: clears the path and restores the button's constructor tag and
	 * its normal and pressed backgrounds.
	 */
	public static void resetAttachment (MessageFlow messageflow) {
		messageflow.attachmentPath = null;
		messageflow.attachButton.setTag("to_add_attachment");
		messageflow.resourceHelper.setStateBackground(messageflow.attachButton, "input_img_normal.png", "input_img_pressed.png","");
	}

	public static String postQuestionOf (MessageFlow messageflow, final String question, final int qTid) {
		return messageflow.postQuestion(question, qTid);
	}

	public static void startLoadTaskOf (MessageFlow messageflow, int qTid, int cursor, ThreadsCallback callback) {
		messageflow.startLoadTask(qTid, false, cursor, callback);
	}

	public static ThreadsCallback getThreadsCallback (MessageFlow messageflow) {
		return messageflow.feedbackCallback;
	}

	public static ThreadsCallback setCallbackOf (MessageFlow messageflow, ThreadsCallback fb) {
		messageflow.feedbackCallback = fb;
		return fb;
	}

	public static EditText getInputBox (MessageFlow messageflow) {
		return messageflow.inputBox;
	}


	public static List fetchPostsOf (MessageFlow messageflow, int cursor, int threadId, int dir, boolean newer) {
		return messageflow.fetchPosts(cursor, threadId, dir, newer);
	}

	public static String getLogTag() {
		return tag;
	}


	public static AutoLoadListView getListView(MessageFlow fv) {
		return fv.listView;
	}

	/**
	 * Sends only when the text or the attachment path is non-empty. The reply id is the newest
	 * cached post's id, or 0 when no post is cached. The text goes both to the task constructor
	 * and to execute.
	 */
	public static void submitInput (MessageFlow m) {
		String postContent = m.inputBox.getText().toString();

		if (!TextUtils.isEmpty(postContent) || !TextUtils.isEmpty(m.attachmentPath)) {
			int replyTid = 0;
			Object lastItem = m.itemCache.items.peekLast();
			if (lastItem != null && lastItem instanceof FeedbackItem) {
				FeedbackItem post = (FeedbackItem) lastItem;
				replyTid = post.id;
			}

			new SendFeedbackTask(m, replyTid, postContent).execute(new String[] { postContent });
		}
	}

	public static Activity getActivity (MessageFlow messageflow) {
		return messageflow.activity;
	}

	/**
	 * The picked image comes back to the activity's onActivityResult with request code 8193, which
	 * that handler must match.
	 */
	public static void openImagePicker (MessageFlow messageflow) {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		messageflow.activity.startActivityForResult(i, 8193);
	}

	public final boolean isIdle () {
		return idle;
	}

}
