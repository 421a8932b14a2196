package com.garvotor.outsdk;

/**
 * The component of a service the SDK binds: {package, service class, the service class that must
 * resolve}. Target 1 is the account-center service of the platform's account app; an unknown target
 * gives null.
 */
public final class ServiceNameResolver {

	static final String ACCOUNT_PACKAGE = "com.garvotor.accountcenter";

	public static String[] resolve(int target) {
		if (target != 1) {
			return null;
		}
		String service = ACCOUNT_PACKAGE + ".AccountCenterService";
		return new String[] { ACCOUNT_PACKAGE, service, service };
	}
}
