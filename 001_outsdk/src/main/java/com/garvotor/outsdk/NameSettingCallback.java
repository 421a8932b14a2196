/*
 * Connects the name-setting flow to PostTopicView: it shows a progress message while a name is
 * being set, offers suggested names, submits the post once the name is set, and on completion
 * dismisses the progress view and resets the post button.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bbs.view.PostTopicView;

import java.util.List;

public final class NameSettingCallback implements NameSettingListener {

    final PostTopicView owner;

    public NameSettingCallback(PostTopicView view) {
        owner = view;
    }

    @Override
    public final void onShowNameDialog() {
        PostTopicView.getProgressView(owner).showMessage(
                StringResolver.getString(StringIds.name_setting_tips));
    }

    @Override
    public final void onSuggestions(List names) {
        // Null and empty lists both lead to the no-suggestions toast instead of an empty
        // suggestion view.
        if (names != null && !names.isEmpty()) {
            PostTopicView.getSuggestView(owner).showSuggestions(names);
        } else {
            ToastUtils.show(PostTopicView.getFrameContext(owner), StringResolver.getString(StringIds.suggest_name_none_tips));
        }
    }

    @Override
    public final void onNameSet() {
        PostTopicView.submitPost(owner);
    }

    @Override
    public final void onError() {
        ToastUtils.show(PostTopicView.getAppContext(owner), StringResolver.getString(StringIds.name_set_error));
    }

    @Override
    public final void onComplete() {
        PostTopicView.getProgressView(owner).dismiss();
        PostTopicView.resetPostButton(owner);
    }
}
