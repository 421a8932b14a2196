/*
 * Shows a one-line status banner at the top of the screen as a system-alert window, with an icon,
 * a message and either a view button on success or a retry button on failure. The first show
 * builds the views; later calls reuse them, update the text and style, and restart the 5-second
 * auto-hide posted on a Handler. hide removes the window and cancels the pending hide; show and
 * hide are both synchronized on the bar.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TipBar {

    /**
     * Created on the constructing thread, so that thread needs a Looper and the auto-hide runs
     * there.
     */
    private Handler handler = new Handler();

    /**
     * Null while hidden; show sets it and hide clears it, so the next show rebuilds every view.
     */
    private LinearLayout bar;

    private TextView messageView;

    /**
     * Public so callers can tag it with the topic id that TipActionClickListener dispatches.
     */
    public Button actionButton;

    private Button retryButton;

    private ImageView iconView;

    private WindowManager windowManager;

    private LayoutParams layoutParams;

    /**
     * Package-private so the click listeners can pass it to ActionDispatcher.
     */
    Intent intent;

    Activity activity;

    private ResourceLoader themeResources;

    public TipBar(Activity activityToUse, Intent currentIntent) {
        activity = activityToUse;
        intent = currentIntent;
        themeResources = ResourceLoader.getInstance(activity);
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        layoutParams = new LayoutParams();
        layoutParams.height = ViewUtils.dpToPx(activity, 50);
        // TYPE_SYSTEM_ALERT needs the system-alert-window permission; the flags keep the bar from
        // taking focus and let touches outside it reach the app below.
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    private Runnable hideTask = new HideTipTask(this);

    final synchronized void hide() {
        // Only a bar that reports isShown is removed; otherwise bar keeps its value.
        if (bar != null && bar.isShown()) {
            windowManager.removeView(bar);
            handler.removeCallbacks(hideTask);
            bar = null;
        }
    }

    public final synchronized void show(int resultCode, String message) {
        if (bar == null) {
            bar = new LinearLayout(activity);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            iconView = new ImageView(activity);
            int d = ViewUtils.dpToPx(activity, 24);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(d, d);
            params.leftMargin = ViewUtils.dpToPx(activity, 12);
            iconView.setLayoutParams(params);
            iconView.setScaleType(ScaleType.FIT_XY);
            bar.addView(iconView);
            messageView = new TextView(activity);
            // Width 0 with weight 1 lets the message fill the space between the icon and the
            // buttons.
            messageView.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1));
            messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            messageView.setPadding(ViewUtils.dpToPx(activity, 6), 0, ViewUtils.dpToPx(activity, 6),
                    0);
            messageView.setTextColor(0xffffffff);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            bar.addView(messageView);
            // Both buttons share this one params object: 80 by 28 dp with a 12 dp right margin.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewUtils.dpToPx(activity, 80), ViewUtils.dpToPx(activity, 28));
            buttonParams.rightMargin = ViewUtils.dpToPx(activity, 12);
            actionButton = new Button(activity);
            actionButton.setText(StringResolver
                    .getString(StringIds.topic_view_btn));
            actionButton.setTextColor(0xffffffff);
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setLayoutParams(buttonParams);
            actionButton.setOnClickListener(new TipActionClickListener(this));
            themeResources.setStateBackground(actionButton, "btn_post_view_normal.9.png",
                    "btn_post_view_pressed.9.png", "btn_post_view_normal.9.png");
            bar.addView(actionButton);
            retryButton = new Button(activity);
            retryButton.setText(StringResolver.getString(StringIds.topic_retry_btn));
            retryButton.setGravity(Gravity.CENTER);
            retryButton.setTextColor(0xffffffff);
            retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            retryButton.setLayoutParams(buttonParams);
            retryButton.setOnClickListener(new TipRetryClickListener(this));
            themeResources.setStateBackground(retryButton, "btn_post_try_normal.9.png",
                    "btn_post_try_pressed.9.png", "btn_post_try_normal.9.png");
            bar.addView(retryButton);
        } else {
            // With the bar already built, the pending hide is cancelled so the timer restarts
            // below.
            handler.removeCallbacks(hideTask);
        }
        messageView.setText(message);
        // Code 0 is success and shows the view button; any other value is failure and shows retry.
        if (resultCode == 0) {
            retryButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            bar.setBackgroundDrawable(themeResources.getDrawable("post_alert_ok.9.png"));
            iconView.setBackgroundDrawable(themeResources.getDrawable("post_ok_icon.png"));
        } else {
            actionButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            bar.setBackgroundDrawable(themeResources.getDrawable("post_alert_fail.9.png"));
            iconView.setBackgroundDrawable(themeResources.getDrawable("post_fail_icon.png"));
        }
        // The bar is added only when not yet attached, so a repeated show does not add it twice.
        if (bar.getParent() == null) {
            windowManager.addView(bar, layoutParams);
        }
        // Showing at 0 s and again at 3 s hides the bar at 8 s.
        handler.postDelayed(hideTask, 5000);
    }
}
