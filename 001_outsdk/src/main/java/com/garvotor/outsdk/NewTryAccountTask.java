/*
 * Registers a trial account by name through the session's AccountService in the background, then
 * passes the code and the resulting TryAccount to the listener from onPostExecute on the main
 * thread. requestNewTryAccount fills result only on success, after storing the returned account in
 * the global slot.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.os.RemoteException;

/**
 * 
 * @brief: 创建试玩号异步任务
 * 
 */
public final class NewTryAccountTask extends AsyncTask {

	final LoginSession session;
	final TryAccount tryAccount;
	final TryAccountCallback listener;
	private TryAccount result;

	public NewTryAccountTask(LoginSession session, TryAccount tryAccount,
			TryAccountCallback listener) {
		this.session = session;
		this.tryAccount = tryAccount;
		this.listener = listener;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Integer rst = (Integer) obj;
		listener.onTryAccountResult(rst, result);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return requestNewTryAccount();
	}

	/**
	 * execute新试玩账号注册
	 * 
	 * @return 0 表示成功
	 */
	private Integer requestNewTryAccount() {
		int rst = 0;
		result = new TryAccount();
		// The account to register is checked before the service, so a missing or invalid account
		// gives -10011 even when no listener is set.
		if (tryAccount == null || !tryAccount.valid) {
			return -10011;
		}
		if (!session.hasListener()) {
			return -10001;
		}
		String[] rsts = new String[2];
		String pkgName = session.activity.getPackageName();
		String appKey = AppInfo.getAppKey(session.activity);
		String regUrl = TryAccountStore.getTryUrl(appKey);
		try {
			String pkgMsg = "pkgName=" + pkgName;
			Logger.debug(pkgMsg);
			String appKeyMsg = "appKey=" + appKey;
			Logger.debug(appKeyMsg);
			String nameMsg = "tryAccount.getName()="
					+ (tryAccount != null ? tryAccount.name : "null");
			Logger.debug(nameMsg);

			String regUrlMsg = "regUrl=" + regUrl;
			Logger.debug(regUrlMsg);
			// Same call as GetTryAccountTask except the requested name is passed; rsts[1] receives
			// the account JSON.
			rst = session.listener.requestTryAccount(pkgName, null, appKey, 0,
					tryAccount.name, regUrl, rsts);

			String result0Msg = "result[0]=" + (rsts[0] != null ? rsts[0] : "null");
			Logger.debug(result0Msg);
			String result1Msg = "result[1]=" + (rsts[1] != null ? rsts[1] : "null");
			Logger.debug(result1Msg);
			if (rst == 0) {
				if (rsts[1] != null) {
					TryAccount tmp = new TryAccount(rsts[1]);
					if (tmp.valid) {
						// 成功获取试玩号，保存到试玩号库中，本地use标记为false
						TryAccountStore.saveTryAccount(session.activity, tmp,
								false);
						result = tmp;
					} else {
						rst = -10007;
					}
				} else {
					rst = -10007;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			// A RemoteException becomes -10003 and result stays empty.
			rst = -10003;
		}
		return rst;
	}

}
