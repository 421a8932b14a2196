/*
 * Builds the full-screen form for writing a new topic: an optional user-name field, a title, a
 * content box with an image thumbnail, and a post button. The form sits in a FrameLayout under
 * three overlays (the name suggestion list, the image options card and a progress view), which
 * draw over it in the order they are added. The constructor builds every view, then restores the
 * static draft unless the intent's post_type is post_new, and finally checks the image path
 * through updateImagePreview. Listener and callback objects receive this view and reach its
 * private state through the static accessor methods below. The draft and lastSavedTime are static,
 * so they outlive one view and are shared by every instance.
 */
package com.garvotor.outsdk.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.AppState;
import com.garvotor.outsdk.ActionDispatcher;
import com.garvotor.outsdk.TipDialog;
import com.garvotor.outsdk.TopicPostData;
import com.garvotor.outsdk.PostTopicConfig;
import com.garvotor.outsdk.TipBar;
import com.garvotor.outsdk.FetchForumListTask;
import com.garvotor.outsdk.ImagePickClickListener;
import com.garvotor.outsdk.HideImagePanelListener;
import com.garvotor.outsdk.ClearImageListener;
import com.garvotor.outsdk.ResetImageListener;
import com.garvotor.outsdk.CloseImagePanelListener;
import com.garvotor.outsdk.PostResultCallback;
import com.garvotor.outsdk.PostStatusCallback;
import com.garvotor.outsdk.NameSettingCallback;
import com.garvotor.outsdk.PostSubmitClickListener;
import com.garvotor.outsdk.ForumQueryTask;
import com.garvotor.outsdk.PostData;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.utils.ProgressView;
import com.garvotor.outsdk.StringIds;

import java.io.File;

public class PostTopicView extends FrameLayout {
    /**
     * Shared by all instances: set from outside through setDraft, cleared when the intent's
     * post_type is post_new, and read in the constructor to refill the title, the content and the
     * image path.
     */
    private static PostData draft;
    /**
     * Written only by setLastSavedTime and read only by getLastSavedTime; nothing else in this
     * class uses it.
     */
    private static long lastSavedTime = 0;
    private Activity activity;
    private ImageView imagePreview;
    private LinearLayout imageOptionsPanel;
    private EditText titleInput;
    private TopicPostData postTask;
    private EditText userNameInput;
    private EditText contentInput;
    private TipDialog tipDialog;
    private ProgressView progressView;
    private SuggestView suggestView;
    private PostTopicConfig nameConfig;
    /**
     * Path of the attached image. It starts from the intent's snap_path extra and may be replaced
     * by the draft or by a gallery pick. updateImagePreview sets it to null whenever it cannot
     * load the file, so after that method a non-null value means the thumbnail shows that file.
     */
    private String snapPath;
    private Intent intent;
    private Button postButton;
    private ResourceLoader resourceLoader;
    private LinearLayout rootLayout;
    /**
     * Created during field initialisation, before the constructor body runs, so it already exists
     * when the post button is wired to it.
     */
    private View.OnClickListener postClickListener = new PostSubmitClickListener(
            this);

