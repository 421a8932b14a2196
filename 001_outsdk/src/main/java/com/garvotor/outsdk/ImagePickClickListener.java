/*
 * Click listener for the post form's image slot that picks its next step from the clicked view's
 * tag.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class ImagePickClickListener implements View.OnClickListener {

    final PostTopicView owner;

    public ImagePickClickListener(PostTopicView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        // Tag "no" opens the picker; any other tag, even null, hides the keyboard and shows the
        // options panel.
        if ("no".equals(String.valueOf(v.getTag()))) {
            PostTopicView.pickImage(owner);
        } else {
            ViewUtils.hideSoftInput(PostTopicView.getActivity(owner));
            PostTopicView.getImageOptionsPanel(owner).setVisibility(View.VISIBLE);
        }
    }

}
