/*
 * Web-view callbacks for a BBSView: the owner's progress view is shown when a page starts and
 * hidden when it finishes, errors are ignored, and each requested URL is only logged before false
 * is returned.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bbs.view.BBSView;

public final class BBSWebViewClient implements WebViewCallback {

    final BBSView owner;

    public BBSWebViewClient(BBSView view) {
        owner = view;
    }

    @Override
    public final void onPageStarted() {
        BBSView.getProgressView(owner).show();
    }

    @Override
    public final void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public final boolean shouldOverrideUrlLoading(String url) {
        String message = "shouldOverrideUrlLoading ----------------> " + url;
        Logger.debug(message);
        return false;
    }

    @Override
    public final void onPageFinished() {
        BBSView.getProgressView(owner).hide();
    }
}
