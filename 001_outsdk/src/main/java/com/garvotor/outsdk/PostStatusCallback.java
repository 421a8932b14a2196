/*
 * Load callback for the post form: starting submits the post through PostTopicView, a failure
 * shows the failure TipBar with its retry button, and finishing does nothing.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostStatusCallback implements LoadCallback {

    final PostTopicView owner;

    public PostStatusCallback(PostTopicView view) {
        owner = view;
    }

    @Override
    public final void onStart() {
        PostTopicView.submitPost(owner);
    }

    @Override
    public final void onFailure() {
        TipBar tipBar = new TipBar(PostTopicView.getActivity(owner), PostTopicView.getIntent(owner));
        tipBar.show(1, StringResolver.getString(StringIds.topic_post_fail_tips));
    }

    @Override
    public final void onFinish() {

    }
}
