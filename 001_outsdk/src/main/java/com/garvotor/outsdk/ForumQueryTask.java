/*
 * Handles the server reply to a forum lookup made before PostTopicView posts a topic. The reply is
 * JSON with an error_code and a content string that holds forum_id. A reply that cannot be parsed,
 * or has no content or no forum id, shows the post failure on the view, and a nonzero code goes to
 * the inherited error handling. On success, the view's TopicPostData is filled from the draft and
 * submitted, after the attached image is uploaded if there is one.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import com.garvotor.outsdk.bbs.view.PostTopicView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class ForumQueryTask extends BaseTask {
    /**
     * Held weakly so a pending reply does not keep the view alive; the view may be gone when the
     * reply arrives.
     */
    private WeakReference viewRef;

    public ForumQueryTask(PostTopicView view) {
        this.viewRef = new WeakReference(view);
    }

    private void notifyQueryFailed() {
        PostTopicView view = (PostTopicView) this.viewRef.get();
        if (view != null) {
            PostTopicView.showPostFailure(view);
        }
    }

    @Override
    public final void onResult(String result, Context context) {
        Logger.debug("QueryForumTask ----------------> result = " + result);
        JSONObject response = JsonParser.parse(result);
        if (response == null) {
            notifyQueryFailed();
            return;
        }
        // The value stays -1 when error_code is missing or not an int, so such a reply is treated
        // as an error, not a success.
        int errorCode = -1;
        try {
            errorCode = response.getInt("error_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorCode != 0) {
            handleError(response, context);
            return;
        }
        JSONObject content = JsonParser.parse(response.optString("content"));
        if (content == null) {
            notifyQueryFailed();
            return;
        }
        String forumId = content.optString("forum_id");
        if (TextUtils.isEmpty(forumId)) {
            notifyQueryFailed();
            return;
        }
        // If the view was collected in the meantime, a successful reply is dropped without notice.
        PostTopicView view = (PostTopicView) this.viewRef.get();
        if (view != null) {
            TopicPostData post = PostTopicView.getPostTask(view);
            post.forumId = forumId;
            post.title = PostTopicView.getDraft().title;
            post.content = PostTopicView.getDraft().content;
            post.imagePath = PostTopicView.getDraft().imagePath;
            // Upload the attached image first, otherwise submit right away
            if (!TextUtils.isEmpty(post.imagePath)) {
                // This branch returns without calling submit; the post object goes to the upload's
                // ForumCallback instead.
                new UploadImageTask(post.context, post.intent).start(new ForumCallback(post), post.imagePath);
                return;
            }
            post.submit(null);
        }
    }
}
