package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvotor.outsdk.AccountService;
import com.garvotor.outsdk.AppInfo;
import com.garvotor.outsdk.HttpHelper;
import com.garvotor.outsdk.InstallPreferences;
import com.garvotor.outsdk.PassportUrlBuilder;
import com.garvotor.outsdk.RegisterLayoutLongClickListener;
import com.garvotor.outsdk.RegisterOperationHandler;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.TabItem;
import com.garvotor.outsdk.ToggleCallback;
import com.garvotor.outsdk.ToggleCheckClickListener;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.register.view.CustomCheckBox;
import com.garvotor.outsdk.utils.ProgressView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rapid registration screen: a title bar over two tabs, phone registration by SMS (index 0) and
 * name registration (index 1). The agreement page replaces the tabs until the title bar's back.
 */
public class RegisterMainLayout extends LinearLayout {

	static final String SMS_REGISTER_URL = "https://openapi.sdkpay.example/user/sms_register.json";

	private final Activity activity;

	private final Intent intent;

	private final RegisterOperationHandler operationHandler;

	private final CustomTitleBar titleBar;

	private final FrameLayout contentLayout;

	private final RegisterTabView tabView;

	private AccountService accountService;

	private WebView webView;

	private LinearLayout experienceLayout;

	private CustomCheckBox experienceCheckBox;

	private ProgressView progressView;

	/** False while a registration request runs; back is swallowed until setReady. */
	private boolean ready = true;

	public RegisterMainLayout(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		setOrientation(VERTICAL);
		operationHandler = new RegisterOperationHandler(this);
		titleBar = new CustomTitleBar(activity);
		titleBar.setOperationListener(operationHandler);
		addView(titleBar, new LayoutParams(-1, ViewUtils.dip2px(activity, 48.0F)));
		contentLayout = new FrameLayout(activity);
		addView(contentLayout, new LayoutParams(-1, 0, 1.0F));
		tabView = new RegisterTabView(activity);
		contentLayout.addView(tabView, new FrameLayout.LayoutParams(-1, -1));

		RegisterSMS smsPage = new RegisterSMS(activity, true);
		smsPage.setOperationListener(operationHandler);
		RegisterName namePage = new RegisterName(activity);
		namePage.setOperationListener(operationHandler);
		TabItem[] tabs = new TabItem[] { new TabItem(tabView), new TabItem(tabView) };
		tabs[0].text = StringResolver.getString(StringIds.reg_phone_tab);
		tabs[0].background = new String[] { "tab_left_normal.9.png", "tab_left_pressed.9.png" };
		tabs[0].page = smsPage;
		tabs[1].text = StringResolver.getString(StringIds.reg_name_tab);
		tabs[1].background = new String[] { "tab_right_normal.9.png", "tab_right_pressed.9.png" };
		tabs[1].page = namePage;
		tabView.setTabs(tabs, 0);
	}

	public void setAccountService(AccountService service) {
		accountService = service;
	}

	/**
	 * Back closes the agreement page or a finished progress; it is swallowed while a request
	 * runs. False lets the activity's default back finish the screen.
	 */
	public boolean handleBack() {
		if (showProgress(true)) {
			return true;
		}
		if (webView != null) {
			operationHandler.operateByFlag("to_back_by_titlebar", "", null);
			return true;
		}
		return false;
	}

	/**
	 * @param cancelable true when back may remove the progress at once
	 */
	public void showProgress(String text, boolean cancelable) {
		ready = cancelable;
		if (progressView == null) {
			progressView = new ProgressView(activity);
			progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
			contentLayout.addView(progressView, new FrameLayout.LayoutParams(-1, -1));
		}
		progressView.setText(text);
		progressView.start();
	}

	/**
	 * Removes the progress. With keepWhileBusy true, a running request keeps it (and the call
	 * reports it as handled).
	 */
	public boolean showProgress(boolean keepWhileBusy) {
		if (keepWhileBusy && !ready) {
			return true;
		}
		if (progressView == null) {
			return false;
		}
		progressView.stop();
		contentLayout.removeView(progressView);
		progressView = null;
		return true;
	}

	public static void setReady(RegisterMainLayout layout) {
		layout.ready = true;
	}

	public static Activity getActivity(RegisterMainLayout layout) {
		return layout.activity;
	}

	public static Context getHostContext(RegisterMainLayout layout) {
		return layout.activity;
	}

	public static RegisterTabView getTabView(RegisterMainLayout layout) {
		return layout.tabView;
	}

	public static CustomTitleBar getTitleBar(RegisterMainLayout layout) {
		return layout.titleBar;
	}

	public static ViewGroup getContentLayout(RegisterMainLayout layout) {
		return layout.contentLayout;
	}

	public static WebView getWebView(RegisterMainLayout layout) {
		return layout.webView;
	}

	public static View getExperienceLayout(RegisterMainLayout layout) {
		return layout.experienceLayout;
	}

	public static CustomCheckBox getExperienceCheckBox(RegisterMainLayout layout) {
		return layout.experienceCheckBox;
	}

