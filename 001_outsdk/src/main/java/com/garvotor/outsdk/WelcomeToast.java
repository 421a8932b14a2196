/*
 * Shows a single welcome banner for about three seconds, as a window added through the
 * WindowManager. One instance is created on the first getInstance call and reused. show removes
 * any banner already on screen, builds a fresh view, puts the user name into HTML text and posts
 * ToastDismissTask. That task calls dismiss, which removes the view and the pending task.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WelcomeToast {
    /**
     * Created from the first caller's context; later calls ignore their context argument.
     */
    private static WelcomeToast instance;

    private Context context;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Obtained from the application context of the first caller.
     */
    private WindowManager windowManager;

    // The view will be shown on the screen.
    View toastView;

    private TextView welcomeText;
    private Handler handler;
    private ResourceLoader resourceHelper;
    /**
     * Text size, in scaled pixels, of the welcome line.
     */
    private float textSize;

    // This will be run by delayed handler to remove the toast after three
    // seconds.
    private Runnable dismissTask;

    /**
     * The handler is bound to the looper of the thread that creates the instance, so that thread
     * needs a looper. The dismiss task runs on it.
     */
    private WelcomeToast(Context context1) {
        toastView = null;
        handler = new Handler();
        dismissTask = new ToastDismissTask(this);

        context = context1;
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The window has wrap-content width and a 55 dp height. It is a system alert window that
        // takes no focus and lets touches outside it pass to the windows behind.
        layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(context, 55.0F), WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT);
        // The banner sits at top centre, 20 dp below the top edge.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.y = ViewUtils.dpToPx(context, 20.0F);
        resourceHelper = ResourceLoader.getInstance(context);
        textSize = 13F;
    }

    public static synchronized WelcomeToast getInstance(Context context) {
        if (instance == null)
            instance = new WelcomeToast(context);
        return instance;
    }

    /**
     * The view is removed and the pending dismissal cancelled together, so a later task finds
     * nothing to remove. When no view is shown, it does nothing.
     */
    final synchronized void dismiss() {
        if (toastView != null) {
            windowManager.removeView(toastView);
            handler.removeCallbacks(dismissTask);
            toastView = null;
        }
    }

    /**
     * An empty or null user name leaves any current banner as it is.
     */
    public final void show(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            // dismiss always leaves toastView null, so the view below is rebuilt on every call and
            // the earlier timer is cancelled.
            dismiss();
            if (toastView == null) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                // The outer layout carries the background. The inner one gets 10 dp side margins
                // and the click listener.
                linearLayout.setBackgroundDrawable(resourceHelper
                        .getDrawable("login_bg.9.png"));

                LinearLayout linearLayout1 = new LinearLayout(context);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.leftMargin = ViewUtils.dpToPx(context, 10.0F);
                layoutParams1.rightMargin = ViewUtils.dpToPx(context, 10.0F);
                linearLayout1.setLayoutParams(layoutParams1);
                linearLayout.addView(linearLayout1);
                linearLayout1.setOnClickListener(new ToastClickListener(this));

                welcomeText = new TextView(context);
                welcomeText.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                welcomeText.setGravity(Gravity.CENTER);
                welcomeText
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                // Long names are cut in the middle and kept on one line.
                welcomeText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                welcomeText.setSingleLine(true);
                Drawable drawable = resourceHelper
                        .getDrawable("reg_logo.png");
                // The logo is optional; without it the text has no left drawable.
                if (drawable != null) {
                    welcomeText.setCompoundDrawablesWithIntrinsicBounds(
                            drawable, null, null, null);
                    welcomeText.setCompoundDrawablePadding(ViewUtils.dpToPx(
                            context, 2.0F));
                }
                linearLayout1.addView(welcomeText);
                toastView = linearLayout;
            }
            // The text is built as the resolved user360 string in black, then the user name in
            // green, then the resolved welcome string in black.
            welcomeText
                    .setText(Html
                            .fromHtml((new StringBuilder(
                                    "<font color='black'>"))
                                    .append(StringResolver
                                            .resolve(StringIds.user360))
                                    .append("</font>").append(
                                            "<font color='#019a35'>")
                                    .append(userName).append("</font>").append(
                                            "<font color='black'>").append(
                                            StringResolver
                                                    .resolve(StringIds.welcome))
                                    .append("</font>").toString()));
            windowManager.addView(toastView, layoutParams);
            // Each show starts its own three-second timer, because dismiss cancelled the earlier
            // one.
            handler.postDelayed(dismissTask, 3000L);
        }
    }

}
