/*
 * Builds, entirely in code, a fixed-size dialog card centred in a full-screen frame asking the
 * user to confirm closing the floating icon: a title row, the question, a stretchable empty
 * message area and confirm and cancel buttons. The card's width comes from the screen_orientation
 * extra of the intent passed in, and its background art and header height from whether the screen
 * is mdpi. Clicks go to ConfirmOkListener and ConfirmCancelListener, which receive the view;
 * sendConfirmBroadcast sends the action that SettingsCloseReceiver turns into a
 * SettingsManager.onFinish call.
 */
package com.garvotor.outsdk.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ConfirmOkListener;
import com.garvotor.outsdk.ConfirmCancelListener;
import com.garvotor.outsdk.ViewUtils;

public class ConfirmView extends FrameLayout {
    private LinearLayout rootLayout;
    private Activity activity;
    /**
     * True selects the wider 347 dip card.
     */
    private boolean landscape;
    private ResourceLoader resourceHelper;
    private Intent intent;

    public ConfirmView(Activity activity, Intent intent) {
        // Delegates to the private constructor only to run the FrameLayout super constructor; the
        // fields are set after it returns.
        this(activity);
        this.activity = activity;
        this.intent = intent;
        // Needs the intent to carry an extras bundle, since getExtras returns null otherwise; a
        // missing key counts as landscape.
        this.landscape = this.intent.getExtras().getBoolean("screen_orientation", true);
        resourceHelper = ResourceLoader.getInstance(activity);

        rootLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(fillParams);
        // Centres the fixed-size card inside the full-screen root.
        rootLayout.setGravity(Gravity.CENTER);
        this.addView(rootLayout);

        LinearLayout.LayoutParams layoutParams;
        
        // Only the width differs, 347 dip in landscape against 307 dip in portrait, both 210 dip
        // high.
        if (landscape) {
            layoutParams = new LinearLayout.LayoutParams(ViewUtils.dipToPx(this.activity, 347f), ViewUtils.dipToPx(this.activity, 210f));
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewUtils.dipToPx(this.activity, 307f), ViewUtils.dipToPx(this.activity, 210f));
        }
        
        // Read once and reused for the background art and the header height.
        boolean isMdpi = ViewUtils.isMdpi(this.activity);

        LinearLayout contentLayout = new LinearLayout(this.activity);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundDrawable(this.resourceHelper
                .getDrawable(isMdpi ? "Mdpi/quit_alert_bg.9.png" : "quit_alert_bg.9.png"));
        rootLayout.addView(contentLayout);

