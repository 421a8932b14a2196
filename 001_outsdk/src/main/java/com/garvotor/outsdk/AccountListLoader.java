/*
 * Fetches account names from the bound account service on a background thread and hands them to a
 * listener on the UI thread. doInBackground calls queryAccounts, which asks the runner's
 * accountService for the user list of this package and its public key digest. It then parses the
 * JSON in the second result slot and splits its trimmed "account" field on semicolons.
 * onPostExecute passes that array, or null, to the callback.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountListLoader extends AsyncTask {
	final LoginTaskRunner owner;
	final AccountNamesListener callback;

	AccountListLoader(LoginTaskRunner taskRunner, AccountNamesListener callback) {
		this.owner = taskRunner;
		this.callback = callback;
	}

	/**
	 * Returns null when no service is set, the call throws, errno is nonzero, the JSON fails to
	 * parse or the account field is empty. For example, an account value of " a;b " becomes
	 * {"a","b"}.
	 */
	private String[] queryAccounts() {
		if (this.owner.accountService != null) {
			String pkgName = this.owner.activity.getPackageName();
			String pkgPublicKeyDigest = ViewUtils.getPublicKeyDigest(this.owner.activity);
			// Out-parameter that getUserList fills; only slot 1 is parsed, and slot 0 is only
			// logged.
			String[] result = new String[2];
			try {
				int errno = this.owner.accountService.getUserList(pkgName, pkgPublicKeyDigest,
						10, result);
				
				StringBuilder builder = new StringBuilder();
				builder.append("AccountService.getUserList errno=")
						.append(errno);
				Logger.debug(builder.toString());
				
				builder = new StringBuilder();
				builder.append("result[0]=");
				if (result[0] != null) {
					builder.append(result[0]);
				} else {
					builder.append("null");
				}
				Logger.debug(builder.toString());
				
				builder = new StringBuilder();
				builder.append("result[1]=");
				if (result[1] != null) {
					builder.append(result[1]);
				} else {
					builder.append("null");
				}
				Logger.debug(builder.toString());
				if (errno == 0) {
					try {
						JSONObject jsonResult = new JSONObject(result[1]);
						String accountsStr = jsonResult.optString("account").trim();
						StringBuilder accountsLogStr = new StringBuilder();
						accountsLogStr.append("统一登录器的用户(最近在前):")
							.append(accountsStr);
						Logger.debug(accountsLogStr.toString());
						if (!TextUtils.isEmpty(accountsStr)) {
							return accountsStr.split(";");
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return queryAccounts();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the UI thread, and the callback must accept a null array.
		String[] accounts = (String[]) result;
		this.callback.onAccountNamesLoaded(accounts);
	}
}
