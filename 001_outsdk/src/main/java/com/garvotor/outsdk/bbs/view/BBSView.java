/*
 * Full-screen forum page: a vertical container with a header and a web viewer, covered by a
 * progress overlay. The constructor starts a ForumInitTask whose ForumInitCallback reaches back
 * into this view through the static accessors. loadPageUrl either shows the failure view for an
 * empty URL, or appends tj=zhushou, applies ActionDispatcher.cookies and loads the page. The
 * pause, resume, destroy and goBack methods forward to the web viewer.
 */
package com.garvotor.outsdk.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvotor.outsdk.ActionDispatcher;
import com.garvotor.outsdk.BBSWebViewClient;
import com.garvotor.outsdk.ForumInitCallback;
import com.garvotor.outsdk.ForumInitTask;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.utils.ProgressView;
import com.garvotor.outsdk.web.view.WebViewer;

public class BBSView extends FrameLayout {
	private Activity activity;
	private Intent intent;
	private LinearLayout container;
	private WebViewer webViewer;
	private ProgressView progressView;
	private String pageUrl;

	private BBSView(Context context) {
		super(context);
	}
	
	public BBSView(Activity activity, Intent intent) {
		this(activity);
		this.activity = activity;
		this.intent = intent;
		// Kept for getPageUrl; it is null when the intent has no page_url extra.
		pageUrl = intent.getStringExtra("page_url");
		container = new LinearLayout(this.activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		
		addView(container);
		
		HeaderView headerView = new HeaderView(
				this.activity,
				this.intent);
		String title = StringResolver.getString(StringIds.bbs_header_title);
		headerView.setTitleText(title);
		container.addView(headerView);
		webViewer = new WebViewer(this.activity);
		
		// Height 0 with weight 1 lets the web viewer fill whatever height the header leaves.
		LinearLayout.LayoutParams webViewerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1);
		webViewer.setLayoutParams(webViewerLayoutParams);
		webViewer.setOnWebViewClient(new BBSWebViewClient(this));
		container.addView(webViewer);
		
		progressView = new ProgressView(this.activity);
		progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
		progressView.setTipText(StringResolver.getString(StringIds.loading_tip));
		progressView.show();
		// Added after the container, so the overlay is drawn on top of it.
		addView(progressView);
		
		ForumInitTask task = new ForumInitTask(this.activity, this.intent);
		task.callback = new ForumInitCallback(this);
		task.start();
	}

	public final void destroyWebView() {
		this.webViewer.destroy();
	}

	public final void pauseWebView() {
		this.webViewer.pause();
	}

	public final void resumeWebView() {
		this.webViewer.resume();
	}

	public static ProgressView getProgressView(BBSView view) {
		return view.progressView;
	}

	public static Intent getIntent(BBSView view) {
		return view.intent;
	}

	public static Activity getActivity(BBSView view) {
		return view.activity;
	}

	/**
	 * Does nothing until both views exist; an empty URL hides the overlay and shows the failure
	 * view instead.
	 */
	public static void loadPageUrl(BBSView view, String pageUrl) {
		if (view.webViewer != null && view.progressView != null) {
			if (TextUtils.isEmpty(pageUrl)) {
				view.progressView.hide();
				view.webViewer.loadFailedView();
				return;
			} else {
				if (pageUrl.indexOf("?") == -1)
					pageUrl = pageUrl + "?tj=zhushou";
				else
					pageUrl = pageUrl + "&tj=zhushou";
			}
			// Cookies are set before loadUrl so that the first request can carry them.
			String[] cookies = ActionDispatcher.cookies;
			view.webViewer.setCookies(cookies);
			view.webViewer.loadUrl(pageUrl);
		}
	}

	public static String getPageUrl(BBSView view) {
		return view.pageUrl;
	}

	public static WebViewer getWebViewer(BBSView view) {
		return view.webViewer;
	}

	public final boolean goBack() {
		return this.webViewer.goBack();
	}
}
