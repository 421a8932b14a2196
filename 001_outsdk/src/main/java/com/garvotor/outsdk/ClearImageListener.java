/*
 * Click listener that asks the owning PostTopicView to start picking an image, whichever view was
 * clicked.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class ClearImageListener implements View.OnClickListener {

    final PostTopicView owner;

    public ClearImageListener(PostTopicView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        PostTopicView.pickImage(owner);
    }

}
