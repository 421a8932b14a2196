/*
 * Keeps at most one trial account in each of two InstallPreferences slots, a local one and a
 * global one, as the account's serialized string; clearing, or saving an invalid account, writes
 * an empty string. It also builds the trial-account URL from an app key. loadTryAccount returns a
 * TryAccount built from whatever is stored, so callers check valid rather than null.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * 
 * @brief: 试玩账号仓库
 * 
 */
public final class TryAccountStore {

	/**
	 * 获取全局试玩账号URL
	 * 
	 * @param appKey
	 *            客户端标识
	 * @return String 全局试玩账号URL
	 */
	public static String getTryUrl(String appKey) {
		String tryUrl = null;
		// An empty or null app key gives null instead of a URL.
		if (!TextUtils.isEmpty(appKey)) {
			try {
				tryUrl = String
						.format(
								"http://openapi.sdkpay.example/internal/get_mobile_trial_qid.json?client_id=%s&src=mobile.sdk_v1",
								appKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String msg = "getTryUrl=" + tryUrl;
		Logger.debug(msg);
		return tryUrl;
	}

	/**
	 * 保存试玩账号
	 * 
	 * @param context
	 *            上下文
	 * @param account
	 *            试玩账号
	 * @param localAccount
	 *            是否为本地账号
	 */
	public static void saveTryAccount(Context context, TryAccount account,
			boolean localAccount) {
		String accountKey = localAccount ? "localtryaccount"
				: "globaltryaccount";
		// A null or invalid account clears the slot rather than leaving an older account in place.
		if (account != null && account.valid) {
			String msg = "addOrUpdate=" + account.serialize();
			Logger.debug(msg);
			InstallPreferences.putString(context, accountKey, account.serialize());
		} else {
			InstallPreferences.putString(context, accountKey, "");
		}

	}

	/**
	 * 根据试玩号id删除已持有的试玩账号
	 * 
	 * @param context
	 *            上下文
	 * @param qid
	 *            试玩号id
	 */
	public static void removeTryAccountByQid(Context context, String qid) {
		// Checks both slots, so the id is removed wherever it is stored.
		removeTryAccountIfQidMatches(context, true, qid);
		removeTryAccountIfQidMatches(context, false, qid);
	}

	/**
	 * 清除存储在本地的试玩号信息
	 * 
	 * @param context
	 *            上下文
	 * @param local
	 *            是否是本地账号
	 */
	public static void clearTryAccount(Context context, boolean local) {
		String key = local ? "localtryaccount" : "globaltryaccount";
		InstallPreferences.putString(context, key, "");
	}

	/**
	 * 如果id相符，删除试玩号信息
	 * 
	 * @param context
	 *            上下文
	 * @param local
	 *            是否是本地账号
	 * @param qid
	 *            试玩号id
	 */
	private static void removeTryAccountIfQidMatches(Context context,
			boolean local, String qid) {
		// An empty id matches nothing and both slots are left untouched.
		if (!TextUtils.isEmpty(qid)) {
			TryAccount account = loadTryAccount(context, local);
			if (account.valid && qid.equals(loadTryAccount(context, local).qid)) {
				String msg = "delete by qid =" + account.serialize();
				Logger.debug(msg);
				clearTryAccount(context, local);
			}
		}
	}

	/**
	 * 			读取存储在本地的试玩号信息
	 * 
	 * @param context
	 *            上下文
	 * @param local
	 *            是否是本地账号
	 */
	public static TryAccount loadTryAccount(Context context, boolean local) {
		String key = local ? "localtryaccount" : "globaltryaccount";
		String jsonString = InstallPreferences.getString(context, key);
		String msg = "query=" + jsonString;
		Logger.debug(msg);
		TryAccount account = new TryAccount(jsonString);
		return account;
	}
}
