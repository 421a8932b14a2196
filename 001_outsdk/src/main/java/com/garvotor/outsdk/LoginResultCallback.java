/*
 * Handles a finished login request unless it was cancelled. It hides the progress and lets
 * handleLoginResponse report and finish. On success it saves the login name with an MD5 of the
 * password; on failure over a WAP APN it shows a notice.
 */
package com.garvotor.outsdk;

import org.json.JSONObject;

final class LoginResultCallback extends LoginTask {
	final LoginActivityStarter owner;

	LoginResultCallback(LoginActivityStarter owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(JSONObject result) {
		
		// 本次任务没有被取消
		if (!cancelled) {
			// 隐藏进度
			owner.progress.hide();
			if (owner.handleLoginResponse(result)) {
				// 保存账号
				String md5Password = Md5Util.md5(owner.password);
				final AccountManager accountManager = new AccountManager(owner.activity, null);
				accountManager
						.saveAccount(owner.loginName, md5Password);
			} else if (ViewUtils.isWapApn(owner.activity)) {
				ViewUtils.showNotice(owner.activity,
						5, StringResolver
								.resolve(StringIds.apn_wap_tips), true);
			}
		}
	}
}
