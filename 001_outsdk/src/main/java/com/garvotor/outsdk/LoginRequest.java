package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * One login, run off the UI thread: the sign-in itself (login), then for a signed-in user the qid
 * is kept and the OAuth authorize step adds its code and state as "data". The result goes to the
 * task on the UI thread unless the task was cancelled.
 */
abstract class LoginRequest {
	final LoginTaskRunner runner;
	final LoginParams params;
	final LoginTask task;

	LoginRequest(LoginTaskRunner runner, LoginParams params, LoginTask task) {
		this.runner = runner;
		this.params = params;
		this.task = task;
	}

	/** {"errno":n,"user":{...}} with the session cookies kept in AppState, or null. */
	abstract JSONObject login() throws Exception;

	final void start() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject result = loginAndAuthorize();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!task.cancelled) {
							task.onResult(result);
						}
					}
				});
			}
		}).start();
	}

	private JSONObject loginAndAuthorize() {
		try {
			JSONObject result = login();
			if (result != null && result.optInt("errno", -1) == 0) {
				LoginTaskRunner.saveUserQid(runner, result);
				String answer = HttpAgentImpl.getInstance(runner.activity).fetchLoginInfo(null,
						OAuthRequests.buildAuthorizeUrl(runner.activity), 2);
				JSONObject envelope = JsonParser.parse(answer);
				result.put("data", envelope == null ? null : envelope.opt("content"));
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
