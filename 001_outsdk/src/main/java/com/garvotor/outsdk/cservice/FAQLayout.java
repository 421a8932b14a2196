/*
 * A tab page that covers itself with a loading overlay, asks FaqLoader for FAQ data with a
 * callback bound to this page, and later builds a scrolling list of collapsible question entries.
 * The static accessors expose the question and answer lists and populateList to outside code such
 * as that callback. The two lists are parallel, matched by index. Tapping an entry toggles its
 * answer and background using the FaqItemTag stored on that row.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.FaqItemTag;
import com.garvotor.outsdk.FaqLoadCallback;
import com.garvotor.outsdk.FaqLoader;
import com.garvotor.outsdk.PageView;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.utils.ProgressView;

import java.util.ArrayList;

public class FAQLayout extends FrameLayout implements View.OnClickListener, PageView
{
    /**
     * Static, so every instance shares these values, and each constructor recomputes them;
     * populateList reads them when building rows.
     */
    private static int         verticalMargin     = 0;
    private static int         horizontalMargin   = 0;
    private static int         smallMargin        = 0;

    private Activity           activity;
    /**
     * Raw lists. populateList casts each element to CharSequence and reads answers at every
     * question index, so answers needs at least as many entries as questions.
     */
    private ArrayList          questions          = new ArrayList();
    private ArrayList          answers            = new ArrayList();
    private ProgressView       progressView;
    private boolean            initialized        = true;
    private ResourceLoader     resourceLoader;

    public FAQLayout(Activity activity)
    {
        super(activity);
        this.activity = activity;

        this.resourceLoader = ResourceLoader.getInstance(this.activity);

        this.initialized = true;

        // 进度条
        this.progressView = new ProgressView(this.activity);
        this.progressView.setBackgroundColor(Color.argb(0x50, 0x28, 0x28, 0x28));
        this.progressView.setMessage("正在加载内容...");
        this.progressView.show();
        // The overlay stays until dismissProgress is called; the page itself only starts the load.
        this.addView(this.progressView);

        // 问题和答案的加载
        FaqLoader loader = new FaqLoader(this.activity);
        loader.load(new FaqLoadCallback(this), "");
        
        verticalMargin = ViewUtils.dpToPx(this.activity, 10);
        horizontalMargin = ViewUtils.dpToPx(this.activity, 8);
        smallMargin = ViewUtils.dpToPx(this.activity, 6);
        
    }

    public static Context getHostContext(FAQLayout layout)
    {
        return layout.mContext;
    }

    public static ArrayList getQuestions(FAQLayout layout)
    {
        return layout.questions;
    }

    public static ArrayList getAnswers(FAQLayout layout)
    {
        return layout.answers;
    }

    public static Context getLayoutContext(FAQLayout layout)
    {
        return layout.mContext;
    }

    /**
     * A second call finds progressView null and returns false without doing anything.
     */
    public final boolean dismissProgress()
    {
        boolean result = false;
        if (this.progressView != null)
        {
            this.progressView.hide();
            this.removeView(this.progressView);
            this.progressView = null;
            result = true;
        }
        return result;
    }

    /**
     * Both input hooks are empty because this page has no input fields; they exist only to satisfy
     * PageView.
     */
    @Override
    public final void clearInput()
    {

    }

    @Override
    public final void focusInput()
    {

    }

    /**
     * Each call adds a new ScrollView on top of any earlier one, building one row per question
     * from the two lists.
     */
    public static void populateList(FAQLayout faqLayout)
    {
        ScrollView scrollView = new ScrollView(faqLayout.activity);
        LinearLayout container = new LinearLayout(faqLayout.activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        scrollView.addView(container);
        
        for (int i = 0; i < faqLayout.questions.size(); ++i)
        {
            LinearLayout layout = new LinearLayout(faqLayout.activity);

            // The tag carries the row's container, both text views, its index and its expanded
            // state, so onClick needs nothing else.
            FaqItemTag tag = new FaqItemTag();
            
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            itemLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

            layout.setLayoutParams(itemLayoutParams);
            layout.setBackgroundDrawable(faqLayout.resourceLoader.getDrawable("faq_list_item_bg_normal.9.png"));

            LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            questionParams.setMargins(horizontalMargin, smallMargin, horizontalMargin, smallMargin);
            TextView questionTxv = new TextView(faqLayout.mContext);
            questionTxv.setGravity(Gravity.CENTER_VERTICAL);
            questionTxv.setTextColor(Color.parseColor("#3588b7"));
            questionTxv.setText(((CharSequence) faqLayout.questions.get(i)));
            
            LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            answerParams.setMargins(horizontalMargin, ViewUtils.dpToPx(faqLayout.activity, 4), horizontalMargin, smallMargin);
            TextView answerTxv = new TextView(faqLayout.mContext);
            answerTxv.setTextColor(Color.BLACK);
            answerTxv.setText(((CharSequence) faqLayout.answers.get(i)));
            // The answer starts GONE, so each row shows only its question until it is tapped.
            answerTxv.setVisibility(View.GONE);
            
            layout.addView(questionTxv, questionParams);
            layout.addView(answerTxv, answerParams);
            
            tag.container = layout;
            tag.expanded = false;
            tag.questionView = questionTxv;
            tag.answerView = answerTxv;
            tag.index = i;
            layout.setTag(tag);
            container.addView(layout);
            // Every row shares the page as its click listener; onClick tells rows apart by their
            // tags.
            layout.setOnClickListener(faqLayout);
        }
        faqLayout.addView(scrollView);
    }

    @Override
    public final View getView()
    {
        return this;
    }

    @Override
    public void onClick(View view)
    {
        // The tag is cast without a check, which relies on only FAQ rows having this listener. The
        // visibility and background follow the old state, and the flag is flipped afterwards.
        FaqItemTag tag = (FaqItemTag)view.getTag();
        if(!tag.expanded){
            tag.answerView.setVisibility(View.VISIBLE);
            tag.container.setBackgroundDrawable(this.resourceLoader.getDrawable("faq_list_item_bg_select.9.png"));
        }else{
            tag.answerView.setVisibility(View.GONE);
            tag.container.setBackgroundDrawable(this.resourceLoader.getDrawable("faq_list_item_bg_normal.9.png"));
        }
        tag.expanded = !tag.expanded;
        view.setTag(tag);
    }

}
