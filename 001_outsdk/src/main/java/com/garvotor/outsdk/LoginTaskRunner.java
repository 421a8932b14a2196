/*
 * Holds the activity, intent and optional accountService that login work shares, and starts that
 * work. fetchAccountList runs an AccountListLoader against the service. runTask picks a
 * service-based or direct login request, records it in tasks and starts it. saveUserQid stores the
 * qid from a login response's user object.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class LoginTaskRunner {
	public AccountService accountService;
	Activity activity;
	Intent intent;
	protected ArrayList tasks;

	public LoginTaskRunner(Activity activity, Intent intent) {
		this.tasks = new ArrayList(1);
		this.activity = activity;
		this.intent = intent;
	}

	/**
	 * Does nothing if user is missing or qid is empty, so a qid stored earlier is kept.
	 */
	static void saveUserQid(LoginTaskRunner runner, JSONObject json) {
		JSONObject user = json.optJSONObject("user");
		if (user != null) {
			String qid = user.optString("qid");
			if (!TextUtils.isEmpty(qid)) {
				AccountSessionStore.getInstance(runner.activity, runner.intent).setQid(qid);
			}
		}
	}

	public final void fetchAccountList(AccountNamesListener callback) {
		new AccountListLoader(this, callback).execute(new Void[0]);
	}

	/**
	 * A ServiceLoginRequest is used only when the account service is set and SSO is not requested. Each
	 * request is recorded in tasks before it starts.
	 */
	public final void runTask(LoginTask task, LoginParams params, boolean useSSO, boolean firstTime) {
		LoginRequest loginRequest;
		if ((this.accountService != null) && (!useSSO))
			loginRequest = new ServiceLoginRequest(this, params, task, firstTime);
		else
			loginRequest = new DirectLoginRequest(this, params, task, firstTime);
		this.tasks.add(loginRequest);
		loginRequest.start();
	}
}
