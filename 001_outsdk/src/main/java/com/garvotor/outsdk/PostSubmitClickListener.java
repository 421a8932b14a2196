/*
 * Handles the post button: it checks the optional user name, then the title, then the content,
 * stopping at the first failure with a toast and, for title and content, focus on that field. A
 * post less than 15 seconds after the last saved time is refused. Otherwise the button is
 * disabled, a draft and the time are saved, and the post is submitted directly or, when the
 * user-name field is shown, a SetForumNameTask is started for the name instead.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

import java.util.Locale;
import java.util.regex.Pattern;

public final class PostSubmitClickListener implements View.OnClickListener {

    final PostTopicView owner;

    public PostSubmitClickListener(PostTopicView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        ViewUtils.hideSoftInput(PostTopicView.getActivity(owner));
        // Name rules apply only while the user-name field is visible; the same check picks the
        // submit path further down.
        if (PostTopicView.getUserNameInput(owner).isShown()) {
            Activity activity = PostTopicView.getActivity(owner);
            String userName = PostTopicView.getUserNameText(owner);
            boolean userNameValid = true;
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.show(activity, StringResolver
                        .getString(StringIds.pay_login_name_can_not_be_empty));
                userNameValid = false;
            } else if (userName.length() < 2) {
                ToastUtils.show(
                        activity,
                        String.format(
                                StringResolver.getString(StringIds.reg_name_too_short),
                                2));
                userNameValid = false;
            } else if (TextUtils.isDigitsOnly(userName)) {
                ToastUtils.show(activity, StringResolver
                        .getString(StringIds.reg_name_only_digit));
                userNameValid = false;
            } else if (userName.toUpperCase(Locale.getDefault()).startsWith("360U")) {
                ToastUtils.show(activity, StringResolver
                        .getString(StringIds.reg_name_start_360U));
                userNameValid = false;
            } else if (userName.length() > 14) {
                ToastUtils.show(
                        activity,
                        String.format(
                                StringResolver
                                        .getString(StringIds.reg_name_too_long),
                                14));
                userNameValid = false;
            } else if (!Pattern.matches("^[0-9a-zA-Z\\u4e00-\\u9fa5_.]+$", userName)) {
                ToastUtils.show(activity, StringResolver
                        .getString(StringIds.reg_name_with_special));
                userNameValid = false;
            }
            if (!userNameValid) {
                return;
            }
        }
        String title = PostTopicView.getTitleText(owner);
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(PostTopicView.getActivity(owner), StringResolver.getString(StringIds.topic_title_empty_tips));
            PostTopicView.getTitleInput(owner).requestFocus();
            return;
        }
        if (ViewUtils.getCharLength(title) > 80) {
            ToastUtils.show(PostTopicView.getActivity(owner),
                    String.format(StringResolver
                            .getString(StringIds.topic_title_too_long_tips), 80));
            PostTopicView.getTitleInput(owner).requestFocus();
            return;
        }
        String content = PostTopicView.getContentText(owner);
        // With an image attached (non-empty snap path) the content may be empty or short; without
        // one it must be non-empty and at least 10 long.
        if (TextUtils.isEmpty(PostTopicView.getSnapPath(owner))) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(PostTopicView.getActivity(owner),
                        StringResolver.getString(StringIds.topic_content_empty_tips));
                PostTopicView.getContentInput(owner).requestFocus();
                return;
            }
            if (ViewUtils.getCharLength(content) < 10) {
                ToastUtils.show(PostTopicView.getActivity(owner),
                        String.format(
                                StringResolver
                                        .getString(StringIds.topic_content_too_short_tips),
                                10));
                PostTopicView.getContentInput(owner).requestFocus();
                return;
            }
        }
        // This upper limit holds whether or not an image is attached.
        if (ViewUtils.getCharLength(content) > 20000) {
            ToastUtils.show(PostTopicView.getActivity(owner),
                    String.format(StringResolver
                            .getString(StringIds.topic_content_too_long_tips), 20000));
            PostTopicView.getContentInput(owner).requestFocus();
            return;
        }
        // The last saved time is read without an owner and set below on each accepted post, so a
        // second post 10000 ms after the first is refused while one after 15000 ms goes on.
        if (System.currentTimeMillis() - PostTopicView.getLastSavedTime() < 15000) {
            ToastUtils.show(PostTopicView.getActivity(owner), StringResolver.getString(StringIds.topic_post_fast_tips));
        } else {
            // NameSettingCallback.onComplete later resets this button.
            PostTopicView.getPostButton(owner).setEnabled(false);
            PostTopicView.getPostButton(owner).setText(StringResolver.getString(StringIds.topic_posting_tips));
            // The draft stays set until PostResultCallback clears it on success.
            PostTopicView.setDraft(new PostData(title, content, PostTopicView.getSnapPath(owner)));
            PostTopicView.setLastSavedTime(System.currentTimeMillis());
            if (PostTopicView.getUserNameInput(owner).isShown()) {
                String name = PostTopicView.getUserNameText(owner);
                final PostTopicConfig nameConfig = PostTopicView.getNameConfig(owner);
                if (TextUtils.isEmpty(name)) {
                    if (nameConfig.listener != null) {
                        nameConfig.listener.onError();
                    }
                } else {
                    if (nameConfig.listener != null) {
                        nameConfig.listener.onShowNameDialog();
                    }
                    nameConfig.userName = name;
                    new SetForumNameTask(nameConfig, nameConfig.context).execute(name);
                }
            } else {
                PostTopicView.submitPost(owner);
            }
        }
    }
}
