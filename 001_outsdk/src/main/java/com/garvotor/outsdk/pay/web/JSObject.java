/*
 * Bridges page JavaScript to the hosting WebPayView: each call sets a payment outcome flag, and
 * some calls also close the page so that finishWithResult reports those flags.
 */
package com.garvotor.outsdk.pay.web;

import android.content.Context;
import android.webkit.JavascriptInterface;


public class JSObject
{
    Context mContext;

    final WebPayView webPayView;

    JSObject(WebPayView webPayView, Context context)
    {
        this.webPayView = webPayView;
        this.mContext = context;
    }
    @JavascriptInterface
    public void backToPayUI() {
        webPayView.finishWithResult();
    }

    /**
     * This only records the flag. The outcome reaches the caller when a later call, such as
     * backToPayUI, ends the page.
     */
    @JavascriptInterface
    public void onPaySuccess() {
        webPayView.mIsSuccess = true;
    }

    @JavascriptInterface
    public void onRepeatOrderError() {
        webPayView.mIsRepeatOrder = true;
    }

    @JavascriptInterface
    public void paySucceed() {
        webPayView.mIsSuccess = true;
        webPayView.finishWithResult();
    }

    @JavascriptInterface
    public void repeatOrderError(){
        webPayView.mIsRepeatOrder = true;
        webPayView.finishWithResult();
    }
}
