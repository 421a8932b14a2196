/*
 * Builds a quit-confirmation dialog in code: a centred card with a header (a title and a close
 * control), a message, a tip text and two equal-width buttons, one for the forum and one to quit
 * the game. The Intent's screen_orientation extra, which defaults to landscape, sets the card
 * width. The screen density sets the background art and the header height. Clicks are handled by
 * separate listener classes that receive this view, and the static helpers let them reach the
 * hosting Activity, the EventReporter and the host callback.
 */
package com.garvotor.outsdk.quit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.EventReporter;
import com.garvotor.outsdk.QuitGameClickListener;
import com.garvotor.outsdk.QuitCloseClickListener;
import com.garvotor.outsdk.QuitForumClickListener;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.sdk.protocols.ActivityInitInterface;

public class QuitView extends FrameLayout {


    /**
     * This is reached only through the public constructor, which also sets the fields that the
     * layout needs.
     */
    private QuitView(Context context) {
        super(context);
    }


    private Intent intent;
    private boolean landscape;
    private Activity activity;
    private ResourceLoader drawableLoader;
    private LinearLayout container;
    private EventReporter controller;

    public QuitView(Activity activity, Intent intent) {
        this(activity);
        this.activity = activity;
        this.intent = intent;
        // The Intent must carry an extras bundle. When the key is absent, the default true selects
        // the landscape layout.
        landscape = this.intent.getExtras().getBoolean("screen_orientation", true);
        drawableLoader = ResourceLoader.getInstance(activity);
        controller = EventReporter.getInstance();
        
        container = new LinearLayout(this.activity);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setGravity(Gravity.CENTER);

        addView(container);
        
        // Only the width depends on orientation: 347 dp in landscape and 307 dp in portrait. The
        // height stays 210 dp.
        LinearLayout.LayoutParams lllp = landscape ? new LinearLayout.LayoutParams(ViewUtils.dipToPx(this.activity, 347), ViewUtils.dipToPx(this.activity, 210))
                : new LinearLayout.LayoutParams(ViewUtils.dipToPx(this.activity, 307), ViewUtils.dipToPx(this.activity, 210));

        // On mdpi screens the background art comes from the Mdpi folder, and the header height
        // below also depends on this flag.
        boolean mdpi = ViewUtils.isMdpi(this.activity);

        LinearLayout dialog = new LinearLayout(this.activity);
        dialog.setLayoutParams(lllp);
        dialog.setOrientation(LinearLayout.VERTICAL);
        // The nine-patch background stretches to the card size without distorting its edges.
        dialog.setBackgroundDrawable(drawableLoader.getDrawable(mdpi ? "Mdpi/quit_alert_bg.9.png"
                : "quit_alert_bg.9.png"));
        container.addView(dialog);

        /* 添加标题栏 */
        RelativeLayout header = new RelativeLayout(this.activity);
        // 32 px on mdpi and 52 px on hdpi screens, given in dip so that denser screens scale it as they scale the
        // background art
        header.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ViewUtils.dipToPx(this.activity, mdpi ? 32 : 52 / 1.5f)));
        header.setGravity(Gravity.CENTER);
        // The 15 dp left inset matches the side padding of the message, the tips and the button
        // row, so all of them line up.
        header.setPadding(ViewUtils.dipToPx(this.activity, 15), 0, 0, 0);
        dialog.addView(header);

        RelativeLayout.LayoutParams rlLLP0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, so this pins the title to the left. The close control is
        // pinned to the right in the same way.
        rlLLP0.addRule(RelativeLayout.ALIGN_PARENT_LEFT , -1);
        TextView headText = new TextView(this.activity);
        headText.setLayoutParams(rlLLP0);
        headText.setText(StringResolver.getString(StringIds.quit_alert_title));
        headText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        headText.setTextColor(0xff474747);
        headText.setGravity(Gravity.CENTER);
        header.addView(headText);

        // A 28 dp wide area wraps the 12 dp close icon, which gives a bigger touch target than the
        // icon alone.
        RelativeLayout.LayoutParams rlLLP00 = new RelativeLayout.LayoutParams(ViewUtils.dipToPx(this.activity, 28), LayoutParams.MATCH_PARENT);
        rlLLP00.addRule(RelativeLayout.ALIGN_PARENT_RIGHT , -1);
        LinearLayout closeButton = new LinearLayout(this.activity);
        closeButton.setLayoutParams(rlLLP00);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setOrientation(LinearLayout.HORIZONTAL);
        closeButton.setOnClickListener(new QuitCloseClickListener(this));
        header.addView(closeButton);

        ImageView closeLine = new ImageView(this.activity);
        closeLine.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeLine.setLayoutParams(new RelativeLayout.LayoutParams(ViewUtils.dipToPx(this.activity, 12), ViewUtils.dipToPx(this.activity, 12)));
        closeLine.setImageDrawable(drawableLoader.getDrawable("quit_alert_close_btn.png"));
        closeButton.addView(closeLine);


        // Its 25 dp top padding separates the message from the header. The tips below use only 5
        // dp, so the two read as one block.
        TextView quitTitle = new TextView(this.activity);
        quitTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        quitTitle.setText(StringResolver.getString(StringIds.quit_alert_txt));
        quitTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        quitTitle.setTextColor(0xff474747);
        quitTitle.setPadding(ViewUtils.dipToPx(this.activity, 15), ViewUtils.dipToPx(this.activity, 25), ViewUtils.dipToPx(
                this.activity, 15), 0);
        dialog.addView(quitTitle);

        // Height 0 with weight 1 gives the tips all the card height left after the header, the
        // message and the buttons. This keeps the buttons at the bottom.
        LinearLayout.LayoutParams llLLP2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        llLLP2.weight = 1;
        TextView txtTips = new TextView(this.activity);
        txtTips.setLayoutParams(llLLP2);
        txtTips.setText(StringResolver.getString(StringIds.quit_alert_tips));
        txtTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        txtTips.setTextColor(0xffcccccc);
        txtTips.setGravity(Gravity.TOP);
        txtTips.setPadding(ViewUtils.dipToPx(this.activity, 15), ViewUtils.dipToPx(this.activity, 5), ViewUtils.dipToPx(
                this.activity, 15), 0);
        dialog.addView(txtTips);

        LinearLayout btns = new LinearLayout(this.activity);
        btns.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        btns.setOrientation(LinearLayout.HORIZONTAL);
        btns.setGravity(Gravity.CENTER);
        btns.setPadding(ViewUtils.dipToPx(this.activity, 15), 0, ViewUtils.dipToPx(this.activity, 15), ViewUtils.dipToPx(
                this.activity, 5));
        dialog.addView(btns);

        // Both buttons use width 0 and weight 1 so they split the row evenly. This 5 dp right
        // margin and the quit button's 5 dp left margin leave a 10 dp gap between them.
        LinearLayout.LayoutParams llllLLP0 = new LinearLayout.LayoutParams(0, ViewUtils.dipToPx(this.activity, 40));
        llllLLP0.rightMargin = ViewUtils.dipToPx(this.activity, 5);
        llllLLP0.weight = 1;
        Button goforuming = new Button(this.activity);
        goforuming.setLayoutParams(llllLLP0);
        goforuming.setGravity(Gravity.CENTER);
        goforuming.setTextColor(Color.WHITE);
        goforuming.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        goforuming.setText(StringResolver.getString(StringIds.to_bbs_btn));
        goforuming.setOnClickListener(new QuitForumClickListener(this));
        drawableLoader.setStateBackground(goforuming, "go_bbs_btn_normal.9.png", "go_bbs_btn_press.9.png",
                "go_bbs_btn_press.9.png");
        btns.addView(goforuming);

        LinearLayout.LayoutParams llllLLP1 = new LinearLayout.LayoutParams(0, ViewUtils.dipToPx(this.activity, 40));
        llllLLP1.leftMargin = ViewUtils.dipToPx(this.activity, 5);
        llllLLP1.weight = 1;
        Button quitButton = new Button(this.activity);
        quitButton.setLayoutParams(llllLLP1);
        quitButton.setGravity(Gravity.CENTER);
        quitButton.setTextColor(0xff666666);
        quitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        quitButton.setText(StringResolver.getString(StringIds.quit_btn));
        quitButton.setOnClickListener(new QuitGameClickListener(this));
        drawableLoader.setStateBackground(quitButton, "quit_game_btn_normal.9.png", "quit_game_btn_press.9.png",
                "quit_game_btn_press.9.png");
        btns.addView(quitButton);
    }

    /**
     * These static accessors let the click listeners, which hold only this view, reach its private
     * reporter and Activity.
     */
    public static EventReporter getController(QuitView mView) {
        return mView.controller;
    }

    /**
     * The context must implement ActivityInitInterface, or the cast throws ClassCastException. The
     * callback receives null.
     */
    public static void notifyCallback(Context context) {
        ((ActivityInitInterface) context).execCallback(null);
    }

    public static Activity getActivity(QuitView quitView){
        return quitView.activity;
    }


}
