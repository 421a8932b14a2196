/*
 * Reports the outcome of a post with a new TipBar: success clears the saved draft and shows the
 * success tip, and failure shows the failure tip with its retry button.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostResultCallback implements PostCallback {

    final PostTopicView owner;

    public PostResultCallback(PostTopicView view) {
        owner = view;
    }

    @Override
    public final void onPostSucceeded(String tid) {
        PostTopicView.setDraft(null);
        TipBar tipBar = new TipBar(PostTopicView.getActivity(owner), PostTopicView.getIntent(owner));
        tipBar.show(0, StringResolver.getString(StringIds.topic_post_success_tips));
        // The tag is the value TipActionClickListener dispatches when the view button is clicked.
        tipBar.actionButton.setTag(tid);
    }

    @Override
    public final void onPostFailed() {
        TipBar tipBar = new TipBar(PostTopicView.getActivity(owner), PostTopicView.getIntent(owner));
        tipBar.show(1, StringResolver.getString(StringIds.topic_post_fail_tips));
    }
}
