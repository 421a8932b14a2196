/*
 * The feedback tab page: a vertical root holding a scrolling form with a problem description field
 * and a contact field, and a submit button kept below the form. A tap on submit checks the length
 * of the description. If it is accepted, contact and description go to the listener set through
 * setOnFeedbackClickListener, and the page sends nothing itself. showSubmitSuccess and
 * showSubmitFailure let the caller report the outcome with a toast; success also empties the
 * description.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotor.outsdk.FeedbackListener;
import com.garvotor.outsdk.PageView;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.ViewUtils;

public class FeedBackLayout extends FrameLayout implements View.OnClickListener, PageView
{
    private Button          submitButton;
    private Activity        activity;
    private EditText        contactInput;
    private EditText        problemInput;
    /**
     * Null until set; valid submit taps are dropped while it is null.
     */
    private FeedbackListener  feedbackListener;
    private LinearLayout    rootLayout;
    private String          title;
    private ResourceLoader         resourceLoader;

    public FeedBackLayout(Activity activity)
    {
        super(activity);

        this.activity = activity;
        
        this.resourceLoader = ResourceLoader.getInstance(this.activity);
        
        this.rootLayout = new LinearLayout(this.activity);
        ViewGroup.LayoutParams rootLP = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.rootLayout.setLayoutParams(rootLP);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(rootLayout);

        ScrollView scrollView = new ScrollView(this.activity);
        // Height 0 with weight 1 gives the scroll area whatever height is left. The button is
        // added to the root afterwards, so it stays below the form instead of scrolling with it.
        LinearLayout.LayoutParams scrollViewLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
        scrollView.setLayoutParams(scrollViewLP);
        rootLayout.addView(scrollView);
        
        
        LinearLayout containerLayout = new LinearLayout(this.activity);
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        // The 25dp side padding matches the button's 25dp side margins, so the fields and the
        // button line up.
        containerLayout.setPadding(ViewUtils.dpToPx(this.activity, 25), 0, ViewUtils.dpToPx(this.activity, 25), 0);
        scrollView.addView(containerLayout);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils.dpToPx(this.activity, 4);
        int padding = ViewUtils.dpToPx(this.activity, 8);

        TextView txv = new TextView(this.activity);
        txv.setLayoutParams(lp);
        txv.setText("您的问题描述:");
        txv.setTextColor(Color.BLACK);
        txv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        containerLayout.addView(txv);

        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils.dpToPx(this.activity, 4);
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The 110dp minimum height keeps the description box tall even when it is empty.
        layout.setMinimumHeight(ViewUtils.dpToPx(this.activity, 110));
        layout.setBackgroundDrawable(this.resourceLoader.getDrawable("post_input_bg.9.png"));
        containerLayout.addView(layout);

        this.problemInput = new EditText(this.activity);
        this.problemInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // A transparent field background lets the surrounding layout's input image serve as the
        // field's border.
        this.problemInput.setBackgroundColor(Color.TRANSPARENT);
        this.problemInput.setHintTextColor(Color.LTGRAY);
        this.problemInput.setHint("游戏中遇到什么困难，我们来帮您解决~");
        this.problemInput.setLineSpacing(3.4F, 1.0f);
        this.problemInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        this.problemInput.setPadding(padding, padding, padding, padding);
        layout.addView(this.problemInput);

        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout l = new LinearLayout(this.activity);
        l.setLayoutParams(lp);
        LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        txv = new TextView(this.activity);
        txv.setTextColor(Color.BLACK);
        txv.setText("您的联系方式:");
        txv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        l.addView(txv, lpp);
        // Adding the row with lpp replaces the full-width lp set on it above, so the row only
        // wraps its label.
        containerLayout.addView(l, lpp);

        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils.dpToPx(this.activity, 4);
        layout = new LinearLayout(this.activity);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(this.resourceLoader.getDrawable("post_input_bg.9.png"));
        containerLayout.addView(layout);

        this.contactInput = new EditText(this.activity);
        this.contactInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.contactInput.setBackgroundColor(Color.TRANSPARENT);
        this.contactInput.setHintTextColor(Color.LTGRAY);
        this.contactInput.setHint("QQ、手机、固话、飞信、邮箱、MSN、旺旺");
        this.contactInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        layout.addView(this.contactInput);

        // A fixed 47dp-high button with margins on all sides, placed in rootLayout outside the
        // scroll area.
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewUtils.dpToPx(this.activity, 47));
        lp.setMargins(ViewUtils.dpToPx(this.activity, 25),
                ViewUtils.dpToPx(this.activity, 13),
                ViewUtils.dpToPx(this.activity, 25),
                ViewUtils.dpToPx(this.activity, 10));
        this.submitButton = new Button(this.activity);
        this.submitButton.setLayoutParams(lp);
        this.submitButton.setTextColor(Color.WHITE);
        this.submitButton.setText("发送");
        this.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        
        resourceLoader.setStateBackground(this.submitButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", "qihoo_button_orange_disabled.9.png");
        
        this.rootLayout.addView(this.submitButton);
        this.submitButton.setOnClickListener(this);

    }

    /**
     * Empty, so the form keeps any typed text when the hosting layout calls these hooks.
     */
    @Override
    public final void clearInput()
    {

    }

    @Override
    public final void focusInput()
    {

    }

    public final void showSubmitFailure()
    {
        ToastUtils.show(this.mContext, "提交失败!", Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public final void showSubmitSuccess()
    {
        if (this.problemInput != null)
        {
            // Only the description is cleared; the contact text is kept for the next submission.
            this.problemInput.setText("");
        }
        ToastUtils.show(this.mContext, "提交成功，我们将尽快处理您的反馈!", Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    @Override
    public final View getView()
    {
        return this;
    }

    @Override
    public void onClick(View view)
    {
        // The page listens only to the submit button, but the check keeps any other view from
        // triggering a send.
        if (view == this.submitButton)
        {
            String desc = this.problemInput.getText().toString();
            // Lengths from 2 to 1000 characters are accepted, and whitespace counts toward the
            // length. For example, "a" (length 1) and a 1001-character text both get the same "too
            // simple" toast.
            boolean descriptionIsInvalid = (desc == null || desc.length() < 2 || desc.length() > 1000);
            if (descriptionIsInvalid)
            {
                ToastUtils.show(this.mContext, "描述太简单了，再多说两句吧！", Toast.LENGTH_SHORT, Gravity.BOTTOM);
            }
            else
            {
                // The contact field is not checked, so an empty contact is passed on as is.
                String contact = this.contactInput.getText().toString();
                if (this.feedbackListener != null)
                {
                    this.feedbackListener.onSubmit(contact, desc);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; null makes valid submissions do nothing.
     */
    public void setOnFeedbackClickListener(FeedbackListener listener)
    {
        this.feedbackListener = listener;
    }

}
