/*
 * Click listener that sets the owner's image options panel to GONE, the same action
 * CloseImagePanelListener takes.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class HideImagePanelListener implements View.OnClickListener {

    final PostTopicView owner;

    public HideImagePanelListener(PostTopicView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        PostTopicView.getImageOptionsPanel(owner).setVisibility(View.GONE);
    }

}
