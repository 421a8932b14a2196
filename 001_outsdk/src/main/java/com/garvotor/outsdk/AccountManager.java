/*
 * Keeps login accounts in memory in three linked lists: remembered accounts with their stored
 * session strings, caller-supplied names for auto login, and a mixed history whose last entry is
 * the newest login. The constructor copies the caller's names and calls loadAccounts. loadAccounts
 * reads pipe-separated names and sessions from InstallPreferences, keeps the newest ten pairs, and
 * fills the auto list and history from the caller's names up to ten. saveAccount moves a login to
 * the end of every list, trims the local list and history to ten from the front, and then
 * persistAccounts writes back only the local list.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 
 * @brief: 账户管理
 * 
 */
public final class AccountManager {

	private Context context;

	// 帐号列表 存放传入的所有帐号 不需要保存
	public LinkedList privacyAllAccounts;

	// 自动登陆的帐号名列表 无密码 最多10个
	public LinkedList privacyAutoAccounts;

	// 记住密码的帐号历史 有密码  缓存最后登陆的最多10个记住密码的帐号  需要保存
	public LinkedList privacyLocalAccounts;

	// 登录历史 包含自动登录帐号和本地帐号 最多10个 最近的在后
	public LinkedList privacyAccountHistory;

	// 本地最多保存的帐号记录数
	private static final int PRIVACY_HISTORY_ACCOUNT_LENGTH = 10;

	/**
	 * The caller's list may be null; it is copied into privacyAllAccounts and also handed to
	 * loadAccounts, which casts its elements to String.
	 */
	public AccountManager(Context context, LinkedList accounts) {
		this.context = context;
		privacyAllAccounts = new LinkedList();
		privacyAutoAccounts = new LinkedList();
		privacyLocalAccounts = new LinkedList();
		privacyAccountHistory = new LinkedList();
		if (accounts != null)
			privacyAllAccounts.addAll(accounts);
		loadAccounts(accounts);
	}

	/**
	 * 读取本地帐号
	 * 
	 * @param accounts
	 *            传入的帐号列表，可为空
	 */
	private void loadAccounts(LinkedList accounts) {
		privacyLocalAccounts.clear();
		String userName = InstallPreferences.getUserNames(context);
		//读取本地session
		String sessionId = InstallPreferences.getSessions(context);
		if (!TextUtils.isEmpty(userName)) {
			String loadMsg = "读取本地用户(最近在后):" + userName;
			Logger.debug(loadMsg);
			String[] user_array = userName.split("\\|");
			// Names and sessions are stored as two parallel pipe-joined strings written by
			// persistAccounts; the pipe is escaped because split takes a regular expression.
			String[] session_array = sessionId.split("\\|");

			// Only indexes present in both arrays are paired, and at most the last ten (the
			// newest) are kept: 13 names and 12 sessions give len 12 and start 2, loading indexes
			// 2 to 11.
			int len = Math.min(user_array.length, session_array.length);
			int start = 0;
			if (len > PRIVACY_HISTORY_ACCOUNT_LENGTH) {
				start = len - PRIVACY_HISTORY_ACCOUNT_LENGTH;
			}
			for (int i = start; i < len; i++) {
				String sess = session_array[i];
				// sess为null时不做处理，防止indexOf抛空指针异常；去掉"MD5."前缀
				if (sess != null) {
					// A session such as "MD5.abc" becomes "abc"; the length check leaves a bare
					// "MD5." unchanged.
					if (sess.length() > 4 && sess.indexOf("MD5.") == 0) {
						sess = sess.substring(4);
					}
				}
				addAccount(privacyLocalAccounts, user_array[i], sess);
			}
		}

		/* 合并传入的帐号列表 */
		privacyAutoAccounts.clear();
		privacyAccountHistory.clear();
		// Runs only when nothing was stored locally; the caller's names then become auto-login
		// entries whose password slot holds "auto".
		if (privacyLocalAccounts.size() <= 0 && accounts != null) {
			//本地没有帐号记录时，取传入列表中最后的帐号
			int size = accounts.size();
			if (size > 0) {
				// For 15 names start is 5, so indexes 5 to 14 are used and the newest stays last.
				int start = accounts.size() - PRIVACY_HISTORY_ACCOUNT_LENGTH;
				if (start < 0)
					start = 0;
				for (int i = start; i < size; i++) {
					String name = (String) accounts.get(i);
					privacyAutoAccounts.add(name);
					addAccount(privacyAccountHistory, name, "auto");
				}
			}
		} else {
			//本地已有帐号记录时，保留本地记录
			int size = privacyLocalAccounts.size();
			// need is the room left under the cap of ten; with 7 local accounts it is 3.
			int need = PRIVACY_HISTORY_ACCOUNT_LENGTH - size;
			if (need > 0 && accounts != null && accounts.size() > 0) {
				// 将传入列表中不在本地帐号里的帐号插入，数量不超过剩余名额
				LinkedList newautoSaveAccounts = new LinkedList();
				if (size > 0) {
					for (Iterator it = accounts.iterator(); it.hasNext();) {
						String name = (String) it.next();
						if (!containsAccount(privacyLocalAccounts, name)) {
							newautoSaveAccounts.add(name);
						}
					}
				}
				int count = newautoSaveAccounts.size();
				if (count > 0) {
					// Keeps the last need candidates: with 5 candidates and need 3, start is 2 and
					// candidates 2 to 4 are added.
					int start = count > need ? count - need : 0;
					for (int i = start; i < count; i++) {
						String name = (String) newautoSaveAccounts.get(i);
						privacyAutoAccounts.add(name);
						addAccount(privacyAccountHistory, name, "auto");
					}
				}
			}
			if (size > 0 && size <= PRIVACY_HISTORY_ACCOUNT_LENGTH) {
				// Local entries go after the auto ones, so getLastAccount returns the newest
				// remembered account whenever one exists.
				privacyAccountHistory.addAll(privacyLocalAccounts);
			}
		}
	}

