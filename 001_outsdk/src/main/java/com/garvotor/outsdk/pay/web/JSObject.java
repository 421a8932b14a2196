package com.garvotor.outsdk.pay.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.garvotor.outsdk.Logger;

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
        Logger.log();
        webPayView.paySuccess();
    }

    @JavascriptInterface
    public void onPaySuccess() {
        Logger.log();
        webPayView.mIsSuccess = true;
    }

    @JavascriptInterface
    public void onRepeatOrderError() {
        Logger.log();
        webPayView.mIsRepeatOrder = true;
    }

    @JavascriptInterface
    public void paySucceed() {
        Logger.log();
        webPayView.mIsSuccess = true;
        webPayView.paySuccess();
    }

    @JavascriptInterface
    public void repeatOrderError(){
        Logger.log();
        webPayView.mIsRepeatOrder = true;
        webPayView.paySuccess();
    }
}
