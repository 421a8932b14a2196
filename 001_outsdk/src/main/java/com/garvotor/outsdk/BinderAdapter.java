/*
 * Wraps an account-service IBinder as an AccountService, or gives null for a null binder. Each
 * interface method forwards to call with its transaction code, an optional output array and its
 * arguments. call writes the interface token and the arguments, transacts synchronously and
 * rethrows any remote exception. It then returns the int result and, if an output array was given,
 * fills that array from the reply.
 */
package com.garvotor.outsdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Turns the account-center service's binder into an AccountService whose calls go through
 * transact, one transaction code per method in the interface's order.
 */
public final class BinderAdapter implements AccountService {
	/**
	 * The codes are consecutive from FIRST_CALL_TRANSACTION, and the serving side must number them
	 * the same way; reordering them changes which remote method runs.
	 */
	static final int GET_USER_LIST = IBinder.FIRST_CALL_TRANSACTION;
	static final int LOGIN = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int REMOVE_USER = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int REQUEST_TRY_ACCOUNT = IBinder.FIRST_CALL_TRANSACTION + 3;

	private final IBinder remote;

	private BinderAdapter(IBinder remote) {
		this.remote = remote;
	}

	public static AccountService asInterface(IBinder binder) {
		return binder == null ? null : new BinderAdapter(binder);
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Integers are written as ints and every other argument is cast to String. When out is
	 * non-null, its length is written after the arguments, and the reply's string array must match
	 * that length.
	 */
	private int call(int code, String[] out, Object... args) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			for (Object arg : args) {
				if (arg instanceof Integer) {
					data.writeInt((Integer) arg);
				} else {
					data.writeString((String) arg);
				}
			}
			if (out != null) {
				data.writeInt(out.length);
			}
			remote.transact(code, data, reply, 0);
			// readException must come before readInt, so that the int result is read from the
			// position after the exception header.
			reply.readException();
			int result = reply.readInt();
			if (out != null) {
				reply.readStringArray(out);
			}
			return result;
		} finally {
			// Both parcels are recycled even when transact or a read throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getUserList(String pkg, String pkgKeyDigest, int max, String[] out) throws RemoteException {
		return call(GET_USER_LIST, out, pkg, pkgKeyDigest, max);
	}

	@Override
	public int login(String pkg, String pkgKeyDigest, String userName, String password, String[] out)
			throws RemoteException {
		return call(LOGIN, out, pkg, pkgKeyDigest, userName, password);
	}

	@Override
	public int removeUser(String pkg, String pkgKeyDigest, String userName) throws RemoteException {
		// A null out sends no length and reads only the int result.
		return call(REMOVE_USER, null, pkg, pkgKeyDigest, userName);
	}

	@Override
	public int requestTryAccount(String pkg, String pkgKeyDigest, String appKey, int flags, String name,
			String regUrl, String[] out) throws RemoteException {
		return call(REQUEST_TRY_ACCOUNT, out, pkg, pkgKeyDigest, appKey, flags, name, regUrl);
	}
}
