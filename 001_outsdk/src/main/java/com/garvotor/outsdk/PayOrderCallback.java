/*
 * Handles the order reply fetched for GamePayLauncher. A success code with a non-empty paydata and
 * a code of success launches a fixed payment activity class inside the host package for a result,
 * passing paydata as the order bundle. Error codes 400 and 4009909 go to the launcher's callback
 * with the server's error text. Other failures, including a reply with no JSON, show a toast.
 */
package com.garvotor.outsdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import org.json.JSONObject;

final class PayOrderCallback extends BaseTask {
    /**
     * The launcher's start call sets the activity and callback before it creates this object, so
     * both are in place when the reply arrives.
     */
    final GamePayLauncher launcher;
    final String url;

    PayOrderCallback(GamePayLauncher launcher, String url) {
        this.launcher = launcher;
        this.url = url;
    }

    @Override
    public final void onResult(String result, Context context) {
        super.onResult(result, context);
        JSONObject json = super.getJson();
        String responseMessage = "URL: " + this.url + "\nResponse:"
                + result;
        // The raw response is logged with the URL before it is checked for JSON.
        Logger.debug(responseMessage);
        if (json != null) {
            // A missing error_code reads as 0 through optInt, so such a reply counts as success.
            int resultCode = json.optInt("error_code");
            if (resultCode == 0) {
                String success = json.optString("code");
                String paydata = json.optString("paydata");
                if (!TextUtils.isEmpty(paydata) && "success".equalsIgnoreCase(success)) {
                    Intent startIntent = new Intent();
                    Bundle extras = new Bundle();
                    startIntent
                            .setClassName(
                                    this.launcher.activity.getPackageName(),
                                    "cn.paypalm.jar.game360.InitialAct");
                    extras.putString("bundle_orders", paydata);
                    extras.putString("bundle_phone", "");
                    startIntent.putExtras(extras);
                    try {
                        // The result returns to the launcher's activity under the request code
                        // PayActivityControl.QUICK_PAY_REQUEST.
                        this.launcher.activity.startActivityForResult(startIntent,
                                PayActivityControl.QUICK_PAY_REQUEST);
                    } catch (ActivityNotFoundException e) {
                        // If the target activity cannot be found, a toast replaces the launch and
                        // the order data is still logged.
                        ToastUtils.show(this.launcher.activity,
                                "", Toast.LENGTH_SHORT, Gravity.BOTTOM);
                    }
                    String orderMessage = "Order Infor: \n" + paydata;
                    Logger.debug(orderMessage);
                } else
                    ToastUtils.show(this.launcher.activity,
                            StringResolver.get(StringIds.order_num_achieve_fail),
                            Toast.LENGTH_SHORT, Gravity.BOTTOM);
            } else {
                // Only these two codes reach the callback. Every other nonzero code gets the
                // generic order-failure toast.
                if (resultCode == 400 || resultCode == 4009909) {
                    String error = json.optString("error");
                    this.launcher.callback.onError(resultCode, error);
                } else {
                    ToastUtils.show(this.launcher.activity,
                            StringResolver.get(StringIds.order_num_achieve_fail),
                            Toast.LENGTH_SHORT, Gravity.BOTTOM);
                }
            }
        } else {
            // A reply with no JSON is treated as a network failure.
            ToastUtils.show(this.launcher.activity,
                    StringResolver.get(StringIds.network_not_connected),
                    Toast.LENGTH_SHORT, Gravity.BOTTOM);
        }
    }
}
