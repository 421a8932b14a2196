/*
 * Contract for flag-driven registration screen actions and for starting an account registration.
 */
package com.garvotor.outsdk;

public interface RegisterOperationListener {
    void operateByFlag(String flag, Object data, ToggleCallback callback);

    void registerAccount(String account, String password, String accountType, String verifyCode, RegisterResultCallback callback);
}