        // header: 32 px on mdpi and 52 px on hdpi screens, given in dip so that denser screens scale it as they
        // scale the background art
        RelativeLayout header = new RelativeLayout(this.activity);
        // The division binds before the ternary, so non-mdpi screens get 52 / 1.5 ≈ 34.67 dip,
        // which is 52 px at hdpi's 1.5 scale, while mdpi gets 32 dip.
        RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ViewUtils.dipToPx(this.activity, isMdpi ? 32 : 52 / 1.5f));
        header.setLayoutParams(titleLayoutParam);
        header.setGravity(Gravity.CENTER);
        // The 15 dip left inset lines the title up with the message and button rows below.
        header.setPadding(ViewUtils.dipToPx(this.activity, 15f), 0, 0, 0);
        contentLayout.addView(header);

        // header title
        RelativeLayout.LayoutParams textLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        TextView title = new TextView(this.activity);
        title.setLayoutParams(textLayoutParam);
        title.setText("关闭");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        title.setTextColor(0xff474747);
        title.setGravity(Gravity.CENTER);
        header.addView(title);
        
        // header close button
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewUtils.dipToPx(this.activity, 28f),
                LayoutParams.MATCH_PARENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LinearLayout buttonLayout = new LinearLayout(this.activity);
        buttonLayout.setLayoutParams(buttonParams);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        header.addView(buttonLayout);
        ImageView button = new ImageView(this.activity);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setLayoutParams(new RelativeLayout.LayoutParams(ViewUtils.dipToPx(this.activity, 12f),
                ViewUtils.dipToPx(this.activity, 12f)));
        button.setImageDrawable(this.resourceHelper.getDrawable("quit_alert_close_btn.png"));
        buttonLayout.addView(button);
        
        // Only the icon is hidden; its 28 dip container stays in the header and keeps its space on
        // the right.
        button.setVisibility(View.GONE);
        
        // message
        LinearLayout.LayoutParams msgTips = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        TextView tips1 = new TextView(this.activity);
        tips1.setLayoutParams(msgTips);
        tips1.setText("是否关闭悬浮图标?\n关闭后下次登录将重新开启");
        // Adds 18 px of extra spacing between the two message lines, with the multiplier left at
        // 1.
        tips1.setLineSpacing(18f, 1.0f);
        tips1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        tips1.setTextColor(0xff474747);
        tips1.setPadding(ViewUtils.dipToPx(this.activity, 15f), ViewUtils.dipToPx(this.activity, 25f),
                ViewUtils.dipToPx(this.activity, 15f), 0);
        contentLayout.addView(tips1);
        
        // Zero height with weight 1 lets this empty TextView take all height the other rows leave
        // in the 210 dip card, which keeps the buttons at the bottom.
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        msgParams.weight = 1.0f;
        TextView msg = new TextView(this.activity);
        msg.setLayoutParams(msgParams);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        msg.setTextColor(0xffcccccc);
        msg.setGravity(Gravity.TOP);
        msg.setPadding(ViewUtils.dipToPx(this.activity, 15f), ViewUtils.dipToPx(this.activity, 5f),
                ViewUtils.dipToPx(this.activity, 15f), 0);
        contentLayout.addView(msg);
        // bottom button
        LinearLayout buttonContainerLayout = new LinearLayout(this.activity);
        buttonContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        buttonContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainerLayout.setGravity(Gravity.CENTER);
        buttonContainerLayout.setPadding(ViewUtils.dipToPx(this.activity, 15f), 0, ViewUtils.dipToPx(this.activity, 15f),
                ViewUtils.dipToPx(this.activity, 5f));
        contentLayout.addView(buttonContainerLayout);
        // Both buttons use zero width and weight 1 so they split the row equally; the 5 dip
        // margins on their facing sides leave a 10 dip gap.
        LinearLayout.LayoutParams buttonContainer01 = new LinearLayout.LayoutParams(0, ViewUtils.dipToPx(this.activity, 40f));
        buttonContainer01.rightMargin = ViewUtils.dipToPx(this.activity, 5f);
        buttonContainer01.weight = 1.0f;
        Button btn01 = new Button(this.activity);
        btn01.setLayoutParams(buttonContainer01);
        btn01.setGravity(Gravity.CENTER);
        btn01.setTextColor(0xffffffff);
        btn01.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        btn01.setText("确认");
        btn01.setOnClickListener(new ConfirmOkListener(this));
        // The pressed image is passed for both of the last two states, so only the first state
        // shows the normal art.
        this.resourceHelper.setStateBackground(btn01, "go_bbs_btn_normal.9.png", "go_bbs_btn_press.9.png",
                "go_bbs_btn_press.9.png");
        buttonContainerLayout.addView(btn01);
        LinearLayout.LayoutParams buttonContainer02 = new LinearLayout.LayoutParams(0, ViewUtils.dipToPx(this.activity, 40f));
        buttonContainer02.leftMargin = ViewUtils.dipToPx(this.activity, 5f);
        buttonContainer02.weight = 1f;
        Button btn02 = new Button(this.activity);
        btn02.setLayoutParams(buttonContainer02);
        btn02.setGravity(Gravity.CENTER);
        btn02.setTextColor(0xff666666);
        btn02.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        btn02.setText("取消");
        btn02.setOnClickListener(new ConfirmCancelListener(this));
        this.resourceHelper.setStateBackground(btn02, "quit_game_btn_normal.9.png", "quit_game_btn_press.9.png",
                "quit_game_btn_press.9.png");
        buttonContainerLayout.addView(btn02);
    }

    /**
     * Runs only through this(activity) above and leaves every field null.
     */
    private ConfirmView(Context context) {
        super(context);
    }

    /**
     * Static accessor exposing the private activity to classes that hold only the view.
     */
    public static Activity getActivity(ConfirmView view) {
        return view.activity;
    }

    /**
     * The action string must match the one SettingsCloseReceiver checks. The intent names no target,
     * so every receiver registered for this action gets it.
     */
    public final void sendConfirmBroadcast() {
        Intent intent = new Intent("action_confirm_dialog_ok");
        // A fresh intent is built, so nothing from the constructor's intent is forwarded; the
        // broadcast is sent through the hosting activity.
        this.activity.sendBroadcast(intent);
    }
}
