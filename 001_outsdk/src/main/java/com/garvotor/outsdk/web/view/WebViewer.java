/*
 * Wraps a JavaScript-enabled WebView with a full-size failure notice laid over it. setCookies
 * stores cookie strings that loadUrl writes to CookieManager for that URL before each load.
 * setOnWebViewClient forwards page events to a WebViewCallback and shows the notice on an error. A
 * tap on the notice reloads the current page unless setReload(false) was called. pause, resume,
 * clear and destroy pass through to the WebView, and after destroy the wrapper cannot be used.
 */
package com.garvotor.outsdk.web.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.WebViewCallback;

/**
 * A web view with JavaScript on, the cookies it is given, and a failure notice.
 */
public class WebViewer extends FrameLayout {

	private final WebView webView;
	private final TextView failedView;
	private final List<String> cookies = new ArrayList<String>();
	/**
	 * Starts true, so a tap on the notice reloads until setReload(false) is called.
	 */
	private boolean reload = true;

	public WebViewer(Context context) {
		super(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		failedView = new TextView(context);
		failedView.setGravity(Gravity.CENTER);
		failedView.setText(StringResolver.getString(StringIds.http_req_fail));
		failedView.setVisibility(View.GONE);
		failedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no current URL, the tap does nothing and the notice stays.
				if (reload && !TextUtils.isEmpty(webView.getUrl())) {
					failedView.setVisibility(View.GONE);
					webView.reload();
				}
			}
		});
		addView(failedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Cookies "name=value" to send with the pages loaded next. */
	public void setCookies(String[] values, String expires, String path, String domain) {
		// Replaces the earlier list; the new cookies take effect only at the next loadUrl.
		cookies.clear();
		// A null array leaves the list empty.
		for (int i = 0; values != null && i < values.length; i++) {
			// Empty entries are skipped. Each value is trimmed and given the set attributes;
			// "Q=u1" with path "/" becomes "Q=u1; path=/".
			if (!TextUtils.isEmpty(values[i])) {
				cookies.add(values[i].trim() + (expires != null ? "; expires=" + expires : "")
						+ (path != null ? "; path=" + path : "") + (domain != null ? "; domain=" + domain : ""));
			}
		}
	}

	public void setCookies(String[] values) {
		// Path "/" makes each cookie apply to every path on the loaded host.
		setCookies(values, null, "/", null);
	}

	public void loadUrl(String url) {
		// Hides an earlier failure before the new load starts.
		failedView.setVisibility(View.GONE);
		CookieManager manager = CookieManager.getInstance();
		for (String cookie : cookies) {
			// Cookies are set against this exact URL on every load, so setCookies must come before
			// loadUrl.
			manager.setCookie(url, cookie);
		}
		webView.loadUrl(url);
	}

	/** Shows the failure notice in place of the page. */
	public void loadFailedView() {
		failedView.setVisibility(View.VISIBLE);
	}

	/** Whether a tap on the failure notice loads the page again. */
	public void setReload(boolean reload) {
		this.reload = reload;
	}

	/** Tells the callback of the page loads; a failed load also shows the failure notice. */
	public void setOnWebViewClient(final WebViewCallback callback) {
		// Until this is called, an error does not show the notice on its own; only loadFailedView
		// shows it. The callback must be non-null once events arrive.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				callback.onPageStarted();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				callback.onPageFinished();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				callback.onReceivedError(errorCode, description, failingUrl);
				// The callback runs before the notice appears.
				loadFailedView();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself.
				return callback.shouldOverrideUrlLoading(url);
			}
		});
	}

	public void setUserAgentString(String userAgent) {
		webView.getSettings().setUserAgentString(userAgent);
	}

	public void addJavascriptInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	/** Goes back in the page history; false when there is none. */
	public boolean goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public void pause() {
		webView.onPause();
	}

	public void resume() {
		webView.onResume();
	}

	public void clear() {
		webView.clearHistory();
		// true also deletes the cached files on disk.
		webView.clearCache(true);
	}

	public void destroy() {
		// Removed from the layout before it is destroyed.
		removeView(webView);
		webView.destroy();
	}
}
