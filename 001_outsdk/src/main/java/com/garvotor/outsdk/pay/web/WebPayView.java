/*
 * Shows a payment page in a full-screen WebViewer built for the given Activity, reading the page
 * URL and an optional cookie string from the launching Intent. The constructor builds the web
 * view, puts the loading overlay over it, sets the cookies and loads the URL. The JSObject bridge,
 * registered as "Android", sets mIsSuccess and mIsRepeatOrder, and finishWithResult copies both
 * into the Activity result before finishing. onPause, onResume and onDestroy pass the Activity
 * lifecycle to the web view.
 */
package com.garvotor.outsdk.pay.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.garvotor.outsdk.AppState;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.WebPayViewClient;
import com.garvotor.outsdk.utils.ProgressView;
import com.garvotor.outsdk.web.view.WebViewer;

public class WebPayView extends FrameLayout
{
	private static final String TAG = "PayWebView";

	private Activity mContainer;

	public WebViewer mWebViewer;

    public ProgressView mLoading;

	private String mReqUrl;

	private String mRemoteCookie;

	/**
	 * JSObject sets this from page script. Both flags start false, so finishing before any script
	 * call reports neither success nor a repeated order.
	 */
	boolean mIsSuccess = false;

	boolean mIsRepeatOrder = false;

	public WebPayView(Activity activity, Intent intent)
	{
		this(activity);
		mContainer = activity;
		mReqUrl = intent.getStringExtra("pay_url");
		mRemoteCookie = intent.getStringExtra("remote_cookie");
		initView();
		loadView();
	}

	private WebPayView(Context context)
	{
		super(context);
	}

	private void initLoading()
    {
        mLoading = new ProgressView(mContainer);
        mLoading.setBackgroundColor(Color.argb(80, 40, 40, 40));
        mLoading.setMessage(StringResolver.getString(StringIds.loading_tip));
        mLoading.setVisibility(View.VISIBLE);

        addView(mLoading);
    }

	private void initView()
	{
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setBackgroundColor(0xFFF6F6F6);

		initWebViewer();

		// The overlay is added after the web view so that it is drawn on top of it.
		initLoading();

	}

	private void initWebViewer()
	{
		mWebViewer = new WebViewer(mContainer);
		mWebViewer.setReload(false);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mWebViewer.setLayoutParams(params);
		mWebViewer.setUserAgentString(ViewUtils.getUserAgent(mContainer));
		mWebViewer.setOnWebViewClient(new WebPayViewClient(this));
		mWebViewer.addJavascriptInterface(new JSObject(this, mContainer), "Android");

		addView(mWebViewer);
	}

	private void loadView()
	{
		String loadMessage = "Start to load bbs url :" + mReqUrl;
		Logger.debug(loadMessage);
		String[] cookieArray = null;
		// With no remote cookie string, cookies come from AppState. Otherwise the given string is
		// split on ';'. Both branches use the same path and domain.
		if (TextUtils.isEmpty(mRemoteCookie))
		{
			cookieArray = AppState.getCookies();
			mWebViewer.setCookies(cookieArray, null, "/", ".360.cn");
		}
		else
		{
			String remoteCookie = mRemoteCookie;
			String remoteMessage = "getCookieArray() --> Remote Cookies:" + remoteCookie;
			Logger.debug(remoteMessage);

			if(!TextUtils.isEmpty(remoteCookie))
			{
				//如果以";"结尾，去除掉
				if(remoteCookie.endsWith(";")){
					remoteCookie = remoteCookie.substring(0, remoteCookie.length() - 1);
				}
				String trimmedMessage = "getCookieArray() --> Remote Cookies:" + remoteCookie;
				Logger.debug(trimmedMessage);
				// For example, "a=1;b=2;" is trimmed to "a=1;b=2" and becomes ["a=1", "b=2"]. A
				// space after a ';' stays at the start of the next part.
				cookieArray = remoteCookie.split(";");
			}
			mWebViewer.setCookies(cookieArray, null, "/", ".360.cn");
		}

		mWebViewer.loadUrl(mReqUrl);
	}

	public void onDestroy()
	{
		mWebViewer.destroy();
	}

	public void onPause()
	{
		mWebViewer.pause();
	}

	public void onResume()
	{
		mWebViewer.resume();
	}

	public void finishWithResult()
	{
		Intent intent = mContainer.getIntent();
		// This reuses the launching Intent, so its pay_url and remote_cookie extras go back
		// together with status and repeat.
		intent.putExtra("status", mIsSuccess);
		intent.putExtra("repeat", mIsRepeatOrder);
		mContainer.setResult(Activity.RESULT_OK, intent);
		mWebViewer.clear();
		mContainer.finish();
	}
}
