/*
 * Builds the customer-service screen. A vertical layout holds a title bar above a three-tab view
 * (FAQ, feedback form, and the user's questions). A message-thread view and an attachment viewer
 * are stacked over it when needed. Its Handler, shared with the questions page and the thread
 * view, delivers codes 4097 (open a thread), 4098 (back) and 4099 (show an attachment) to
 * handleMessage. Static accessors give helper listeners and callbacks its private state.
 * sendFeedback and dismissProgress bracket one submission, with canSend blocking a second send
 * while one is pending.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvotor.outsdk.AnimationEndListener;
import com.garvotor.outsdk.AttachmentClickListener;
import com.garvotor.outsdk.FeedbackClickListener;
import com.garvotor.outsdk.FeedbackItem;
import com.garvotor.outsdk.FeedbackSender;
import com.garvotor.outsdk.MainBackListener;
import com.garvotor.outsdk.SimpleCallback;
import com.garvotor.outsdk.SubmitCallback;
import com.garvotor.outsdk.TabItem;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.register.rapid.CustomTitleBar;
import com.garvotor.outsdk.register.rapid.RegisterTabView;
import com.garvotor.outsdk.utils.ProgressView;

public class CServiceMainLayout extends FrameLayout implements Handler.Callback
{
    /**
     * True when no submission is pending; sendFeedback sets it false and only dismissProgress sets
     * it back.
     */
    private boolean           canSend = true;
    private Activity          activity;
    private Handler           handler;
    private Intent            intent;
    private FeedBackLayout    feedBackLayout;
    private LinearLayout      contentLayout;
    private MessageFlow       messageFlow;
    private CustomTitleBar    titleBar;
    private ProgressView      progressView;
    private RegisterTabView   tabView;
    private SimpleCallback    backListener    = new MainBackListener(this);
    
    /**
     * Non-null only while an attachment viewer is on screen; the back code checks it before
     * anything else.
     */
    private ViewAttachmentLayout attachmentLayout;

    public CServiceMainLayout(Activity activity, Intent intent)
    {
        super(activity);

        this.intent = intent;

        // The Handler runs on the looper of the thread that built this layout, so posted messages
        // reach handleMessage there.
        handler = new Handler(this);
        this.activity = activity;

        // Holds the title bar and the tabs. Overlays are added to this FrameLayout itself after
        // it, so they draw on top.
        contentLayout = new LinearLayout(this.activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(contentLayout);

        // 标题栏
        this.titleBar = new CustomTitleBar(this.activity);
        this.titleBar.setTitle(" 360客服中心");
        this.titleBar.setOnBackPressedListener(backListener);
        this.contentLayout.addView(this.titleBar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                ViewUtils.dpToPx(this.activity, 38)));

        // 内容选项卡
        this.tabView = new RegisterTabView(this.activity);
        // Height 0 with weight 1 makes the tabs take all the height the 38dp title bar leaves.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        lp.weight = 1;
        this.contentLayout.addView(this.tabView, lp);
        
        // Each tab has a label, a pair of normal and pressed background image names, and its page
        // view; setTabs selects index 0 first.
        TabItem[] tabItems = new TabItem[3];
        tabItems[0] = new TabItem(this.tabView);
        tabItems[0].text = "常见问题";
        tabItems[0].background = new String[] { "tab_left_normal.9.png",
                "tab_left_pressed.9.png" };
        FAQLayout qPage = new FAQLayout(this.activity);
        tabItems[0].page = qPage;

        tabItems[1] = new TabItem(this.tabView);
        tabItems[1].text = "意见反馈";
        tabItems[1].background = new String[] { "tab_zhong_normal.9.png", "tab_zhong_pressed.9.png" };
        this.feedBackLayout = new FeedBackLayout(this.activity);
        this.feedBackLayout.setOnFeedbackClickListener(new FeedbackClickListener(this));
        tabItems[1].page = this.feedBackLayout;

        tabItems[2] = new TabItem(this.tabView);
        tabItems[2].text = "我的问题";
        tabItems[2].background = new String[] { "tab_right_normal.9.png", "tab_right_pressed.9.png" };
        MyQuestionsLayout mResultPage = new MyQuestionsLayout(this.activity, intent);
        // The questions page receives this layout's handler so it can post messages that end up in
        // handleMessage.
        mResultPage.setHandler(handler);
        tabItems[2].page = mResultPage;

        this.tabView.setTabs(tabItems, 0);
    }

    public static Handler getHandler(CServiceMainLayout layout)
    {
        return layout.handler;
    }

    /**
     * Marks sending as under way and covers the screen with a translucent progress overlay (alpha
     * 80 of 255) before the request starts. dismissProgress removes the overlay and allows the
     * next send; a tap while sending does nothing.
     */
    public static void sendFeedback(CServiceMainLayout layout, String contact, String description)
    {
        if (!layout.canSend)
        {
            return;
        }
        layout.canSend = false;
        layout.progressView = new ProgressView(layout.activity);
        layout.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        layout.progressView.setMessage("正在发送...");
        layout.progressView.show();
        layout.addView(layout.progressView);
        new FeedbackSender(layout.activity, layout.intent).send(new SubmitCallback(layout), contact, description);
    }

    public static ViewAttachmentLayout getAttachmentLayout(CServiceMainLayout layout)
    {
        return layout.attachmentLayout;
    }

    /**
     * Only drops the reference and always returns null; this method does not remove the view from
     * the layout.
     */
    public static ViewAttachmentLayout clearAttachmentLayout(CServiceMainLayout layout)
    {
        layout.attachmentLayout = null;
        return null;
    }

    public static void fadeOut(CServiceMainLayout layout)
    {
        layout.fadeOutAttachment();
    }

    /**
     * Both context accessors return the View's mContext, which is the Activity passed to super in
     * the constructor.
     */
    public static Context getHostContext(CServiceMainLayout layout)
    {
        return layout.mContext;
    }

    public static FeedBackLayout getFeedBackLayout(CServiceMainLayout layout)
    {
        return layout.feedBackLayout;
    }

    public static Context getLayoutContext(CServiceMainLayout layout)
    {
        return layout.mContext;
    }

    public final boolean dismissProgress()
    {
        boolean result = false;
        // Sending is re-enabled even when there is no overlay. The method returns true only when
        // an overlay was actually removed.
        this.canSend = true;
        if (this.progressView != null)
        {
            this.progressView.hide();
            this.removeView(this.progressView);
            this.progressView = null;
            result = true;
        }
        return result;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // 查看我的问题详情
            case 4097:
            {
                // msg.obj must be a FeedbackItem for this code.
                FeedbackItem fbi = (FeedbackItem) msg.obj;
                this.titleBar.setTitle(" 我的意见");
                // Asks the page being covered to clear its input.
                this.tabView.getCurrentTab().page.clearInput();
                // The thread view is created on first use at full size and added last, so it
                // covers everything; later opens reuse it and bring it back to the front.
                if (this.messageFlow == null)
                {
                    this.messageFlow = new MessageFlow(this.activity, this.intent);
                    this.messageFlow.setHandler(handler);
                    this.addView(this.messageFlow, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT));
                }
                else
                {
                    this.messageFlow.setVisibility(View.VISIBLE);
                    this.bringChildToFront(this.messageFlow);
                }
                this.messageFlow.setCurrentThread(fbi);
                this.tabView.setVisibility(View.INVISIBLE);
            }
                break;
            // 返回
            case 4098:
            {
                // Back is handled in order. A visible attachment fades out first. Otherwise a
                // thread view that is visible and idle is hidden and the tabs and title return.
                // Anything else, including a thread view that is not idle, finishes the activity.
                boolean handled = false;
                if (this.attachmentLayout != null)
                {
                    fadeOutAttachment();
                    handled = true;
                }
                else
                {
                    if (this.messageFlow != null && this.messageFlow.getVisibility() == View.VISIBLE && this.messageFlow.isIdle())
                    {
                        this.bringChildToFront(this.contentLayout);
                        this.messageFlow.clearFocus();
                        this.messageFlow.clearThreads();
                        this.messageFlow.setVisibility(View.INVISIBLE);
                        this.tabView.setVisibility(View.VISIBLE);
                        this.titleBar.setTitle(" 360客服中心");
                        this.tabView.getCurrentTab().page.focusInput();
                        handled = true;
                    }
                }
                if (!handled)
                {
                    this.activity.finish();
                }
            }
                break;
            // 显示附件
            case 4099:
            {
                // Every 4099 message creates a new viewer and overwrites the field.
                FeedbackItem message = (FeedbackItem) msg.obj;
                this.attachmentLayout = new ViewAttachmentLayout(this.activity);
                this.attachmentLayout.setOnClickListener(new AttachmentClickListener(this));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                // The 38dp top margin matches the title bar height, so the title bar stays visible
                // above the image.
                lp.topMargin = ViewUtils.dpToPx(this.activity, 38);
                this.addView(this.attachmentLayout, lp);
                this.attachmentLayout.setImage(message.attachmentUrl);
                
                Animation animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                this.attachmentLayout.startAnimation(animation);

            }
                break;
            default:
                break;
        }
        // Returns true for every code, including ones it does not recognise.
        return true;
    }

    /**
     * Requires attachmentLayout to be non-null. This method only starts a 300 ms fade from opaque
     * to clear and hands the end of the animation to AnimationEndListener; it neither removes the
     * view nor clears the field itself.
     */
    private void fadeOutAttachment() 
    {
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new AnimationEndListener(this));
        this.attachmentLayout.startAnimation(animation);
    }
}
