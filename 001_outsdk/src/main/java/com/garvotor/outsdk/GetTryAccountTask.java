/*
 * Fetches a trial account through the session's AccountService off the main thread. doInBackground
 * runs fetchTryAccount, which leaves the account in result, and onPostExecute then passes the code
 * and that account to the listener on the main thread.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.os.RemoteException;

/**
 * 
 * @brief: 获取试玩账号执行任务
 * 
 */
public final class GetTryAccountTask extends AsyncTask {

	final LoginSession session;
	final TryAccountCallback listener;
	private TryAccount result;

	public GetTryAccountTask(LoginSession session,
			TryAccountCallback listener) {
		this.session = session;
		this.listener = listener;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Integer rst = (Integer) obj;
		listener.onTryAccountResult(rst, result);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchTryAccount();
	}

	/**
	 * execute从服务端获取试玩号
	 * 
	 * @return 0 表示成功
	 */
	private Integer fetchTryAccount() {
		int rst = 0;
		// Reset before any early return, so the listener receives an empty TryAccount rather than
		// null on failure paths.
		result = new TryAccount();
		if (!session.hasListener()) {
			return -10001;
		}
		String[] rsts = new String[2];
		String pkgName = session.activity.getPackageName();
		String appKey = AppInfo.getAppKey(session.activity);
		String regUrl = TryAccountStore.getTryUrl(appKey);
		try {
			rst = session.listener.requestTryAccount(pkgName, null, appKey, 0,
					null, regUrl, rsts);

			String result0Msg = "result[0]=" + (rsts[0] != null ? rsts[0] : "null");
			Logger.debug(result0Msg);
			String result1Msg = "result[1]=" + (rsts[1] != null ? rsts[1] : "null");
			Logger.debug(result1Msg);

			if (rst == 0) {
				// rsts[1] carries the account JSON; a valid one is stored in the global slot
				// before becoming the result.
				if (rsts[1] != null) {
					TryAccount tmp = new TryAccount(rsts[1]);
					if (tmp.valid) {
						// 成功获取试玩号，保存到试玩号库中，本地使用标记为false
						TryAccountStore.saveTryAccount(session.activity, tmp,
								false);
						result = tmp;
					} else {
						// 试玩号无效
						rst = -10007;
					}

				} else {
					// 内容为空
					rst = -10007;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			// Service call failures become -10003, while a non-zero code from the service is
			// returned unchanged.
			rst = -10003;
		}
		return rst;
	}
}
