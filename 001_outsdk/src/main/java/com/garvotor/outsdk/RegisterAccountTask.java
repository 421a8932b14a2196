/*
 * Runs one account registration on a background thread and reports the outcome on the UI thread.
 * doInBackground picks one of two RegisterMainLayout calls, depending on whether an account name
 * was given. onPostExecute then hides the progress shown by the handler, marks the layout ready,
 * passes the result map to the optional callback and logs the elapsed time.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;

import java.util.Map;
import java.util.Random;

final class RegisterAccountTask extends AsyncTask {
    final RegisterOperationHandler outer;
    final String account;
    final String password;
    final String accountType;
    final String verifyCode;
    final RegisterResultCallback callback;
    final long startTime;

    RegisterAccountTask(RegisterOperationHandler handler, String account, String password, String accountType, String verifyCode, RegisterResultCallback callback, long startTime) {
        super();
        this.outer = handler;
        this.account = account;
        this.password = password;
        this.accountType = accountType;
        this.verifyCode = verifyCode;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map result;
        if(TextUtils.isEmpty(this.account)) {
            // With a null or empty account, the SMS path runs instead, given the password and a
            // freshly generated random number as text.
            result = RegisterMainLayout.pollSmsRegisterFor(this.outer.layout, this.password, String.valueOf(Math.abs(new Random().nextInt())));
        }
        else {
            result = RegisterMainLayout.submitNameRegisterFor(this.outer.layout, this.account, this.password, this.accountType, this.verifyCode);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        Map result = ((Map)resultObject);
        this.outer.layout.showProgress(false);
        RegisterMainLayout.setReady(this.outer.layout);
        if(this.callback != null) {
            this.callback.onResult(result);
        }

        // Integer division truncates the elapsed time, so 2,500 ms is logged as 2 seconds.
        String message = "the used time: " + (System.currentTimeMillis() - this.startTime) / 1000;
        Logger.debug(message);
    }
}
