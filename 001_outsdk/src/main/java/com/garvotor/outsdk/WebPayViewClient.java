/*
 * Drives the web pay view's loading indicator from page events. It shows the indicator when a page
 * starts, then hides it and moves focus to the web view when the page finishes.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.web.WebPayView;

public final class WebPayViewClient implements WebViewCallback {
    final WebPayView view;

    public WebPayViewClient(WebPayView view) {
        this.view = view;
    }

    @Override
    public final void onPageStarted() {
        this.view.mLoading.show();
    }

    @Override
    public final void onReceivedError(int errorCode, String description,
            String failingUrl) {
        String errorMessage = "errorCode=" + errorCode + ",description=" + description
                + ",failingUrl=" + failingUrl;
        Logger.debug(errorMessage);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(String url) {
        // Always returns false, declining to override any URL.
        return false;
    }

    @Override
    public final void onPageFinished() {
        this.view.mLoading.hide();
        this.view.mWebViewer.requestFocus();
    }
}
