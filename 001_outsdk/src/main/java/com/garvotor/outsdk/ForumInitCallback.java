/*
 * Load callback for BBSView that acts only on finish: when the owner has a web viewer, it loads
 * the owner's page URL, or, if that URL is empty, fetches the forum list and lets QueryForumTask
 * load the URL found there.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import com.garvotor.outsdk.bbs.view.BBSView;

public final class ForumInitCallback implements LoadCallback {

    final BBSView owner;

    public ForumInitCallback(BBSView view) {
        owner = view;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onFailure() {

    }

    @Override
    public final void onFinish() {
        if (BBSView.getWebViewer(owner) != null) {
            if (TextUtils.isEmpty(BBSView.getPageUrl(owner))) {
                FetchForumListTask fetchTask = new FetchForumListTask(BBSView.getActivity(owner), BBSView
                        .getIntent(owner));
                fetchTask.start(new QueryForumTask(owner));
            } else {
                BBSView.loadPageUrl(owner, BBSView.getPageUrl(owner));
            }
        }

    }
}
