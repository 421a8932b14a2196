/*
 * Removes the attached image when the preview's tag is "yes": it clears the snap path, shows the
 * placeholder bitmap scaled to 60 by 60 dp, tags the preview "no" and hides the options panel.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class ResetImageListener implements View.OnClickListener {

    final PostTopicView owner;

    public ResetImageListener(PostTopicView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        // Any other tag, including null, leaves everything unchanged.
        if ("yes".equals(String.valueOf(PostTopicView.getImagePreview(owner).getTag()))) {
            PostTopicView.clearSnapPath(owner);
            PostTopicView.getImagePreview(owner).setImageBitmap(
                    ViewUtils.resizeBitmap(
                            PostTopicView.getResourceLoader(owner).getBitmap(
                                    "post_no_img_normal.png"),
                            ViewUtils.dpToPx(PostTopicView.getActivity(owner), 60),
                            ViewUtils.dpToPx(PostTopicView.getActivity(owner), 60)));
            // "no" is the tag value for which ImagePickClickListener opens the picker instead of
            // the panel.
            PostTopicView.getImagePreview(owner).setTag("no");
            PostTopicView.getImageOptionsPanel(owner).setVisibility(View.GONE);
        }
    }
}
