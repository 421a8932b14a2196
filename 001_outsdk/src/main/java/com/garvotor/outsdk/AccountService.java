package com.garvotor.outsdk;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of the account-center service, which the platform's account app runs and
 * the login screens bind. Each call names the calling package and the digest of its signing key;
 * a result string array gets its answer in slot 1, and the int returned is 0 on success.
 */
public interface AccountService extends IInterface {

	String DESCRIPTOR = "com.garvotor.accountcenter.IAccountService";

	/** out[1] = {"account":"a;b;c"}, the device's accounts, most recent first. */
	int getUserList(String pkg, String pkgKeyDigest, int max, String[] out) throws RemoteException;

	/** Logs in with the MD5 password; out[1] = {"errno":n,"user":{...},"cookies":["Q=..","T=.."]}. */
	int login(String pkg, String pkgKeyDigest, String userName, String password, String[] out)
			throws RemoteException;

	int removeUser(String pkg, String pkgKeyDigest, String userName) throws RemoteException;

	/** Gets a trial account (a new one when name is null) from regUrl; out[1] is its JSON. */
	int requestTryAccount(String pkg, String pkgKeyDigest, String appKey, int flags, String name,
			String regUrl, String[] out) throws RemoteException;
}