	public static void clearWebView(RegisterMainLayout layout) {
		layout.webView = null;
		layout.experienceLayout = null;
	}

	/**
	 * Shows the agreement page in place of the tabs: the html above, and below it the box that
	 * joins the user experience plan, which ToggleCheckClickListener saves.
	 */
	public static void showAgreement(RegisterMainLayout layout, String html, ToggleCallback callback) {
		Activity activity = layout.activity;
		layout.tabView.setVisibility(GONE);
		int boxHeight = ViewUtils.dip2px(activity, 40.0F);
		layout.webView = new WebView(activity);
		layout.webView.setOnLongClickListener(new RegisterLayoutLongClickListener(layout));
		layout.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(-1, -1);
		webParams.bottomMargin = boxHeight;
		layout.contentLayout.addView(layout.webView, webParams);

		layout.experienceLayout = new LinearLayout(activity);
		layout.experienceLayout.setGravity(Gravity.CENTER_VERTICAL);
		layout.experienceLayout.setBackgroundColor(Color.WHITE);
		layout.experienceCheckBox = new CustomCheckBox(activity);
		layout.experienceCheckBox.setText(StringResolver.getString(StringIds.reg_user_experience));
		layout.experienceCheckBox.setTextColor(Color.BLACK);
		layout.experienceCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		layout.experienceCheckBox.setChecked(InstallPreferences.isExperienceEnabled(activity), true);
		layout.experienceCheckBox.setOnClickListener(new ToggleCheckClickListener(layout, callback));
		layout.experienceLayout.addView(layout.experienceCheckBox);
		layout.contentLayout.addView(layout.experienceLayout,
				new FrameLayout.LayoutParams(-1, boxHeight, Gravity.BOTTOM));
	}

	/**
	 * Phone registration (worker thread): polls the server for the registration of this SIM's
	 * number with the password (the registration SMS itself: see the README). "result" holds the answer with regist_errno, 9997 when no answer
	 * comes.
	 */
	public static Map pollSmsRegisterFor(RegisterMainLayout layout, String password, String tag) {
		TelephonyManager telephony = (TelephonyManager) layout.activity.getSystemService(Context.TELEPHONY_SERVICE);
		String url = SMS_REGISTER_URL + "?tag=" + tag + "&phone="
				+ Uri.encode(String.valueOf(telephony.getLine1Number())) + "&password=" + Uri.encode(password)
				+ trialQidParam(layout);
		String answer = null;
		for (int i = 0; i < 5 && answer == null; i++) {
			answer = fetch(layout.activity, url);
			if (answer != null && !answer.contains("\"regist_errno\"")) {
				answer = null;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
			} else if (answer == null) {
				break;
			}
		}
		Map result = new HashMap();
		result.put("result", answer != null ? answer : "{\"regist_errno\":9997}");
		return result;
	}

	/**
	 * Name registration (worker thread), a passport API call (CommonAccount.register) for the
	 * app's key. "result" holds the answer: errno (0 when registered), errmsg, qid; 9997 when no
	 * URL can be built or no answer comes.
	 */
	public static Map submitNameRegisterFor(RegisterMainLayout layout, String account, String password,
			String accountType, String verifyCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", "CommonAccount.register");
		params.put("username", account);
		params.put("password", password);
		if (!TextUtils.isEmpty(accountType)) {
			params.put("account_type", accountType);
		}
		if (!TextUtils.isEmpty(verifyCode)) {
			params.put("verify_code", verifyCode);
		}
		String url = PassportUrlBuilder.buildPassportUrl(params, AppInfo.getAppKey(layout.activity));
		String answer = url == null ? null : fetch(layout.activity, url);
		Map result = new HashMap();
		result.put("result", answer != null ? answer : "{\"errno\":9997,\"errmsg\":\""
				+ StringResolver.getString(StringIds.io_exception) + "\"}");
		return result;
	}

	/**
	 * A screen opened for a trial account registers that account (its qid stays).
	 */
	private static String trialQidParam(RegisterMainLayout layout) {
		String qid = layout.intent.getStringExtra("try_account_qid");
		return TextUtils.isEmpty(qid) ? "" : "&try_qid=" + Uri.encode(qid);
	}

	/**
	 * Asks the passport API whether a name is free (CommonAccount.checkAccountExist): errno 0, or
	 * errno and errmsg; null when no URL can be built or no answer comes.
	 */
	static String checkNameFor(Context context, String name) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", "CommonAccount.checkAccountExist");
		params.put("username", name);
		String url = PassportUrlBuilder.buildPassportUrl(params, AppInfo.getAppKey(context));
		return url == null ? null : fetch(context, url);
	}

	/**
	 * The server's answer: the content of HttpHelper's result envelope, or null when the request
	 * failed.
	 */
	private static String fetch(Context context, String url) {
		try {
			JSONObject envelope = new JSONObject(HttpHelper.create(context).get(url));
			JSONObject content = envelope.optJSONObject("content");
			return envelope.optInt("error_code", -1) == 0 && content != null ? content.toString() : null;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
