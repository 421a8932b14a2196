/*
 * Builds a full-screen phone-binding form in code and runs it as a small state machine of step
 * objects. The constructor lays out the whole form and then hides it: a title bar, hint texts,
 * password, phone and SMS-code rows (each with a tip bubble and a clear icon), action buttons, a
 * success row and two progress overlays. show() reads the saved step code from the
 * BindPhoneIntent's Intent extras, and switchState builds or reuses that step, then runs its
 * initViews and onSubmit. Step and listener classes work the view through the public static
 * helpers, which toggle rows, validate input, hold tip strings, and keep the attempt and countdown
 * counters. The Intent extras carry shared state between steps, and callback delivers the final
 * result to a listener or to the host activity.
 */
package com.garvotor.outsdk.bindphone.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.LoginTypeParser;
import com.garvotor.outsdk.BindPhoneIntent;
import com.garvotor.outsdk.SmsCountdownTask;
import com.garvotor.outsdk.SmsCodeTextWatcher;
import com.garvotor.outsdk.SmsCodeFocusListener;
import com.garvotor.outsdk.SmsCodeClearListener;
import com.garvotor.outsdk.BindSkipClickListener;
import com.garvotor.outsdk.BindBackClickListener;
import com.garvotor.outsdk.BindPasswordTextWatcher;
import com.garvotor.outsdk.BindPasswordFocusListener;
import com.garvotor.outsdk.BindPasswordClearListener;
import com.garvotor.outsdk.PhoneNumTextWatcher;
import com.garvotor.outsdk.PhoneNumFocusListener;
import com.garvotor.outsdk.PhoneNumClearListener;
import com.garvotor.outsdk.BindStepState;
import com.garvotor.outsdk.BindResultListener;
import com.garvotor.outsdk.BindSuccessStep;
import com.garvotor.outsdk.BindStartStep;
import com.garvotor.outsdk.PhoneInputStep;
import com.garvotor.outsdk.SmsCodeSendPresenter;
import com.garvotor.outsdk.PasswordVerifyPresenter;
import com.garvotor.outsdk.LoginVerifyPresenter;
import com.garvotor.outsdk.PhoneBindingPresenter;
import com.garvotor.outsdk.ViewIds;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.LayoutHelper;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.utils.ProgressView;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.view.ProgressBarView;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every child view is created once in the constructor; after that only visibility and text change.
 * The current step object decides which parts are visible by calling the static helpers below.
 */
public class BindPhoneView extends RelativeLayout {

    /**
     * Step codes understood by switchState. The same int is saved in the intent extra
     * "bpi_ui_state" so that show() can resume a step. 0 is also the default when no step has been
     * saved yet.
     */
    private static final int STATE_USER_REVIEW = 0;
    private static final int PASSWORD_VERIFY_VIEW = 1;
    private static final int MOBILE_SMS_CODE_AUTH_VIEW = 2;
    /**
     * Counter owned by the steps. It changes only through resetAttemptCount and
     * incrementAttemptCount, and is read through getAttemptCount.
     */
    private int attemptCount;
    private Button confirmButton;
    private ImageView backButton;
    private Activity activity;
    private BindPhoneIntent info;
    /**
     * Cache of step objects keyed by step code, filled lazily by switchState. Returning to a code
     * reuses the same instance, which is what lets the equals check in switchState skip a repeat
     * switch.
     */
    private SparseArray<BindStepState> states = new SparseArray<BindStepState>();
    /**
     * The step in charge. It stays null until the first switchState, and while it is null
     * handleBackPress reports the press as not handled.
     */
    private BindStepState currentState;
    private LayoutHelper layoutHelper;
    private TextView userHintText;
    private TextView suggestText;
    private TextView bindInfoText;
    private View passwordRow;
    private View phoneNumRow;
    private EditText phoneNumEdit;
    private ImageView phoneNumClear;
    private TextView smsCodeTipView;
    private View smsCodeRow; // 验证码组。内包含验证码编辑框、获取验证码按钮
    private EditText smsCodeEdit;
    private ImageView smsCodeClear;
    private Button sendSmsButton; // 获取验证码按钮
    private TextView successText; // 成功提示
    private View successRow;
    private ProgressView loadingView;
    private ProgressBarView progressBarView;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this view. countdownTask is posted and removed here.
     */
    private Handler handler = new Handler();
    /**
     * Loaded with COUNTDOWN_TIME by startCountdown and zeroed by stopCountdown or clearCountdown.
     * Steps read it with getCountdown and step it with decrementCountdown.
     */
    private int countdown = 0; // 短信验证码倒计时开始状态
    private static final int COUNTDOWN_TIME = 120;
    /**
     * One shared runnable instance, so removeCallbacks in startCountdown and callback can cancel
     * exactly the pending tick.
     */
    private Runnable countdownTask = new SmsCountdownTask(this);
    private View.OnClickListener skipListener = new BindSkipClickListener(this);
    /**
     * Optional receiver of the final result. When null, callback reports to the host activity
     * instead and finishes it.
     */
    private BindResultListener stateListener;
    /**
     * Each tip string pairs with one tip view. A non-empty string makes the matching show method
     * display the bubble with that text; null or empty hides it.
     */
    private String passwordTip = null;
    private TextView passwordTipView;
    private EditText passwordEdit;
    private ImageView passwordClear;
    private String phoneNumTip = null;
    private TextView phoneNumTipView;
    private String smsCodeTip = null;
    private TextView titleText;
    private Button nextButton;
    private Button skipButton;
    private View sendSmsNote;