	/**
	 *从account历史中移除账户
	 */
	public static boolean removeAccount(LinkedList history, String userName) {
		boolean result = false;
		// Scans from the end so only the newest matching entry is removed; returns false when no
		// name matches.
		for (int i = history.size() - 1; i >= 0; --i) {
			AccountEntry entry = (AccountEntry) history.get(i);
			if (entry.name.equals(userName)) {
				result = history.remove(entry);
				break;
			}
		}
		return result;
	}

	private static boolean addAccount(LinkedList history, String userName,
			String password) {
		return history.add(new AccountEntry(userName, password));
	}

	/**
	 *判断历史中是否包含账户
	 */
	private static boolean containsAccount(LinkedList history, String userName) {
		boolean result = false;
		for (int i = history.size() - 1; i >= 0; --i) {
			AccountEntry entry = (AccountEntry) history.get(i);
			if (entry.name.equals(userName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 取得上次登录成功的accout
	 */
	public final AccountEntry getLastAccount() {
		// History keeps the newest entry last; null when it is empty.
		if (privacyAccountHistory.size() > 0) {
			return (AccountEntry) privacyAccountHistory.getLast();
		} else {
			return null;
		}
	}

	/**
	 * 取得指定账户名的密码
	 */
	public final String getPasswordByName(String userName) {
		String password = null;
		// Takes the password of the newest entry with that name, or null when there is none.
		for (int i = privacyAccountHistory.size() - 1; i >= 0; --i) {
			AccountEntry entry = (AccountEntry) privacyAccountHistory.get(i);
			if (entry.name.equals(userName)) {
				password = entry.password;
				break;
			}
		}
		return password;
	}

	/**
	 * 保存登录成功的帐号
	 */
	public final void saveAccount(String username, String passwd) {
		// 更新本地帐号列表，最多保留10个
		{
			// Removing before adding moves an existing name to the end instead of listing it
			// twice.
			removeAccount(privacyLocalAccounts, username);
			addAccount(privacyLocalAccounts, username, passwd);
			int count = privacyLocalAccounts.size();
			int deleteCount = count - PRIVACY_HISTORY_ACCOUNT_LENGTH;
			// Trims from the front, highest index first so lower indexes stay put: with 12 entries
			// deleteCount is 2, so index 1 then index 0 go; at ten or fewer nothing is removed.
			for (int i = deleteCount - 1; i >= 0; i--) {
				privacyLocalAccounts.remove(i);
			}
		}
		// 将当前帐号移到自动登录帐号列表末尾
		{
			for (Iterator it = privacyAutoAccounts.iterator(); it.hasNext();) {
				String tmp = (String) it.next();
				// The loop breaks right after removing from the list, so the iterator is never
				// advanced after the change.
				if (tmp.equals(username)) {
					privacyAutoAccounts.remove(tmp);
					break;
				}
			}
			privacyAutoAccounts.add(username);
		}
		//更新历史记录混合表
		{
			removeAccount(privacyAccountHistory, username);
			addAccount(privacyAccountHistory, username, passwd);
			int count = privacyAccountHistory.size();
			int deleteCount = count - PRIVACY_HISTORY_ACCOUNT_LENGTH;
			for (int i = deleteCount - 1; i >= 0; i--) {
				privacyAccountHistory.remove(i);
			}
		}
		// Only the local list is written; auto entries are rebuilt from the caller's list on the
		// next construction.
		persistAccounts();
	}

	//最后登陆账户是否为自动登陆
	public final boolean isLastAutoLogin() {
		boolean r = false;
		AccountEntry last = getLastAccount();
		if (last != null) {
			r = last.isAuto();
		}
		return r;
	}

	//是否含有指定的账户名
	public final boolean hasAccount(String userName) {
		return containsAccount(privacyAccountHistory, userName);
	}

	//是否有历史记录
	public final boolean hasHistory() {
		return privacyAccountHistory.size() > 0;
	}

	public final void persistAccounts() {
		StringBuffer user = new StringBuffer();
		StringBuffer sess = new StringBuffer();
		// Appends in list order, oldest first, so loadAccounts can pair names and passwords again
		// by index.
		for (Iterator it = privacyLocalAccounts.iterator(); it.hasNext();) {
			AccountEntry entry = (AccountEntry) it.next();
			user.append(user.length() == 0 ? entry.name : "|" + entry.name);
			sess.append(sess.length() == 0 ? entry.password : "|" + entry.password);
		}
		String saveMsg = "保存本地用户(最近在后):" + user.toString();
		Logger.debug(saveMsg);
		InstallPreferences.saveUserNames(context, user.toString());
		InstallPreferences.saveSessions(context, sess.toString());
	}
}
