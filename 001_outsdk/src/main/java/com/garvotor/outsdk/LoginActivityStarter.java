/*
 * Drives the login activity. run records the start time and launch intent, applies orientation,
 * window features and background, and installs a LoginActivityControl through reflection.
 * tryToConnectAccountService then tries to bind the account service; if that is not possible, it
 * relaunches the activity at once with function_code 6, and on the bind path
 * LoginServiceConnection relaunches once the service connects. handleLoginResponse turns a server
 * reply into a reshaped JSON result or a shown error, and finishWithResult hands that to the
 * activity's callback and finishes. The package-private fields are state shared with the connect
 * tasks, the service connection and the result callback.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvotor.outsdk.login.view.AnonymousLoginProgress;
import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginActivityStarter implements ActivityLauncher {
	/**
	 * Set by tryToConnectAccountService before the tasks run; ConnectAccountServiceTask.canStart
	 * compares it with 0x32.
	 */
	int appStoreVersion;
	EventReporter presenter;
	/**
	 * Launch intent; its extras are copied by startLoginMainLayout, and bind_target is added to
	 * and removed from it by the bind task and the service connection.
	 */
	Intent intent;
	String loginName;
	private ResourceLoader configManager;
	String password;
	String extra;
	RelativeLayout rootLayout;
	AnonymousLoginProgress progress;
	LoginTaskRunner loginHelper;
	LoginTask callback;

	/** 重新启动当前Activity以显示登录界面 */
	static void startLoginMainLayout(LoginActivityStarter starter) {
		Intent intent = new Intent(starter.activity, starter.activity.getClass());
		intent.putExtras(starter.intent.getExtras());
		intent.removeExtra("callback_id");
		intent.putExtra("function_code", 6);
		starter.activity.startActivityForResult(intent, LoginActivityControl.REGISTER_REQUEST);
	}

	private void showLoginError(StringIds id) {
		ToastUtils.show(this.activity, StringResolver.resolve(id),
				Toast.LENGTH_LONG, Gravity.BOTTOM);
	}

	/** 依次尝试各连接方式，直到有一个成功 */
	static void tryToConnectAccountService(LoginActivityStarter starter) {
		starter.appStoreVersion = LoginTypeParser.getAppStoreServiceVersion(starter.activity);
		// log
		final String log = "mAppStoreServiceVer=" + starter.appStoreVersion;
		Logger.debug(log);
		List<LoginConnectTask> tasks = new LinkedList<>();
		tasks.add(new ConnectAccountServiceTask(starter));
		tasks.add(new LoginDirectTask(starter));
		for (LoginConnectTask task : tasks) {
			if (task.canStart() && task.start()) {
				break;
			}
		}
		// log
		final String log2 = "tryToConnectAccountService COST=" + (System.currentTimeMillis() - starter.startTime);
		Logger.debug(log2);
	}

	/**
	 * Null and an empty string both reach the callback as null, e.g. "" becomes null; the activity
	 * is then finished, and it must implement ActivityInitInterface for the cast.
	 */
	final void finishWithResult(String result) {
		ActivityInitInterface activity = (ActivityInitInterface) this.activity;
		if (TextUtils.isEmpty(result)) {
			activity.execCallback(null);
		} else {
			activity.execCallback(result);
		}
		// log
		final String log = "setFinish , data is " + result;
		Logger.debug(log);
		this.activity.finish();
	}

	/**
	 * Returns true only when errno is 0 and the result was rebuilt without a JSONException.
	 * Whenever it returns, the activity has been finished: with the rebuilt JSON on success, with
	 * null otherwise.
	 */
	final boolean handleLoginResponse(JSONObject result) {
		// log
				final String log = "return data = " + (result == null ? "null" : result.toString());
				Logger.debug(log);
		boolean success = false;

		// The do-while(false) lets a null result break out early to the shared failure finish
		// below.
		do {
			if (result == null) {
				showLoginError(StringIds.pay_login_fail);
				break;
			}

			try {
				// A missing or non-integer errno throws JSONException, which ends as a failure.
				int errno = result.getInt("errno");
				// errno is dropped here and put back later as error_code.
				result.remove("errno");
				if (errno == 0) {
					// user is taken out so it is not passed on; its qid is only acted on when
					// present and non-empty.
					JSONObject user = (JSONObject) result.remove("user");
					if (user != null) {
						String qid = user.optString("qid");
						if (!TextUtils.isEmpty(qid)) {
							String loginType = LoginParams.getLoginType();

							// log
							final String log2 = "loginType=" + loginType;
							Logger.debug(log2);
						
							boolean isSpecialLogin = loginType
									.equals("1")
									|| loginType.equals("6");
							String username = user.optString("username");
							String nickname = user.optString("nickname");
							String loginemail = user.optString("loginemail");
							BindPhoneLauncher bindPhoneStarter = new BindPhoneLauncher(activity);
							bindPhoneStarter.startBind(loginName, username, nickname, loginemail, qid, isSpecialLogin);
							AccountSessionStore.getInstance(activity, intent).setQid(qid);

							ForegroundMonitor m = ForegroundMonitor.getInstance(activity
									.getApplicationContext());
							m.submit(qid);
						}
					}

					// error_code
					result.put("error_code", errno);
					// content
					result.put("content", result.remove("data"));

					// Example: {"errno":0,"data":D,"user":U} leaves as
					// {"error_code":0,"content":D}; other keys stay, and when data is missing
					// content is absent too, since org.json drops a key put with null.
					finishWithResult(result.toString());
					success = true;
				// 按服务端错误码提示
				} else if (errno == 5006) {
					// Each listed errno picks its own message, and any other nonzero errno shows
					// the name-or-password message; all of them then finish with null below.
					showLoginError(StringIds.pay_login_name_can_not_be_empty);
				} else if (errno == 5007) {
					showLoginError(StringIds.pay_login_name_or_pwd_error);
				} else if (errno == 5008) {
					showLoginError(StringIds.pay_login_account_invalid);
				} else if (errno == 5009) {
					showLoginError(StringIds.pay_login_name_or_pwd_error);
				} else if (errno == 5011) {
					showLoginError(StringIds.pay_security_code_error);
				} else if (errno == 5012) {
					showLoginError(StringIds.pay_login_fail);
				} else if (errno == 5025) {
					showLoginError(StringIds.pay_login_too_times);
				} else if (errno == 5099) {
					showLoginError(StringIds.pay_login_fail);
				} else if (errno == 99101) {
					showLoginError(StringIds.pay_login_fail);
				} else if (errno == 99102) {
					showLoginError(StringIds.pay_login_fail);
				} else if (errno == 4010206) {
					showLoginError(StringIds.pay_login_name_or_pwd_error);
				} else if (errno == 4010207) {
					showLoginError(StringIds.pay_login_expiry);
				} else {
					showLoginError(StringIds.pay_login_name_or_pwd_error);
				}

				break;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} while (false);

		// Reached on a null result, a nonzero errno or a JSONException.
		if (!success) {
			finishWithResult(null);
		}

		return success;
	}

	@Override
	public void run(ActivityControlInterface activity, int functionCode,
			Intent intent) {
		this.startTime = System.currentTimeMillis();
		this.intent = intent;
		this.activity = (Activity) activity;

		// 获取ConfigManager
		configManager = ResourceLoader.getInstance(this.activity);

		// 屏幕方向
		final boolean screenHorizontal = this.intent.getBooleanExtra(
				"screen_orientation", true);
		ScreenUtil.setScreenOrientation(screenHorizontal, this.activity);

		// 取消上方的标题栏
		this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before any content is set, which LoginActivityControl
		// does later.
		this.activity.getWindow().requestFeature(
				Window.FEATURE_PROGRESS);

		// 设置背景
		final boolean isLoginTransparent = this.intent.getBooleanExtra(
				"login_bg_transparent",
				true);
		ScreenUtil.setWindowBackground(isLoginTransparent, configManager,
				this.activity);

		// 通过反射为Activity设置控制器
		try {
			// getDeclaredMethod looks only at the runtime class itself; each reflection failure is
			// printed and swallowed, leaving the activity without a controller.
			Method m = this.activity.getClass().getDeclaredMethod(
					"setActivityControl", new Class[] {
						ActivityControlInterface.class
					});
			m.invoke(this.activity, new LoginActivityControl(this,
					(ActivityControlInterface) this.activity));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (java.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	Activity activity;
	long startTime;
	/**
	 * Set and cleared by LoginServiceConnection, which mirrors it into loginHelper.
	 */
	AccountService accountService;
	ServiceConnection connection;
	long bindStartTime;
}