    /**
     * Chains to the private Context constructor so the FrameLayout superclass is set up first.
     * Every field and child view is then created here, and the order of the steps matters: the
     * overlays are added after rootLayout so they draw on top, and the image check runs last.
     */
    public PostTopicView(Activity paramActivity, Intent paramIntent) {
        this(paramActivity);

        this.activity = paramActivity;
        this.intent = paramIntent;
        // A missing snap_path extra gives null, which updateImagePreview treats as no image.
        this.snapPath = this.intent.getStringExtra("snap_path");
        this.resourceLoader = ResourceLoader.getInstance(this.activity);

        rootLayout = new LinearLayout(this.activity);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        addView(rootLayout);

        HeaderView localHeaderView = new HeaderView(this.activity,
                this.intent);
        localHeaderView
                .setTitleText(StringResolver.get(StringIds.topic_header_title));
        rootLayout.addView(localHeaderView);
        ScrollView localScrollView = new ScrollView(this.activity);
        // A height of 0 with weight 1 gives the scroll area all the vertical space left between
        // the header and the post button, so the button stays at the bottom.
        localScrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,
                1.0F));
        rootLayout.addView(localScrollView);
        LinearLayout formLayout = new LinearLayout(
                this.activity);
        formLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setPadding(ViewUtils.dip2px(this.activity, 25.0F), 0,
                ViewUtils.dip2px(this.activity, 25.0F), 0);
        localScrollView.addView(formLayout);
        // This single LayoutParams object is given to both the user-name and the title field, so
        // any change to it affects both.
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this.activity, 44.0F));
        localLayoutParams1.topMargin = ViewUtils.dip2px(this.activity, 13.0F);
        int i = ViewUtils.dip2px(this.activity, 8.0F);
        this.userNameInput = new EditText(this.activity);
        // Hidden by default; only the stored-name check below can show it.
        this.userNameInput.setVisibility(View.GONE);
        this.userNameInput.setLayoutParams(localLayoutParams1);
        this.userNameInput.setHintTextColor(Color.LTGRAY);
        this.userNameInput.setHint(StringResolver
                .get(StringIds.topic_user_name_hint));
        this.userNameInput.setSingleLine();
        this.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.userNameInput.setGravity(Gravity.CENTER_VERTICAL);
        this.userNameInput.setPadding(i, 0, i, 0);
        this.userNameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        this.userNameInput.setTextColor(-13421773);
        setBgMdpi(this.userNameInput, "post_input_bg.9.png");
        formLayout.addView(this.userNameInput);

        String userName = AppState.userName;
        // Shows the field when no user name is stored, or when the stored name, upper-cased,
        // starts with the literal prefix tested here. In every other case the field stays hidden.
        if ((TextUtils.isEmpty(userName))
                || (userName.toUpperCase().startsWith("360U")))
            this.userNameInput.setVisibility(View.VISIBLE);

        this.titleInput = new EditText(this.activity);
        this.titleInput.setLayoutParams(localLayoutParams1);
        this.titleInput.setSingleLine();
        this.titleInput.setGravity(Gravity.CENTER_VERTICAL);
        this.titleInput.setHintTextColor(Color.LTGRAY);
        this.titleInput.setPadding(i, 0, i, 0);
        this.titleInput.setHint(StringResolver
                .get(StringIds.topic_title_hint));
        this.titleInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3F);
        this.titleInput.setTextColor(-13421773);
        setBgMdpi(this.titleInput, "post_input_bg.9.png");
        formLayout.addView(this.titleInput);
        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        localLayoutParams3.topMargin = ViewUtils.dip2px(this.activity, 13.0F);
        // Bordered container that holds the content text and the thumbnail. Its 100dp minimum
        // height keeps the box tall when both are small.
        LinearLayout localLinearLayout3 = new LinearLayout(
                this.activity);
        localLinearLayout3.setLayoutParams(localLayoutParams3);
        localLinearLayout3.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout3.setMinimumHeight(ViewUtils.dip2px(this.activity,
                100.0F));
        setBgMdpi(localLinearLayout3, "post_input_bg.9.png");
        formLayout.addView(localLinearLayout3);
        this.contentInput = new EditText(this.activity);
        LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.contentInput.setLayoutParams(localLayoutParams4);
        // The container draws the border, so the text field's own background is cleared.
        this.contentInput.setBackgroundColor(Color.TRANSPARENT);
        this.contentInput.setHintTextColor(Color.LTGRAY);
        this.contentInput.setHint(StringResolver
                .get(StringIds.topic_content_hint));
        this.contentInput.setLineSpacing(3.4F, 1.0F);
        this.contentInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3F);
        this.contentInput.setPadding(i, i, i, i);
        this.contentInput.setTextColor(-13421773);
        localLinearLayout3.addView(this.contentInput);
        LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        localLayoutParams5.leftMargin = i;
        localLayoutParams5.bottomMargin = (i * 2);
        // Thumbnail inside the content box. A tap on it goes to ImagePickClickListener, and
        // updateImagePreview sets its tag to yes or no to record whether it shows a real image.
        this.imagePreview = new ImageView(this.activity);
        this.imagePreview.setLayoutParams(localLayoutParams5);
        this.imagePreview.setBackgroundDrawable(this.resourceLoader
                .getDrawable("post_img_bg.9.png"));
        this.imagePreview.setScaleType(ScaleType.FIT_CENTER);
        this.imagePreview.setOnClickListener(new ImagePickClickListener(
                this));
        localLinearLayout3.addView(this.imagePreview);

        LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this.activity, 47.0F));
        localLayoutParams6.setMargins(ViewUtils.dip2px(this.activity, 25.0F),
                ViewUtils.dip2px(this.activity, 13.0F), ViewUtils.dip2px(
                        this.activity, 25.0F), ViewUtils.dip2px(this.activity,
                        10.0F));

        this.postButton = new Button(this.activity);
        this.postButton.setLayoutParams(localLayoutParams6);
        this.postButton.setTextColor(Color.WHITE);
        this.postButton.setText(StringResolver
                .get(StringIds.topic_post_btn));
        this.postButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);
        this.postButton.setOnClickListener(this.postClickListener);
        this.resourceLoader.setStateBackground(this.postButton, "dr_btn_normal.9.png",
                "dr_btn_press.9.png", "qihoo_button_orange_disabled.9.png");
        // Added to rootLayout rather than to the scrolling form, so it stays below the scroll area
        // and does not scroll with it.
        rootLayout.addView(this.postButton);

        // Receives the user-name field so the suggestion list can be placed just under it.
        this.suggestView = new SuggestView(this.activity, this.intent,
                this.userNameInput);
        addView(this.suggestView);

        // Full-size translucent overlay that starts hidden. A tap on its empty area goes to
        // HideImagePanelListener, and the bottom gravity keeps the option card at the foot of the
        // screen.
        this.imageOptionsPanel = new LinearLayout(this.activity);
        this.imageOptionsPanel.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.imageOptionsPanel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        this.imageOptionsPanel.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.imageOptionsPanel.setVisibility(View.GONE);
        this.imageOptionsPanel.setPadding(
                ViewUtils.dip2px(this.activity, 22.0F), 0,
                ViewUtils.dip2px(this.activity, 22.0F), 0);
        this.imageOptionsPanel.setOnClickListener(new HideImagePanelListener(
                this));
        addView(this.imageOptionsPanel);
        LinearLayout localLinearLayout5 = new LinearLayout(
                this.activity);
        localLinearLayout5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        localLinearLayout5.setBackgroundDrawable(this.resourceLoader
                .getDrawable("post_image_opt_bg.9.png"));
        localLinearLayout5.setOrientation(LinearLayout.VERTICAL);
        this.imageOptionsPanel.addView(localLinearLayout5);

        View localView1 = createOptionItem("post_image_opt_add.png",
                StringResolver.get(StringIds.topic_change_img_btn));
        localView1.setOnClickListener(new ClearImageListener(this));
        // The params object built in createOptionItem is changed in place and passed again, so the
        // first item gets a 16dp top margin instead of the default 13dp.
        LinearLayout.LayoutParams localLayoutParams8 = (LinearLayout.LayoutParams) localView1
                .getLayoutParams();
        localLayoutParams8.topMargin = ViewUtils.dip2px(this.activity, 16.0F);
        localLinearLayout5.addView(localView1, localLayoutParams8);

        View localView2 = createOptionItem("post_image_opt_del.png",
                StringResolver.get(StringIds.topic_del_img_btn));
        localView2.setOnClickListener(new ResetImageListener(this));
        localLinearLayout5.addView(localView2);

        // A null icon name makes createOptionItem leave out the icon, so the cancel item shows
        // text only.
        View localView3 = createOptionItem(null,
                StringResolver.get(StringIds.cancel));
        localView3.setOnClickListener(new CloseImagePanelListener(
                this));
        LinearLayout.LayoutParams localLayoutParams9 = (LinearLayout.LayoutParams) localView3
                .getLayoutParams();
        // An extra bottom margin on the last item keeps it off the card's lower edge.
        localLayoutParams9.bottomMargin = ViewUtils.dip2px(this.activity, 16.0F);
        localLinearLayout5.addView(localView3, localLayoutParams9);

        // Added last, so it draws above the form and both other overlays.
        this.progressView = new ProgressView(this.activity);
        this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.progressView.setMessage(StringResolver.get(StringIds.loading_tip));
        addView(this.progressView);

        // A new post discards any saved draft, so the restore step below is skipped. The toast
        // reports whether the intent carried an image path, using that path before anything can
        // replace it.
        if ("post_new".equals(this.intent.getStringExtra("post_type"))) {
            draft = null;

            if (!TextUtils.isEmpty(this.snapPath))
                ToastUtils.show(this.mContext, StringResolver
                        .get(StringIds.settings_save_picture_success)
                        + this.snapPath);
            else {
                ToastUtils.show(this.mContext, StringResolver
                        .get(StringIds.settings_save_picture_fail));
            }
        }

        // Restoring the draft replaces the intent's image path with the draft's path, even when
        // the draft's path is null.
        if (draft != null) {
            this.snapPath = draft.imagePath;
            this.titleInput.setText(draft.title);
            this.contentInput.setText(draft.content);
        }

        // Runs after the path has been chosen from the intent or the draft, so the path is checked
        // and the thumbnail matches it.
        updateImagePreview();

    }

    private PostTopicView(Context paramContext) {
        super(paramContext);
    }

    /**
     * Returns its argument, so a caller can assign the value and use it in one expression;
     * setDraft works the same way.
     */
    public static long setLastSavedTime(long paramLong) {
        lastSavedTime = paramLong;
        return paramLong;
    }

    /**
     * Builds one row of the image options card: a full-width, pressable row 49dp tall, with 16dp
     * side margins and a 13dp top margin, holding an optional 21x20dp icon and a centred label. An
     * empty or null icon name leaves out the icon. The returned view already carries its
     * LinearLayout params, which callers may adjust before adding it.
     */
    private View createOptionItem(String paramString1, String paramString2) {
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this.activity, 49.0F));
        localLayoutParams.leftMargin = ViewUtils.dip2px(this.activity, 16.0F);
        localLayoutParams.topMargin = ViewUtils.dip2px(this.activity, 13.0F);
        localLayoutParams.rightMargin = ViewUtils.dip2px(this.activity, 16.0F);

        LinearLayout localLinearLayout = new LinearLayout(
                this.activity);
        localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        localLinearLayout.setLayoutParams(localLayoutParams);
        localLinearLayout.setGravity(Gravity.CENTER);
        this.resourceLoader.setStateBackground(localLinearLayout,
                "quit_game_btn_normal.9.png", "quit_game_btn_press.9.png",
                "quit_game_btn_normal.9.png");

        LinearLayout.LayoutParams localLayoutParams2;
        if (!TextUtils.isEmpty(paramString1)) {
            localLayoutParams2 = new LinearLayout.LayoutParams(ViewUtils
                    .dip2px(this.activity, 21.0F), ViewUtils.dip2px(this.activity,
                    20.0F));
            localLayoutParams2.rightMargin = ViewUtils
                    .dip2px(this.activity, 5.0F);
            ImageView localImageView = new ImageView(this.activity);
            localImageView.setLayoutParams(localLayoutParams2);
            localImageView.setScaleType(ScaleType.FIT_XY);
            localImageView.setBackgroundDrawable(this.resourceLoader
                    .getDrawable(paramString1));
            localLinearLayout.addView(localImageView);
        }

        TextView localTextView = new TextView(this.activity);
        localTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        localTextView.setGravity(Gravity.CENTER);
        localTextView.setTextColor(-8092540);
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        localTextView.setText(paramString2);
        localLinearLayout.addView(localTextView);
        return localLinearLayout;
    }

    public static PostData setDraft(PostData paramPostData) {
        draft = paramPostData;
        return paramPostData;
    }

    /**
     * Opens the system gallery picker with request code 1000; onImagePicked handles a result code
     * and intent of the kind this picker returns.
     */
    public static void pickImage(PostTopicView paramPostTopicView) {
        Intent localIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        paramPostTopicView.activity.startActivityForResult(localIntent, 1000);
    }

    public static long getLastSavedTime() {
        return lastSavedTime;
    }

    /**
     * Static accessors like this one let the listener and callback classes, which receive the view
     * as a parameter, read its private fields.
     */
    public static Activity getActivity(PostTopicView paramPostTopicView) {
        return paramPostTopicView.activity;
    }

    public static LinearLayout getImageOptionsPanel(
            PostTopicView paramPostTopicView) {
        return paramPostTopicView.imageOptionsPanel;
    }

    public static PostData getDraft() {
        return draft;
    }

    public static ImageView getImagePreview(PostTopicView paramPostTopicView) {
        return paramPostTopicView.imagePreview;
    }

    /**
     * Checks snapPath in this order: it must name an existing regular file of at most 5242880
     * bytes, have an accepted extension, and decode without running out of memory. The first
     * failed check shows its own toast. When snapPath is empty or any check fails, the placeholder
     * image is shown instead. For example, a png of 6,000,000 bytes fails the size check, so the
     * placeholder appears and the tag becomes no.
     */
    private void updateImagePreview() {
        Bitmap localBitmap = null;
        if (!TextUtils.isEmpty(this.snapPath)) {
            File localFile = new File(this.snapPath);
            boolean fileExists = (localFile.isFile()) && (localFile.exists());
            if (fileExists) {
                // images larger than 5 MB are rejected
                if (localFile.length() > 5242880L) {
                    ToastUtils.show(this.activity, StringResolver
                            .get(StringIds.topic_img_over_limit_tips));
                } else if (!isValidImg(localFile.getName())) {
                    ToastUtils.show(this.activity, StringResolver
                            .get(StringIds.topic_img_type_error_tips));
                } else {
                    try {
                        // Asks for a 60dp square target, for example 120px a side at density 2, so
                        // the thumbnail needs little memory.
                        localBitmap = ViewUtils.decodeBitmap(localFile, ViewUtils
                                .dip2px(this.activity, 60.0F), ViewUtils
                                .dip2px(this.activity, 60.0F));

                    } catch (OutOfMemoryError localOutOfMemoryError) {
                        // An out-of-memory decode leaves the bitmap null, so the placeholder
                        // branch below takes over.
                        localOutOfMemoryError.printStackTrace();

                        ToastUtils
                                .show(this.activity,
                                        StringResolver
                                                .get(StringIds.topic_img_open_failed_tips));
                    }
                }

            } else {

                ToastUtils.show(this.activity, StringResolver
                        .get(StringIds.topic_img_not_exist_tips));
            }
        }

        String tag;
        if (localBitmap == null) {
            // Clearing the path here means getSnapPath returns null whenever the placeholder is
            // shown.
            this.snapPath = null;
            Bitmap localBitmap2 = this.resourceLoader
                    .getBitmap("post_no_img_normal.png");
            // The placeholder is resized to the same 60dp square as a decoded image, so the
            // thumbnail keeps its size either way.
            localBitmap = ViewUtils.resizeBitmap(localBitmap2, ViewUtils.dip2px(
                    this.activity, 60.0F), ViewUtils.dip2px(this.activity, 60.0F));
            tag = "no";
        } else {
            tag = "yes";
        }

        // The tag lets code that gets the thumbnail through getImagePreview tell a real image from
        // the placeholder.
        this.imagePreview.setTag(tag);

        this.imagePreview.setImageBitmap(localBitmap);
        // Hides the options overlay after every refresh so the new thumbnail is visible.
        if (this.imageOptionsPanel != null)
            this.imageOptionsPanel.setVisibility(View.GONE);
    }

    /**
     * Drops the path without refreshing the thumbnail; always returns null.
     */
    public static String clearSnapPath(PostTopicView paramPostTopicView) {
        paramPostTopicView.snapPath = null;
        return null;
    }

    public static ResourceLoader getResourceLoader(
            PostTopicView paramPostTopicView) {
        return paramPostTopicView.resourceLoader;
    }

    public static Intent getIntent(PostTopicView paramPostTopicView) {
        return paramPostTopicView.intent;
    }

    /**
     * When ActionDispatcher reports it is not available, shows a tip dialog. The dialog is built
     * once per view with a PostStatusCallback and reused on later presses. Otherwise, starts a
     * FetchForumListTask with a ForumQueryTask for this view and finishes the activity at once,
     * without waiting for the task.
     */
    public static void submitPost(PostTopicView paramPostTopicView) {
        if (!ActionDispatcher.isAvailable()) {
            if (paramPostTopicView.tipDialog == null) {
                paramPostTopicView.tipDialog = new TipDialog(paramPostTopicView.activity,
                        paramPostTopicView.intent);
                paramPostTopicView.tipDialog.callback = new PostStatusCallback(
                        paramPostTopicView);
            }

            paramPostTopicView.tipDialog.show();
        } else {
            FetchForumListTask localGetForumListTask = new FetchForumListTask(
                    paramPostTopicView.activity, paramPostTopicView.intent);
            localGetForumListTask.start(new ForumQueryTask(
                    paramPostTopicView));
            paramPostTopicView.activity.finish();
        }
    }

    public static SuggestView getSuggestView(PostTopicView paramPostTopicView) {
        return paramPostTopicView.suggestView;
    }

    public static Context getFrameContext(PostTopicView paramPostTopicView) {
        return paramPostTopicView.mContext;
    }

    /**
     * Returns the same mContext field as getFrameContext.
     */
    public static Context getAppContext(PostTopicView paramPostTopicView) {
        return paramPostTopicView.mContext;
    }

    public static ProgressView getProgressView(
            PostTopicView paramPostTopicView) {
        return paramPostTopicView.progressView;
    }

    /**
     * Re-enables the post button and restores its original label.
     */
    public static void resetPostButton(PostTopicView paramPostTopicView) {
        paramPostTopicView.postButton
                .setEnabled(true);
        paramPostTopicView.postButton.setText(StringResolver
                .get(StringIds.topic_post_btn));
    }

    public static EditText getUserNameInput(PostTopicView paramPostTopicView) {
        return paramPostTopicView.userNameInput;
    }

    /**
     * The three text getters trim whitespace, so a field holding only spaces gives an empty
     * string.
     */
    public static String getUserNameText(PostTopicView paramPostTopicView) {
        return paramPostTopicView.userNameInput.getText().toString().trim();
    }

    public static String getTitleText(PostTopicView paramPostTopicView) {
        return paramPostTopicView.titleInput.getText().toString().trim();
    }

    public static EditText getTitleInput(PostTopicView paramPostTopicView) {
        return paramPostTopicView.titleInput;
    }

    public static String getContentText(PostTopicView paramPostTopicView) {
        return paramPostTopicView.contentInput.getText().toString().trim();
    }

    public static String getSnapPath(PostTopicView paramPostTopicView) {
        return paramPostTopicView.snapPath;
    }

    public static EditText getContentInput(PostTopicView paramPostTopicView) {
        return paramPostTopicView.contentInput;
    }

    public static Button getPostButton(PostTopicView paramPostTopicView) {
        return paramPostTopicView.postButton;
    }

    /**
     * Builds the config once per view on first call, with a NameSettingCallback for this view
     * attached; later calls return the same object.
     */
    public static PostTopicConfig getNameConfig(
            PostTopicView paramPostTopicView) {
        if (paramPostTopicView.nameConfig == null) {
            paramPostTopicView.nameConfig = new PostTopicConfig(
                    paramPostTopicView.activity, paramPostTopicView.intent);
            paramPostTopicView.nameConfig.listener = new NameSettingCallback(
                    paramPostTopicView);
        }
        return paramPostTopicView.nameConfig;
    }

    /**
     * Creates and shows a new TipBar with the post-failure message on every call.
     */
    public static void showPostFailure(PostTopicView paramPostTopicView) {
        new TipBar(paramPostTopicView.activity,
                paramPostTopicView.intent).show(1, StringResolver
                .get(StringIds.topic_post_fail_tips));
    }

    /**
     * Same lazy pattern: one TopicPostData per view, created on first call with a
     * PostResultCallback for this view.
     */
    public static TopicPostData getPostTask(PostTopicView paramPostTopicView) {
        if (paramPostTopicView.postTask == null) {
            paramPostTopicView.postTask = new TopicPostData(
                    paramPostTopicView.activity, paramPostTopicView.intent);
            paramPostTopicView.postTask.callback = new PostResultCallback(
                    paramPostTopicView);
        }
        return paramPostTopicView.postTask;
    }

    // accepts only jpg, jpeg, gif and png file extensions
    private boolean isValidImg(String paramString) {
        // Wrapping the extension in bars before searching makes only whole entries match. For
        // example, png becomes |png| and is found, while pn becomes |pn| and is not, even though
        // pn appears inside png. An empty extension returns false without searching.
        String extension = ViewUtils.getFileExtension(paramString);
        boolean valid = false;
        String pipedExtension;
        if (!TextUtils.isEmpty(extension)) {
            pipedExtension = "|" + extension + "|";
            String message = "isValidImg() ----> filename = " + pipedExtension;

            Logger.debug(message);
            valid = "|jpg|jpeg|gif|png|".indexOf(pipedExtension) >= 0;
        }
        return valid;
    }

    /**
     * Reads the picked item's file path from the _data column through the content resolver, then
     * hands it to updateImagePreview, which checks the file and shows it.
     */
    public final void onImagePicked(int resultCode, Intent data) {
        // A cancelled pick or a missing result intent is ignored silently.
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            Uri localUri = data.getData();
            String[] arrayOfString = new String[1];
            arrayOfString[0] = "_data";
            Cursor localCursor = this.activity.getContentResolver().query(
                    localUri, arrayOfString, null, null, null);
            // A null cursor or one with no rows means no path was found. The not-found toast is
            // shown and snapPath keeps its old value.
            if ((localCursor != null) && (localCursor.getCount() > 0)) {
                localCursor.moveToFirst();
                int i = localCursor.getColumnIndex(arrayOfString[0]);
                this.snapPath = localCursor.getString(i);
                updateImagePreview();
                // The cursor is closed here and in the else branch, so it is released on both
                // paths.
                localCursor.close();
            } else {
                if (localCursor != null)
                    localCursor.close();
                ToastUtils.show(this.activity, StringResolver
                        .get(StringIds.topic_img_not_exist_tips));
            }
        }
    }

    /**
     * Closes at most one overlay per call, the suggestion list first and then the image options.
     * It returns true only when neither was showing, so true means no overlay was closed.
     */
    public final boolean handleBackPress() {
        boolean noOverlayOpen = false;
        if (this.suggestView.isShown())
            this.suggestView.hide();
        else if (this.imageOptionsPanel.isShown())
            this.imageOptionsPanel.setVisibility(View.GONE);
        else
            noOverlayOpen = true;
        return noOverlayOpen;
    }

    /**
     * On mdpi screens, loads the same file name from the Mdpi/ folder; for example,
     * post_input_bg.9.png becomes Mdpi/post_input_bg.9.png. On other screens, uses the name
     * unchanged.
     */
    public void setBgMdpi(View paramView, String paramString) {
        if (ViewUtils.isMdpi(mContext))
            this.resourceLoader.setBackground(paramView, "Mdpi/" + paramString);
        else
            this.resourceLoader.setBackground(paramView, paramString);
    }
}
