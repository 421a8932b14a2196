/*
 * Lazily builds and caches one shared map from API method names to short code strings.
 * PassportUrlBuilder looks up a request's method here and appends the code to its from value.
 */
package com.garvotor.outsdk;

import java.util.HashMap;

public final class ApiMethodCodes {
    private static HashMap methodCodes;

    /**
     * Synchronized so concurrent first calls cannot build two maps. After the first call the same
     * map instance is returned every time, and callers can still change its entries.
     */
    public static synchronized HashMap getMethodCodes() {
        if (ApiMethodCodes.methodCodes == null) {
            // The capacity of 15 is only an initial size hint; eleven entries are stored below.
            ApiMethodCodes.methodCodes = new HashMap(15);
            ApiMethodCodes.methodCodes.put("UserIntf.login", "1");
            ApiMethodCodes.methodCodes.put("UserIntf.getCaptcha", "2");
            ApiMethodCodes.methodCodes.put("CommonAccount.register", "3");
            ApiMethodCodes.methodCodes.put(
                    "CommonAccount.trialRegister", "4");
            ApiMethodCodes.methodCodes.put(
                    "CommonAccount.checkAccountExist", "5");
            ApiMethodCodes.methodCodes.put("CommonAccount.getUserInfo",
                    "6");
            ApiMethodCodes.methodCodes.put(
                    "CommonAccount.getSecurityInfo", "7");
            ApiMethodCodes.methodCodes.put("CommonAccount.sendSmsCode",
                    "8");
            ApiMethodCodes.methodCodes.put("CommonAccount.accountBind",
                    "9");
            ApiMethodCodes.methodCodes.put(
                    "CommonAccount.delAccountBind", "");
            ApiMethodCodes.methodCodes.put(
                    "UserIntf.modifyUserName", "");
        }
        return ApiMethodCodes.methodCodes;
    }
}