    /**
     * Views are created from top to bottom, and the order of addView calls on contentLayout is
     * their vertical order on screen. The view ends as GONE, so nothing appears until show() is
     * called.
     */
    public BindPhoneView(Activity activity, BindPhoneIntent info) {
        super(activity);
        this.activity = activity;
        this.info = info;
        this.layoutHelper = new LayoutHelper(activity);
        setLayoutParams(createRelativeParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        RelativeLayout titleLayout = new RelativeLayout(this.activity);
        titleLayout.setLayoutParams(createLinearParams(RelativeLayout.LayoutParams.MATCH_PARENT, 38));
        setBg(titleLayout, "reg_title_bg.9.png");
        LinearLayout innerTitleLayout = new LinearLayout(this.activity);
        RelativeLayout.LayoutParams params = createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 34);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        innerTitleLayout.setLayoutParams(params);
        innerTitleLayout.setGravity(Gravity.CENTER);
        ImageView logoImage = new ImageView(this.activity);
        LinearLayout.LayoutParams logoParams = createLinearParams(18, 18);
        logoParams.rightMargin = dp(8);
        logoImage.setLayoutParams(logoParams);
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        setBg(logoImage, "reg_logo.png");
        innerTitleLayout.addView(logoImage);
        titleText = new TextView(this.activity);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        innerTitleLayout.addView(titleText);
        titleLayout.addView(innerTitleLayout);
        backButton = new ImageView(this.activity);
        RelativeLayout.LayoutParams backParams = createRelativeParams(42, 38);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton.setLayoutParams(backParams);
        setImg(backButton, "reg_title_back.png");
        backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = dp(14);
        int bottom = dp(12);
        setBg(backButton, "reg_title_btn_back_normal.9.png", "reg_title_btn_back_press.9.png", null);
        backButton.setPadding(padding, bottom, padding, bottom);
        backButton.setOnClickListener(new BindBackClickListener(this));
        titleLayout.addView(backButton);
        // The title bar gets an id so the scroll view below can be placed BELOW it in this
        // RelativeLayout.
        titleLayout.setId(ViewIds.TITLE_LAYOUT_ID.ordinal());
        addView(titleLayout);
        ScrollView contentScrollView = new ScrollView(this.activity);
        RelativeLayout.LayoutParams scrollParams = createRelativeParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollParams.addRule(RelativeLayout.BELOW, ViewIds.TITLE_LAYOUT_ID.ordinal());
        scrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentScrollView.setLayoutParams(scrollParams);
        contentScrollView.setVerticalScrollBarEnabled(true);
        LinearLayout contentLayout = new LinearLayout(this.activity);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                layoutHelper.toPx(RelativeLayout.LayoutParams.MATCH_PARENT),
                layoutHelper.toPx(RelativeLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setLayoutParams(containerParams);
        contentLayout.setPadding(dp(20), 0, dp(20), 0);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.userHintText = new TextView(this.activity);
        LinearLayout.LayoutParams txtTisParams = createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        txtTisParams.topMargin = dp(30);
        txtTisParams.bottomMargin = dp(12);
        userHintText.setLayoutParams(txtTisParams);
        userHintText.setGravity(Gravity.LEFT);
        // Single line with a middle ellipsis, so a long user name keeps both its start and its end
        // visible.
        userHintText.setSingleLine(true);
        userHintText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        userHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        contentLayout.addView(userHintText);
        this.suggestText = new TextView(this.activity);
        LinearLayout.LayoutParams suggestParams = createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        suggestParams.bottomMargin = dp(12);
        suggestText.setLayoutParams(suggestParams);
        suggestText.setGravity(Gravity.LEFT);
        suggestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        suggestText.setTextColor(Color.BLACK);
        contentLayout.addView(suggestText);
        bindInfoText = new TextView(this.activity);
        LinearLayout.LayoutParams bindInfoParams = createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bindInfoParams.bottomMargin = dp(12);
        bindInfoText.setLayoutParams(bindInfoParams);
        bindInfoText.setGravity(Gravity.LEFT);
        bindInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        bindInfoText.setTextColor(Color.BLACK);
        contentLayout.addView(bindInfoText);
        passwordTipView = new TextView(this.activity);
        LinearLayout.LayoutParams tipPwdParams = createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative top margin lifts the tip bubble so it overlaps the bottom of the view above
        // it, by dp(6) plus the extra overlap from ViewUtils. The phone and SMS tips use the same
        // offset.
        tipPwdParams.topMargin = -(dp(6) + ViewUtils.getTipOverlap(activity));
        passwordTipView.setLayoutParams(tipPwdParams);
        passwordTipView.setPadding(dp(8), dp(3), dp(8), dp(3));
        passwordTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
        passwordTipView.setTextColor(0xffe46052);
        setBg(passwordTipView, "tip_bg.9.png");
        // Tips start hidden. One appears only after a tip string is set and the matching show
        // method runs.
        hidePasswordTip();
        contentLayout.addView(passwordTipView);
        LinearLayout passwordLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams pwdRowParams = createLinearParams(LayoutParams.MATCH_PARENT, 50);
        pwdRowParams.bottomMargin = dp(12);
        passwordLayout.setLayoutParams(pwdRowParams);
        passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
        passwordLayout.setGravity(Gravity.CENTER_VERTICAL);
        setBgMdpi(passwordLayout, "input_box_.9.png");
        passwordLayout.setPadding(dp(5), dp(4), dp(8), dp(2));
        TextView labelPwd = new TextView(this.activity);
        labelPwd.setLayoutParams(createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelPwd.setTextColor(Color.BLACK);
        labelPwd.setText(StringResolver.getString(StringIds.login_password_is));
        labelPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        passwordLayout.addView(labelPwd);
        passwordEdit = new EditText(this.activity);
        LinearLayout.LayoutParams editParams = createLinearParams(0, LayoutParams.WRAP_CONTENT);
        editParams.weight = 1;
        passwordEdit.setLayoutParams(editParams);
        passwordEdit.setId(ViewIds.PASSWORD_EDIT_ID.ordinal());
        passwordEdit.setPadding(dp(10), 0, 0, 0);
        passwordEdit.setBackgroundColor(Color.TRANSPARENT);
        passwordEdit.setTextColor(Color.BLACK);
        passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        passwordEdit.setHintTextColor(Color.LTGRAY);
        passwordEdit.setHint(StringResolver.getString(StringIds.input_password_hint));
        passwordEdit.setSingleLine();
        // Combining the text class with the password variation masks each character as it is
        // typed.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.addTextChangedListener(new BindPasswordTextWatcher(this));
        passwordEdit.setOnFocusChangeListener(new BindPasswordFocusListener(this));
        passwordLayout.addView(passwordEdit);
        passwordClear = new ImageView(this.activity);
        passwordClear.setLayoutParams(createLinearParams(19, 20));
        setBg(passwordClear, "del.png");
        // The clear icon starts GONE. focusAndToggleClear later shows it only when the edit holds
        // text; the same applies to the phone and SMS rows.
        passwordClear.setVisibility(View.GONE);
        passwordClear.setOnClickListener(new BindPasswordClearListener(this));
        passwordLayout.addView(passwordClear);
        passwordRow = passwordLayout;
        contentLayout.addView(passwordRow);
        phoneNumTipView = new TextView(this.activity);
        LinearLayout.LayoutParams tipParams = createLinearParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = -(dp(6) + ViewUtils.getTipOverlap(activity));
        phoneNumTipView.setLayoutParams(tipParams);
        phoneNumTipView.setPadding(dp(8), dp(3), dp(8), dp(3));
        phoneNumTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
        phoneNumTipView.setTextColor(0xffe46052);
        setBg(phoneNumTipView, "tip_bg.9.png");
        hidePhoneTip();
        contentLayout.addView(phoneNumTipView);
        LinearLayout phoneNumLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams phoneRowParams = createLinearParams(
                LayoutParams.MATCH_PARENT, 50);
        phoneRowParams.bottomMargin = dp(12);
        phoneNumLayout.setLayoutParams(phoneRowParams);
        phoneNumLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneNumLayout.setGravity(Gravity.CENTER_VERTICAL);
        setBgMdpi(phoneNumLayout, "input_box_.9.png");
        phoneNumLayout.setPadding(dp(5), dp(4), dp(8), dp(2));
        TextView labelPhoneNum = new TextView(this.activity);
        labelPhoneNum.setLayoutParams(createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelPhoneNum.setTextColor(Color.BLACK);
        labelPhoneNum.setText(StringResolver.getString(StringIds.phone_num_is));
        labelPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        phoneNumLayout.addView(labelPhoneNum);
        phoneNumEdit = new EditText(this.activity);
        LinearLayout.LayoutParams editLayoutParams = createLinearParams(0, LayoutParams.WRAP_CONTENT);
        editLayoutParams.weight = 1;
        phoneNumEdit.setLayoutParams(editLayoutParams);
        phoneNumEdit.setId(ViewIds.PHONE_NUM_EDIT_ID.ordinal());
        phoneNumEdit.setPadding(dp(10), 0, 0, 0);
        phoneNumEdit.setBackgroundColor(Color.TRANSPARENT);
        phoneNumEdit.setTextColor(Color.BLACK);
        phoneNumEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        phoneNumEdit.setHintTextColor(Color.LTGRAY);
        phoneNumEdit.setHint(StringResolver.getString(StringIds.input_phone_num_hint));
        phoneNumEdit.setSingleLine();
        // The phone input type brings up a dial-style keypad. The 20-character filter caps the raw
        // input, while checkPhoneNum applies its own 11 to 14 length rule to digit-only input.
        phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        phoneNumEdit.addTextChangedListener(new PhoneNumTextWatcher(this));
        phoneNumEdit.setOnFocusChangeListener(new PhoneNumFocusListener(this));
        phoneNumLayout.addView(phoneNumEdit);
        phoneNumClear = new ImageView(this.activity);
        phoneNumClear.setLayoutParams(createLinearParams(19, 20));
        setBg(phoneNumClear, "del.png");
        phoneNumClear.setVisibility(View.GONE);
        phoneNumClear.setOnClickListener(new PhoneNumClearListener(this));
        phoneNumLayout.addView(phoneNumClear);
        phoneNumRow = phoneNumLayout;
        contentLayout.addView(phoneNumRow);
        TextView sendSmsNoteText = new TextView(this.activity);
        LinearLayout.LayoutParams sendSmsNoteParams = createLinearParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sendSmsNoteParams.bottomMargin = dp(18);
        sendSmsNoteText.setLayoutParams(sendSmsNoteParams);
        sendSmsNoteText.setTextColor(0xffb2b2b2);
        sendSmsNoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sendSmsNoteText.setText(StringResolver.getString(StringIds.send_sms_code_note));
        // Kept as a field so updateSendSmsNote and hideSendSmsNote can toggle it later. It is
        // visible only when the info asks for auto verification.
        sendSmsNote = sendSmsNoteText;
        contentLayout.addView(sendSmsNote);
        smsCodeTipView = new TextView(this.activity);
        LinearLayout.LayoutParams smsTipParams = createLinearParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        smsTipParams.topMargin = -(dp(6) + ViewUtils.getTipOverlap(activity));
        smsCodeTipView.setLayoutParams(smsTipParams);
        smsCodeTipView.setPadding(dp(8), dp(3), dp(8), dp(3));
        smsCodeTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
        smsCodeTipView.setTextColor(0xffe46052);
        setBg(smsCodeTipView, "tip_bg.9.png");
        hideSmsTip();
        contentLayout.addView(smsCodeTipView);
        LinearLayout smsCodeLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams smsRowParams = createLinearParams(
                LayoutParams.MATCH_PARENT, 50);
        smsRowParams.bottomMargin = dp(12);
        smsCodeLayout.setLayoutParams(smsRowParams);
        smsCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        smsCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout smsCodeEditWrapper = new LinearLayout(this.activity);
        LinearLayout.LayoutParams smsCodeEditWrapperParams = createLinearParams(
                0, 50);
        smsCodeEditWrapperParams.weight = 1;
        smsCodeEditWrapper.setLayoutParams(smsCodeEditWrapperParams);
        smsCodeEditWrapper.setOrientation(LinearLayout.HORIZONTAL);
        smsCodeEditWrapper.setGravity(Gravity.CENTER_VERTICAL);
        setBgMdpi(smsCodeEditWrapper, "input_box_.9.png");
        smsCodeEditWrapper.setPadding(dp(5), dp(4), dp(8), dp(2));
        TextView labelSmsCode = new TextView(this.activity);
        LinearLayout.LayoutParams labelSmsCodeParams = createLinearParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelSmsCode.setLayoutParams(labelSmsCodeParams);
        labelSmsCode.setTextColor(Color.BLACK);
        labelSmsCode.setText(StringResolver.getString(StringIds.sms_code_is));
        labelSmsCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        smsCodeEditWrapper.addView(labelSmsCode);
        smsCodeEdit = new EditText(this.activity);
        LinearLayout.LayoutParams smsEditLayoutParams = createLinearParams(0, LayoutParams.WRAP_CONTENT);
        smsEditLayoutParams.weight = 1;
        smsCodeEdit.setLayoutParams(smsEditLayoutParams);
        smsCodeEdit.setId(ViewIds.SMS_CODE_EDIT_ID.ordinal());
        smsCodeEdit.setPadding(dp(10), 0, 0, 0);
        smsCodeEdit.setBackgroundColor(Color.TRANSPARENT);
        smsCodeEdit.setTextColor(Color.BLACK);
        smsCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        smsCodeEdit.setHintTextColor(Color.LTGRAY);
        smsCodeEdit.setHint(StringResolver.getString(StringIds.input_sms_code_hint));
        smsCodeEdit.setSingleLine();
        // The SMS code uses the same phone keypad and 20-character cap as the phone number field.
        smsCodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        smsCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        smsCodeEdit.addTextChangedListener(new SmsCodeTextWatcher(this));
        smsCodeEdit.setOnFocusChangeListener(new SmsCodeFocusListener(this));
        smsCodeEditWrapper.addView(smsCodeEdit);
        smsCodeClear = new ImageView(this.activity);
        LinearLayout.LayoutParams smsCodeClearParams = createLinearParams(19, 20);
        smsCodeClear.setLayoutParams(smsCodeClearParams);
        setBg(smsCodeClear, "del.png");
        smsCodeClear.setVisibility(View.GONE);
        smsCodeClear.setOnClickListener(new SmsCodeClearListener(this));
        smsCodeEditWrapper.addView(smsCodeClear);
        smsCodeLayout.addView(smsCodeEditWrapper);
        sendSmsButton = new Button(this.activity);
        LinearLayout.LayoutParams sendSmsButtonLayoutParams = createLinearParams(
                0, 50);
        // Both children have zero width, so the row's width is split by weight 1 to 0.6: the edit
        // group takes 1/1.6, which is 62.5%, and the button takes 37.5%.
        sendSmsButtonLayoutParams.weight = (float) 0.6;
        sendSmsButton.setLayoutParams(sendSmsButtonLayoutParams);
        sendSmsButton.setTextColor(Color.BLACK);
        sendSmsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        setBg(sendSmsButton, "quit_game_btn_normal.9.png", "quit_game_btn_press.9.png", null);
        sendSmsButton.setText(StringResolver.getString(StringIds.get_sms_code));
        smsCodeLayout.addView(sendSmsButton);
        smsCodeRow = smsCodeLayout;
        contentLayout.addView(smsCodeRow);
        // No text is set here. showNextStepButton and showBindButton set it depending on the step
        // and the mode; outside modify mode, showNextStepButton only makes it visible.
        nextButton = new Button(this.activity);
        LinearLayout.LayoutParams nextParams = createLinearParams(LayoutParams.MATCH_PARENT, 50);
        nextParams.bottomMargin = dp(12);
        nextButton.setLayoutParams(nextParams);
        nextButton.setTextColor(Color.WHITE);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        setBg(nextButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", null);
        contentLayout.addView(nextButton);
        skipButton = new Button(this.activity);
        LinearLayout.LayoutParams skipParams = createLinearParams(LayoutParams.MATCH_PARENT, 50);
        skipParams.bottomMargin = dp(12);
        skipButton.setLayoutParams(skipParams);
        skipButton.setTextColor(0xff666666);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        setBg(skipButton, "quit_game_btn_normal.9.png", "quit_game_btn_press.9.png", null);
        // Among the buttons under the form, only the skip button gets a click listener here.
        // nextButton, sendSmsButton and confirmButton are handed out through getNextButton,
        // getSendSmsButton and getConfirmButton.
        skipButton.setOnClickListener(skipListener);
        contentLayout.addView(skipButton);
        successRow = new LinearLayout(this.activity);
        LinearLayout.LayoutParams successRowParams = createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        successRowParams.topMargin = dp(25);
        successRowParams.bottomMargin = dp(25);
        successRow.setLayoutParams(successRowParams);
        ImageView imageView = new ImageView(this.activity);
        LinearLayout.LayoutParams imageParams = createLinearParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.rightMargin = dp(10);
        imageView.setLayoutParams(imageParams);
        imageView.setPadding(dp(5), dp(5), dp(5), dp(5));
        // The success icon is optional. If the asset loader returns null, the image is hidden
        // instead of being left as an empty padded box beside the text.
        Drawable successDrawable = layoutHelper.assetLoader.getDrawable("qihoo_pay_sucess.png");
        if (successDrawable != null) {
            setBg(imageView, successDrawable);
        } else {
            imageView.setVisibility(View.GONE);
        }
        ((LinearLayout) successRow).addView(imageView);
        successText = new TextView(this.activity);
        LinearLayout.LayoutParams successTextParams = createLinearParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        successTextParams.gravity = Gravity.CENTER_VERTICAL;
        successText.setLayoutParams(successTextParams);
        successText.setTextColor(Color.BLACK);
        successText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        ((LinearLayout) successRow).addView(successText);
        contentLayout.addView(successRow);
        TextView bindPhoneAttentionText = new TextView(this.activity);
        LinearLayout.LayoutParams bindPhoneAttentionParams = createLinearParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bindPhoneAttentionParams.bottomMargin = dp(12);
        bindPhoneAttentionText.setLayoutParams(bindPhoneAttentionParams);
        bindPhoneAttentionText.setTextColor(0xffb2b2b2);
        bindPhoneAttentionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bindPhoneAttentionText.setLineSpacing(0, 1.5f);
        bindPhoneAttentionText.setText(StringResolver.getString(StringIds.bind_phone_note));
        contentLayout.addView(bindPhoneAttentionText);
        confirmButton = new Button(this.activity);
        LinearLayout.LayoutParams confirmParams = createLinearParams(LayoutParams.MATCH_PARENT, 50);
        confirmParams.bottomMargin = dp(12);
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.7f);
        setBg(confirmButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", null);
        confirmButton.setText(StringResolver.getString(StringIds.confirm));
        contentLayout.addView(confirmButton);
        contentScrollView.addView(contentLayout);
        addView(contentScrollView);
        // Both overlays are added after the scroll view, so they draw on top of the form. They
        // start hidden, and steps reach them through getLoadingView and getProgressBarView.
        loadingView = new ProgressView(this.activity);
        loadingView.setBackgroundColor(0x59282828);
        loadingView.hide();
        addView(loadingView);
        progressBarView = new ProgressBarView(this.activity);
        progressBarView.setNoteText(StringResolver.getString(StringIds.phone_num_verifing));
        // The progress bar runs from 0 to a maximum of 100 and starts at 0.
        progressBarView.setMax(100);
        progressBarView.setProgress(0);
        progressBarView.hide();
        addView(progressBarView);
        // Hidden until show() picks a step and makes the view visible.
        setVisibility(View.GONE);
    }

    /**
     * The static helpers from here on take the view as an argument and expose its private widgets
     * and fields to code outside this class.
     */
    public static ProgressView getLoadingView(BindPhoneView view) {
        return view.loadingView;
    }

    public static ProgressBarView getProgressBarView(BindPhoneView view) {
        return view.progressBarView;
    }

    /**
     * The title depends only on the mode flag: modify mode gets the modify title, and any other
     * case gets the first-time binding title.
     */
    public static void showTitle(BindPhoneView view) {
        if (view.info.isModifyMode()) {
            view.titleText.setText(StringResolver.getString(StringIds.modify_bind_phone_title));
        } else {
            view.titleText.setText(StringResolver.getString(StringIds.bind_phone_title));
        }
    }

    public static BindPhoneIntent getInfo(BindPhoneView view) {
        return view.info;
    }

    /**
     * Forwards to selectStateByInfo, which goes to step 5 or step 7 depending on the auto-verify
     * flag.
     */
    public static void selectNextState(BindPhoneView view) {
        view.selectStateByInfo();
    }

    /**
     * The user name is HTML-escaped before it is put into the format string, so markup characters
     * in the name stay literal text when Html.fromHtml parses the result. An empty name hides the
     * hint line instead.
     */
    public static void showUserHint(BindPhoneView view) {
        if (!TextUtils.isEmpty(view.info.getUserName())) {
            TextView hintText = view.userHintText;
            String userName = view.info.getUserName();
            hintText.setText(Html.fromHtml(userName != null
                    ? String.format(StringResolver.getString(StringIds.user360_html), TextUtils.htmlEncode(userName))
                    : ""));
            view.userHintText.setVisibility(View.VISIBLE);
        } else {
            view.hideUserHint();
        }
    }

    /**
     * Text is set only in modify mode, but the view is made visible in both modes. Outside modify
     * mode it therefore shows whatever text it already holds.
     */
    public static void showBindInfo(BindPhoneView view) {
        if (view.info.isModifyMode()) {
            TextView infoText = view.bindInfoText;
            String phoneNum = LoginTypeParser.normalizePhoneNum(view.info.getBoundPhoneNum());
            // Masking example: the normalized number 13812345678 becomes 138****678 before it is
            // placed in the modify text.
            if (!TextUtils.isEmpty(phoneNum)) {
                // 只显示号码的前三位和后三位
                String maskedPhoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 3);
                phoneNum = String.format(StringResolver.getString(StringIds.modify_bind_text), maskedPhoneNum);
            }
            // When normalization gives an empty result, that empty value is set directly, with no
            // mask and no format string.
            infoText.setText(phoneNum);
        }
        view.bindInfoText.setVisibility(View.VISIBLE);
    }

    /**
     * Showing the row also re-checks passwordTip, so a pending tip reappears together with the
     * row.
     */
    public static void showPasswordRow(BindPhoneView view) {
        view.passwordRow.setVisibility(View.VISIBLE);
        view.showPasswordTip();
    }

    /**
     * Outside modify mode the button keeps its previous text and is only made visible.
     */
    public static void showNextStepButton(BindPhoneView view) {
        if (view.info.isModifyMode()) {
            view.nextButton.setText(StringResolver.getString(StringIds.next_step));
        }
        view.nextButton.setVisibility(View.VISIBLE);
    }

    public static void refreshPasswordTip(BindPhoneView view) {
        view.showPasswordTip();
    }

    public static Button getNextButton(BindPhoneView view) {
        return view.nextButton;
    }

    /**
     * The skip button shows cancel wording in modify mode and do-it-later wording otherwise, and
     * is always made visible.
     */
    public static void showSkipButton(BindPhoneView view) {
        if (view.info.isModifyMode()) {
            view.skipButton.setText(StringResolver.getString(StringIds.cancel_modify));
        } else {
            view.skipButton.setText(StringResolver.getString(StringIds.do_it_later));
        }
        view.skipButton.setVisibility(View.VISIBLE);
    }

    public static Activity getHostActivity(BindPhoneView view) {
        return view.activity;
    }

    public static void showSuggestText(BindPhoneView view) {
        if (view.info.isModifyMode()) {
            view.suggestText.setText(StringResolver.getString(StringIds.suggest_bind_new_phone_text));
        } else {
            view.suggestText.setText(StringResolver.getString(StringIds.suggest_bind_text));
        }
        view.suggestText.setVisibility(View.VISIBLE);
    }

    public static void showPhoneNumRow(BindPhoneView view) {
        view.phoneNumRow.setVisibility(View.VISIBLE);
        view.showPhoneTip();
    }

    /**
     * The note is shown only for auto verification, the same case in which updateSmsRow hides the
     * SMS row.
     */
    public static void updateSendSmsNote(BindPhoneView view) {
        if (view.info.isAutoVerify()) {
            view.sendSmsNote.setVisibility(View.VISIBLE);
        } else {
            view.sendSmsNote.setVisibility(View.GONE);
        }
    }

    public static void showBindButton(BindPhoneView view) {
        if (view.info.isModifyMode()) {
            view.nextButton.setText(StringResolver.getString(StringIds.bind_new_phone));
        } else {
            view.nextButton.setText(StringResolver.getString(StringIds.bind_phone_now));
        }
        view.nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the trimmed input in a fixed order and leaves one tip per failure. It returns true
     * only for a recognised phone number that differs from the bound one. Example: "12345" is all
     * digits and shorter than 11, so if isPhoneNum rejects it, the length tip is shown.
     */
    public static boolean checkPhoneNum(BindPhoneView view) {
        boolean valid = false;
        String phoneNum = view.phoneNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            view.phoneNumTip = StringResolver.getString(StringIds.phone_num_cannot_empty);
            view.showPhoneTip();
        } else if (LoginTypeParser.isPhoneNum(phoneNum)) {
            // Both sides are normalized, so a difference in formatting does not hide that the
            // number is already bound.
            if (LoginTypeParser.normalizePhoneNum(phoneNum).equals(LoginTypeParser.normalizePhoneNum(view.info.getBoundPhoneNum()))) {
                view.phoneNumTip = StringResolver.getString(StringIds.already_bind_this_phone_num);
                view.showPhoneTip();
            } else {
                // The trimmed input, not the normalized form, is stored in the intent extra for
                // later steps. The tip is then cleared so the bubble goes away.
                view.info.intent.putExtra("bpi_new_phone_num", phoneNum);
                view.phoneNumTip = null;
                view.hidePhoneTip();
                valid = true;
            }
        } else if (LoginTypeParser.isDigits(phoneNum) && (phoneNum.length() > 14 || phoneNum.length() < 11)) {
            view.phoneNumTip = StringResolver.getString(StringIds.phone_num_length_illegal);
            view.showPhoneTip();
        } else {
            view.phoneNumTip = StringResolver.getString(StringIds.wrong_phone_num_pls_input_again);
            view.showPhoneTip();
        }
        return valid;
    }

    /**
     * Auto-verify mode hides the SMS row together with its tip. Otherwise the row is shown along
     * with any pending smsCodeTip.
     */
    public static void updateSmsRow(BindPhoneView view) {
        if (view.info.isAutoVerify()) {
            view.hideSmsRow();
        } else {
            view.showSmsRow();
        }
    }

    /**
     * Returns the normalized number from the info, or null after setting a tip. The length check
     * runs on the raw string, and 11 to 14 characters passes. Example: 10 characters sets the
     * length tip and only shows it. An empty number, or one that normalizes to empty, sets a tip
     * and calls selectStateByInfo instead, which does nothing if that step is already current.
     */
    public static String resolvePhoneNum(BindPhoneView view) {
        String phoneNum = view.info.getPhoneNum();
        if (!TextUtils.isEmpty(phoneNum)) {
            if (phoneNum.length() <= 14 && phoneNum.length() >= 11) {
                String normalized = LoginTypeParser.normalizePhoneNum(phoneNum);
                if (!TextUtils.isEmpty(normalized)) {
                    return normalized;
                }
                view.phoneNumTip = StringResolver.getString(StringIds.wrong_phone_num_pls_input_again);
                view.selectStateByInfo();
            } else {
                view.phoneNumTip = StringResolver.getString(StringIds.phone_num_length_illegal);
                view.showPhoneTip();
            }
        } else {
            view.phoneNumTip = StringResolver.getString(StringIds.phone_num_cannot_empty);
            view.selectStateByInfo();
        }
        return null;
    }

    /**
     * An empty extra is turned into null, so callers only need to test for one "no code" value.
     */
    public static String getSmsCode(BindPhoneView view) {
        String smsCode = view.info.intent.getStringExtra("bpi_sms_code");
        return TextUtils.isEmpty(smsCode) ? null : smsCode;
    }

    /**
     * Returns the normalized bound number, or null when the stored number or its normalized form
     * is empty.
     */
    public static String getBoundPhoneNum(BindPhoneView view) {
        String phoneNum = view.info.getBoundPhoneNum();
        if (!TextUtils.isEmpty(phoneNum)) {
            String normalized = LoginTypeParser.normalizePhoneNum(phoneNum);
            if (!TextUtils.isEmpty(normalized)) {
                return normalized;
            }
        }
        return null;
    }

    /**
     * Always returns 0, so a caller can use the reset value directly.
     */
    public static int resetAttemptCount(BindPhoneView view) {
        view.attemptCount = 0;
        return 0;
    }

    public static int getAttemptCount(BindPhoneView view) {
        return view.attemptCount;
    }

    /**
     * Reloads the counter to 120 and replaces any pending tick with one new tick posted 1050 ms
     * later. Removing the old tick first keeps repeated calls from stacking two runnables on the
     * handler.
     */
    public static void startCountdown(BindPhoneView view) {
        view.countdown = COUNTDOWN_TIME;
        view.handler.removeCallbacks(view.countdownTask);
        view.handler.postDelayed(view.countdownTask, 1050L);
    }

    /**
     * Post-increment: it returns the count before the step. For example, with a count of 0 it
     * returns 0 and leaves the field at 1.
     */
    public static int incrementAttemptCount(BindPhoneView view) {
        return view.attemptCount++;
    }

    public static int getCountdown(BindPhoneView view) {
        return view.countdown;
    }

    public static String getString(StringIds id) {
        return StringResolver.getString(id);
    }

    /**
     * If normalization gives an empty value, that value (empty or null) is returned as it is, not
     * a formatted message.
     */
    public static String formatBindSuccess(String phoneNum) {
        String normalized = LoginTypeParser.normalizePhoneNum(phoneNum);
        return !TextUtils.isEmpty(normalized)
                ? String.format(StringResolver.getString(StringIds.bind_x_phone_success), normalized)
                : normalized;
    }

    /**
     * Focuses the edit and shows its clear icon only when the edit holds text. For example,
     * refocusing a filled field brings the icon back, and an empty one keeps it GONE.
     */
    public static void focusAndToggleClear(EditText edit, ImageView clearView) {
        edit.requestFocus();
        if (TextUtils.isEmpty(edit.getText().toString())) {
            clearView.setVisibility(View.GONE);
        } else {
            clearView.setVisibility(View.VISIBLE);
        }
    }

    public static void changeState(BindPhoneView view, int state) {
        view.switchState(state);
    }

    public static void setPasswordTip(BindPhoneView view, String tip) {
        view.passwordTip = tip;
    }

    /**
     * Only zeroes the counter. A tick already posted on the handler is not removed here; only
     * startCountdown and callback remove it.
     */
    public static void stopCountdown(BindPhoneView view) {
        view.countdown = 0;
    }

    public static void openSmsRow(BindPhoneView view) {
        view.showSmsRow();
    }

    /**
     * A non-empty trimmed code goes to info.setSmsCode and the tip is cleared. Empty input sets
     * the empty-code tip and shows it. Only emptiness is checked here, not length or format.
     */
    public static boolean checkSmsCode(BindPhoneView view) {
        boolean valid = false;
        String smsCode = view.smsCodeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(smsCode)) {
            view.info.setSmsCode(smsCode);
            view.smsCodeTip = null;
            view.hideSmsTip();
            valid = true;
        } else {
            view.smsCodeTip = StringResolver.getString(StringIds.sms_code_cannot_empty);
            view.showSmsTip();
        }
        return valid;
    }

    public static String getPhoneNumTip(BindPhoneView view) {
        return view.phoneNumTip;
    }

    public static String getSmsCodeTip(BindPhoneView view) {
        return view.smsCodeTip;
    }

    public static void refreshSmsTip(BindPhoneView view) {
        view.showSmsTip();
    }

    public static void refreshPhoneTip(BindPhoneView view) {
        view.showPhoneTip();
    }

    public static TextView getSuccessText(BindPhoneView view) {
        return view.successText;
    }

    /**
     * Reports success as a JSON string with error_code 0 and error_msg "success".
     */
    public static void finishWithSuccess(BindPhoneView view) {
        view.callback(toCallbackJsonString("success"));
    }

    /**
     * Same effect as stopCountdown, but it also returns the new value 0.
     */
    public static int clearCountdown(BindPhoneView view) {
        view.countdown = 0;
        return 0;
    }

    public static void setPhoneNumTip(BindPhoneView view, String tip) {
        view.phoneNumTip = tip;
    }

    public static Button getSendSmsButton(BindPhoneView view) {
        return view.sendSmsButton;
    }

    public static void setSmsCodeTip(BindPhoneView view, String tip) {
        view.smsCodeTip = tip;
    }

    /**
     * Post-decrement: it returns the value before the step. From 120 it returns 120 and leaves
     * 119, and the call that leaves 0 returns 1.
     */
    public static int decrementCountdown(BindPhoneView view) {
        return view.countdown--;
    }

    public static Handler getCountdownHandler(BindPhoneView view) {
        return view.handler;
    }

    /**
     * Passes null instead of a JSON string, so the listener or host activity receives no result
     * payload. This separates it from the success path.
     */
    public static void finishWithoutResult(BindPhoneView view) {
        view.callback((String) null);
    }

    public static ImageView getPasswordClear(BindPhoneView view) {
        return view.passwordClear;
    }

    public static void dismissPasswordTip(BindPhoneView view) {
        view.hidePasswordTip();
    }

    public static EditText getPasswordEdit(BindPhoneView view) {
        return view.passwordEdit;
    }

    public static ImageView getPhoneNumClear(BindPhoneView view) {
        return view.phoneNumClear;
    }

    public static void dismissPhoneTip(BindPhoneView view) {
        view.hidePhoneTip();
    }

    public static EditText getPhoneNumEdit(BindPhoneView view) {
        return view.phoneNumEdit;
    }

    public static ImageView getSmsCodeClear(BindPhoneView view) {
        return view.smsCodeClear;
    }

    public static void dismissSmsTip(BindPhoneView view) {
        view.hideSmsTip();
    }

    public static EditText getSmsCodeEdit(BindPhoneView view) {
        return view.smsCodeEdit;
    }

    public static void dismissUserHint(BindPhoneView view) {
        view.hideUserHint();
    }

    public static void hideSuggestText(BindPhoneView view) {
        view.suggestText.setVisibility(View.GONE);
    }

    public static void hideBindInfo(BindPhoneView view) {
        view.bindInfoText.setVisibility(View.GONE);
    }

    /**
     * Hiding a row also hides its tip but keeps the tip string, so showing the row again brings
     * the tip back.
     */
    public static void hidePasswordRow(BindPhoneView view) {
        view.passwordRow.setVisibility(View.GONE);
        view.hidePasswordTip();
    }

    public static void hidePhoneNumRow(BindPhoneView view) {
        view.phoneNumRow.setVisibility(View.GONE);
        view.hidePhoneTip();
    }

    public static void hideSendSmsNote(BindPhoneView view) {
        view.sendSmsNote.setVisibility(View.GONE);
    }

    public static void closeSmsRow(BindPhoneView view) {
        view.hideSmsRow();
    }

    public static void hideNextButton(BindPhoneView view) {
        view.nextButton.setVisibility(View.GONE);
    }

    public static void hideSkipButton(BindPhoneView view) {
        view.skipButton.setVisibility(View.GONE);
    }

    public static View getSuccessRow(BindPhoneView view) {
        return view.successRow;
    }

    public static Button getConfirmButton(BindPhoneView view) {
        return view.confirmButton;
    }

    /**
     * Resumes the step saved in the intent extra, or step 0 when none was saved. switchState
     * rewrites this extra on every switch that is not skipped.
     */
    public final void show() {
        Intent intent = info.intent;
        int state = intent.getIntExtra("bpi_ui_state", STATE_USER_REVIEW);
        switchState(state);
        setVisibility(View.VISIBLE);
    }

    /**
     * A back press is handled only while a step is active: it calls that step's onFail and returns
     * true. With no active step it returns false.
     */
    public final boolean handleBackPress() {
        boolean back = false;
        if (currentState != null) {
            currentState.onFail();
            back = true;
        }
        return back;
    }

    /**
     * Read at the moment callback runs, so it must be set before the flow finishes for the
     * listener path to be used.
     */
    public void setListener(BindResultListener listener) {
        stateListener = listener;
    }

    private void hideUserHint() {
        userHintText.setVisibility(View.GONE);
    }

    private void showSmsRow() {
        smsCodeRow.setVisibility(View.VISIBLE);
        showSmsTip();
    }

    private void hideSmsRow() {
        smsCodeRow.setVisibility(View.GONE);
        hideSmsTip();
    }

    /**
     * Logs the current tip, then either shows the bubble with passwordTip or hides it when the
     * string is null or empty. The phone and SMS versions below follow the same rule.
     */
    private void showPasswordTip() {
        String message = "showPasswordEditTips" + passwordTip;
        Logger.debug(message);
        if (TextUtils.isEmpty(passwordTip)) {
            hidePasswordTip();
        } else {
            passwordTipView.setVisibility(View.VISIBLE);
            passwordTipView.setText(passwordTip);
        }
    }

    private void hidePasswordTip() {
        passwordTipView.setVisibility(View.GONE);
    }

    private void showPhoneTip() {
        String message = "showPhoneNumEditTips" + phoneNumTip;
        Logger.debug(message);
        if (TextUtils.isEmpty(phoneNumTip)) {
            hidePhoneTip();
        } else {
            phoneNumTipView.setVisibility(View.VISIBLE);
            phoneNumTipView.setText(phoneNumTip);
        }
    }

    private void hidePhoneTip() {
        phoneNumTipView.setVisibility(View.GONE);
    }

    private void showSmsTip() {
        String message = "showSmsCodeEditTips" + smsCodeTip;
        Logger.debug(message);
        if (TextUtils.isEmpty(smsCodeTip)) {
            hideSmsTip();
        } else {
            smsCodeTipView.setVisibility(View.VISIBLE);
            smsCodeTipView.setText(smsCodeTip);
        }
    }

    private void hideSmsTip() {
        smsCodeTipView.setVisibility(View.GONE);
    }

    /**
     * Always writes error_code 0, and adds error_msg only when it is non-empty, so a null argument
     * gives an object with just error_code. A JSONException is printed, and the object built so
     * far is still returned.
     */
    private static String toCallbackJsonString(String errorMsg) {
        JSONObject object = new JSONObject();
        try {
            object.put("error_code", 0);
            if (!TextUtils.isEmpty(errorMsg)) {
                object.put("error_msg", errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String message = "toCallbackJsonString=" + object.toString();
        Logger.debug(message);
        return object.toString();
    }

    /**
     * First cancels any pending countdown tick so it cannot run after the flow ends. Then it hands
     * the result to the listener if one is set. Otherwise the activity is cast to
     * ActivityInitInterface, receives the result, and is finished.
     */
    private void callback(String errorMsg) {
        handler.removeCallbacks(countdownTask);
        if (stateListener != null) {
            stateListener.onFinished(errorMsg);
        } else {
            ((ActivityInitInterface) activity).execCallback(errorMsg);
            activity.finish();
        }
    }

    /**
     * More step codes for switchState. It has no case for 3 or 4.
     */
    private static final int STATE_PHONE_INPUT_VIEW = 5;
    private static final int PHONE_BIND_VIEW = 6;
    private static final int REQUEST_SMS_CODE = 7;
    private static final int STATE_MESSAGE_INFO_VIEW = 8;

    /**
     * Looks up, or lazily builds and caches, the step object for a code. Switching to the step
     * that is already current returns early without running it again. Otherwise the outgoing step
     * gets onStart, the code is saved to the intent extra for show(), and the new step runs
     * initViews and then onSubmit, in that order.
     */
    private void switchState(int s) {
        BindStepState nextState = states.get(s);
        if (nextState == null) {
            switch (s) {
                case STATE_USER_REVIEW:
                    nextState = new BindStartStep(this);
                    break;
                case PASSWORD_VERIFY_VIEW:
                    nextState = new PasswordVerifyPresenter(this);
                    break;
                case MOBILE_SMS_CODE_AUTH_VIEW:
                    nextState = new LoginVerifyPresenter(this);
                    break;
                case STATE_PHONE_INPUT_VIEW:
                    nextState = new PhoneInputStep(this);
                    break;
                case PHONE_BIND_VIEW:
                    nextState = new PhoneBindingPresenter(this);
                    break;
                case REQUEST_SMS_CODE:
                    nextState = new SmsCodeSendPresenter(this);
                    break;
                case STATE_MESSAGE_INFO_VIEW:
                    nextState = new BindSuccessStep(this);
                    break;
                default:
                    nextState = null;
                    break;
            }
            // The cached instance is reused by later switches, so any state a step keeps survives
            // leaving it and coming back.
            states.put(s, nextState);
        }
        if (currentState != null) {
            // Comparing against the cached instance is what stops re-entry. For example,
            // selectStateByInfo called while step 7 is already current changes nothing.
            if (currentState.equals(nextState)) {
                return;
            }
            currentState.onStart();
        }
        currentState = nextState;
        // Saved before initViews, so the extra already names the new step while that step sets
        // itself up.
        info.intent.putExtra("bpi_ui_state", s);
        currentState.initViews();
        currentState.onSubmit();
    }

    /**
     * Auto verification goes to the PhoneInputStep code 5. Otherwise it goes to the
     * SmsCodeSendPresenter code 7.
     */
    private void selectStateByInfo() {
        if (info.isAutoVerify()) {
            switchState(STATE_PHONE_INPUT_VIEW);
        } else {
            switchState(REQUEST_SMS_CODE);
        }
    }

    /**
     * The background helpers delegate to layoutHelper. The four-argument form takes asset names
     * for a state background, and the constructor passes normal, pressed and null.
     */
    public void setBg(View view, Drawable drawable) {
        layoutHelper.setBackgroundDrawable(view, drawable);
    }

    public void setBg(View button, String normalAsset) {
        layoutHelper.setBackgroundAsset(button, normalAsset);
    }

    public void setBg(View view, String string1, String string2, String string3) {
        layoutHelper.setStateBackground(view, string1, string2, string3);
    }

    public void setBgMdpi(View view, String string1) {
        layoutHelper.setBackgroundAssetMdpi(view, string1);
    }

    public void setImg(ImageView imageView, String string) {
        layoutHelper.setImageAsset(imageView, string);
    }

    /**
     * The sizes passed here are the raw numbers from the layout code, such as 50 for a row height
     * or 38 for the title bar. layoutHelper turns them into layout params.
     */
    private RelativeLayout.LayoutParams createRelativeParams(int width, int height) {
        return layoutHelper.relativeParams(width, height);
    }

    private LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return layoutHelper.linearParams(width, height);
    }

    /**
     * Every margin and padding above goes through this conversion, for example dp(12) for the gap
     * under each row.
     */
    private int dp(int value) {
        return layoutHelper.toPx(value);
    }

    // The names other files call; each is the member above it points at.
    public static void callbackSuccess(BindPhoneView v) { finishWithSuccess(v); }
    public static void cancelBinding(BindPhoneView v) { finishWithoutResult(v); }
    public static void chooseUiState(BindPhoneView v) { selectNextState(v); }
    public static void focusEditWithClear(EditText edit, ImageView clear) { focusAndToggleClear(edit, clear); }
    public static Activity getActivity(BindPhoneView v) { return getHostActivity(v); }
    /**
     * Only reads the counter; changing it is left to resetAttemptCount and incrementAttemptCount.
     */
    public static int getAttempts(BindPhoneView v) { return getAttemptCount(v); }
    public static Handler getHandler(BindPhoneView v) { return getCountdownHandler(v); }
    /**
     * Same null-on-failure result and the same tip and step side effects as resolvePhoneNum.
     */
    public static String getPhoneNumFromInfo(BindPhoneView v) { return resolvePhoneNum(v); }
    public static String getResText(StringIds id) { return getString(id); }
    public static String getSmsCodeExtra(BindPhoneView v) { return getSmsCode(v); }
    public static String getUserPhoneNum(BindPhoneView v) { return getBoundPhoneNum(v); }
    public static void hidePasswordTipOf(BindPhoneView v) { dismissPasswordTip(v); }
    public static void hidePhoneTipOf(BindPhoneView v) { dismissPhoneTip(v); }
    /**
     * Hides the SMS row and its tip, while keeping smsCodeTip for when the row returns.
     */
    public static void hideSmsRowOf(BindPhoneView v) { closeSmsRow(v); }
    public static void hideSmsTipOf(BindPhoneView v) { dismissSmsTip(v); }
    public static void hideUserHintOf(BindPhoneView v) { dismissUserHint(v); }
    public static void refreshPasswordTipOf(BindPhoneView v) { refreshPasswordTip(v); }
    public static void refreshPhoneTipOf(BindPhoneView v) { refreshPhoneTip(v); }
    public static void refreshSmsTipOf(BindPhoneView v) { refreshSmsTip(v); }
    public static int resetAttempts(BindPhoneView v) { return resetAttemptCount(v); }
    /**
     * Zeroes the counter without returning it. clearCountdown does the same but returns 0.
     */
    public static void resetCountdownValue(BindPhoneView v) { stopCountdown(v); }
    public static void showBindButtonText(BindPhoneView v) { showBindButton(v); }
    public static void showNextButton(BindPhoneView v) { showNextStepButton(v); }
    /**
     * Forwards to updateSendSmsNote, which hides the note unless auto verification is on.
     */
    public static void showSendSmsNote(BindPhoneView v) { updateSendSmsNote(v); }
    public static void showSmsRowOf(BindPhoneView v) { openSmsRow(v); }
    /**
     * Goes through changeState to switchState, so the early return for the current step applies
     * here as well.
     */
    public static void switchStateOf(BindPhoneView v, int state) { changeState(v, state); }
    /**
     * Sets visibility from the auto-verify flag rather than flipping the row's current visibility.
     */
    public static void toggleSmsRow(BindPhoneView v) { updateSmsRow(v); }
    public static void updateTitle(BindPhoneView v) { showTitle(v); }
}
