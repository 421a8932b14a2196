/*
 * Builds the real-name form in code: a logo row, a tip, a name row and an ID row (each with a
 * label, an input and a clear icon), and a submit button, all inside a scroll view. Input is
 * checked locally before anything is sent. The name must be 2 to 4 characters in U+4E00..U+9FA5,
 * and the ID number must pass IdCardValidator. Passing values go to the RealNameOperationListener
 * through requestRegister. A failed check shows one tip at a time, placed over the row concerned.
 * Separate listener classes receive this view and reach its private state through the public
 * static accessors.
 */
package com.garvotor.outsdk.register.realname;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.IdCardValidator;
import com.garvotor.outsdk.IdClearClickListener;
import com.garvotor.outsdk.NameClearClickListener;
import com.garvotor.outsdk.NameCheckFocusListener;
import com.garvotor.outsdk.ClearButtonTextWatcher;
import com.garvotor.outsdk.RealNameOperationListener;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ResultHandler;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.SubmitClickListener;
import com.garvotor.outsdk.TipPositionRunnable;
import com.garvotor.outsdk.ViewUtils;

public class RealNameRegisterView extends FrameLayout
{

    /**
     * The context must be an Activity. The view hierarchy is ScrollView, then contentLayout, then
     * formLayout. Tips are added as extra children of contentLayout, so they overlay the form
     * instead of taking space in it.
     */
    public RealNameRegisterView(Context context)
    {
        super(context);
        handler = new ResultHandler(this);
        activity = (Activity)context;
        resourceLoader = ResourceLoader.getInstance(activity);
        setBackgroundDrawable(resourceLoader.getDrawable("login_bg.9.png"));
        ScrollView scrollview = new ScrollView(activity);
        scrollview.setFadingEdgeLength(0);
        scrollview.setVerticalScrollBarEnabled(false);
        addView(scrollview);
        contentLayout = new FrameLayout(activity);
        scrollview.addView(contentLayout);
        // Here -1 is MATCH_PARENT and -2 is WRAP_CONTENT, and these values are used the same way
        // throughout.
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(-1, -2);
        spacerParams.setMargins(0, ViewUtils.dip2px(activity, 5F), 0, ViewUtils.dip2px(activity, 5F));
        formLayout = new LinearLayout(activity);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setPadding(ViewUtils.dip2px(activity, 30F), ViewUtils.dip2px(activity, 0.0F), ViewUtils.dip2px(activity, 30F), ViewUtils.dip2px(activity, 18F));
        contentLayout.addView(formLayout, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, ViewUtils.dip2px(activity, 47F));
        rowParams.setMargins(0, ViewUtils.dip2px(activity, 5F), 0, ViewUtils.dip2px(activity, 5F));
        LinearLayout logoRow = new LinearLayout(getContext());
        logoRow.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams logoRowParams = new LinearLayout.LayoutParams(-1, -2);
        logoRowParams.topMargin = ViewUtils.dip2px(activity, 14F);
        logoRowParams.bottomMargin = ViewUtils.dip2px(activity, 4F);
        logoRow.setLayoutParams(logoRowParams);
        ImageView imageview = new ImageView(activity);
        int iconSize = ViewUtils.dip2px(activity, 18F);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        imageview.setLayoutParams(iconParams);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable drawable = resourceLoader.getDrawable("reg_logo.png");
        imageview.setBackgroundDrawable(drawable);
        logoRow.addView(imageview);
        TextView textview = new TextView(activity);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(Color.parseColor("#327D39"));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so text sizes scale with screen density like the
        // dip2px margins.
        textview.setTextSize(1, 14F);
        textview.setText(StringResolver.getString(StringIds.real_name_reg_logo_tip));
        logoRow.addView(textview);
        formLayout.addView(logoRow);
        TextView tipText = new TextView(getContext());
        tipText.setPadding(0, 0, 0, ViewUtils.dip2px(activity, 5F));
        tipText.setText(StringResolver.getString(StringIds.real_name_reg_tip));
        tipText.setTextSize(1, 12F);
        tipText.setTextColor(0xff000000);
        formLayout.addView(tipText);
        nameRow = new LinearLayout(activity);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, -2);
        editParams.weight = 1.0F;
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        ((LinearLayout)nameRow).setOrientation(LinearLayout.HORIZONTAL);
        // The Mdpi folder supplies a separate input-box asset on mdpi screens; the ID row makes
        // the same choice.
        if(ViewUtils.isMdpi(activity))
            resourceLoader.setBackground(nameRow, "Mdpi/input_box_.9.png");
        else
            resourceLoader.setBackground(nameRow, "input_box_.9.png");
        ((LinearLayout)nameRow).setPadding(ViewUtils.dip2px(activity, 5F), ViewUtils.dip2px(activity, 4F), ViewUtils.dip2px(activity, 8F), ViewUtils.dip2px(activity, 2.0F));
        ((LinearLayout)nameRow).setGravity(Gravity.CENTER_VERTICAL);
        formLayout.addView(nameRow, rowParams);
        TextView nameLabel = new TextView(activity);
        nameLabel.setTextColor(0xff000000);
        nameLabel.setText(StringResolver.getString(StringIds.real_name_reg_name_tip));
        nameLabel.setTextSize(1, 13.3F);
        ((LinearLayout)nameRow).addView(nameLabel, labelParams);
        nameEdit = new EditText(activity);
        nameEdit.setTextColor(0xff000000);
        nameEdit.setSingleLine(true);
        nameEdit.setHintTextColor(Color.LTGRAY);
        nameEdit.setHint(StringResolver.getString(StringIds.real_name_reg_name_hint));
        nameEdit.setTextSize(1, 13.3F);
        nameEdit.setBackgroundColor(Color.TRANSPARENT);
        // A plain text keyboard. The ID field below uses the same type.
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEdit.setPadding(ViewUtils.dip2px(activity, 10F), 0, 0, 0);
        // The focus listener gets this view, so it can reach the name field, the rows and the tips
        // through the static accessors.
        nameEdit.setOnFocusChangeListener(new NameCheckFocusListener(this));
        ((LinearLayout)nameRow).addView(nameEdit, editParams);
        ImageView nameClearIcon = new ImageView(activity);
        resourceLoader.setBackground(nameClearIcon, "del.png");
        nameClearIcon.setVisibility(GONE);
        nameClearIcon.setOnClickListener(new NameClearClickListener(this));
        ((LinearLayout)nameRow).addView(nameClearIcon, new LinearLayout.LayoutParams(ViewUtils.dip2px(activity, 20F), ViewUtils.dip2px(activity, 20F)));
        // Entry is capped at 4 characters, which matches the upper bound in checkName. A fifth
        // character is never accepted into the field.
        nameEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(4)
        });
        // Each text watcher is handed its own clear icon. Both icons start out GONE.
        nameEdit.addTextChangedListener(new ClearButtonTextWatcher(this, nameClearIcon));
        idRow = new LinearLayout(activity);
        ((LinearLayout)idRow).setOrientation(LinearLayout.HORIZONTAL);
        if(ViewUtils.isMdpi(activity))
            resourceLoader.setBackground(idRow, "Mdpi/input_box_.9.png");
        else
            resourceLoader.setBackground(idRow, "input_box_.9.png");
        ((LinearLayout)idRow).setPadding(ViewUtils.dip2px(activity, 5F), ViewUtils.dip2px(activity, 4F), ViewUtils.dip2px(activity, 8F), ViewUtils.dip2px(activity, 2.0F));
        ((LinearLayout)idRow).setGravity(Gravity.CENTER_VERTICAL);
        formLayout.addView(idRow, rowParams);
        TextView idLabel = new TextView(activity);
        idLabel.setTextColor(0xff000000);
        idLabel.setText(StringResolver.getString(StringIds.real_name_reg_id_number_tip));
        idLabel.setTextSize(1, 13.3F);
        ((LinearLayout)idRow).addView(idLabel, labelParams);
        idEdit = new EditText(activity);
        idEdit.setTextColor(0xff000000);
        idEdit.setSingleLine(true);
        idEdit.setHintTextColor(Color.LTGRAY);
        idEdit.setHint(StringResolver.getString(StringIds.real_name_reg_id_number_hint));
        idEdit.setTextSize(1, 13.3F);
        idEdit.setBackgroundColor(Color.TRANSPARENT);
        idEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        idEdit.setPadding(ViewUtils.dip2px(activity, 10F), 0, 0, 0);
        ((LinearLayout)idRow).addView(idEdit, editParams);
        ImageView idClearIcon = new ImageView(activity);
        resourceLoader.setBackground(idClearIcon, "del.png");
        idClearIcon.setVisibility(GONE);
        idClearIcon.setOnClickListener(new IdClearClickListener(this));
        ((LinearLayout)idRow).addView(idClearIcon, new LinearLayout.LayoutParams(ViewUtils.dip2px(activity, 20F), ViewUtils.dip2px(activity, 20F)));
        // The cap of 18 characters bounds what IdCardValidator receives.
        idEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(18)
        });
        idEdit.addTextChangedListener(new ClearButtonTextWatcher(this, idClearIcon));
        LinearLayout spacerRow = new LinearLayout(activity);
        spacerRow.setOrientation(LinearLayout.HORIZONTAL);
        formLayout.addView(spacerRow, spacerParams);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, ViewUtils.dip2px(activity, 47F));
        Button button = new Button(activity);
        button.setText(StringResolver.getString(StringIds.real_name_reg_btn));
        button.setOnClickListener(new SubmitClickListener(this));
        button.setTextColor(Color.WHITE);
        button.setTextSize(1, 13.3F);
        // The first asset is used in the normal state and the second when pressed. The third
        // argument is null.
        resourceLoader.setStateBackground(button, "dr_btn_normal.9.png", "dr_btn_press.9.png", null);
        button.setPadding(ViewUtils.dip2px(activity, 7F), ViewUtils.dip2px(activity, 13F), ViewUtils.dip2px(activity, 7F), ViewUtils.dip2px(activity, 13F));
        formLayout.addView(button, buttonParams);
        // The name field takes focus first, so it comes before the ID field.
        nameEdit.requestFocus();
    }

    /**
     * Creates only the result handler and builds no form. For a view made this way, the field and
     * row accessors return null.
     */
    public RealNameRegisterView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        handler = new ResultHandler(this);
    }

    public static Activity getActivity(RealNameRegisterView view)
    {
        return view.activity;
    }

    public static void showTipFor(RealNameRegisterView view, String s, View view1)
    {
        view.showTip(s, view1);
    }

    /**
     * True means the name fails the check, matching checkName's inverted result.
     */
    public static boolean isNameInvalid(String s)
    {
        return checkName(s);
    }

    public static EditText getNameEdit(RealNameRegisterView view)
    {
        return view.nameEdit;
    }

    public static boolean isIdNumberInvalid(String s)
    {
        return checkIdNumber(s);
    }

    public static Handler getResultHandler(RealNameRegisterView view)
    {
        return view.handler;
    }

    public static String getLogTag()
    {
        return TAG;
    }

    // Returns false only for a name of 2 to 4 characters that all lie in U+4E00..U+9FA5.
    private static boolean checkName(String s)
    {
        // For example, "ab" reaches the loop but fails on 'a' and returns true. Three characters
        // all inside the range return false. A length of 1 or 5 skips the loop and returns true.
        if(!TextUtils.isEmpty(s) && s.length() <= 4 && s.length() >= 2)
        {
            boolean allChinese;
            // This blank test repeats the emptiness check above. A name made only of spaces does
            // not reach it, because spaces fall outside the range and fail in the loop.
            if(s != null && !"".equals(s.trim()))
            {
                allChinese = true;
                for(int i = 0; i < s.length(); i++)
                {
                    char c = s.charAt(i);
                    if(!(c >= '\u4e00' && c <= '\u9fa5'))
                    {
                        allChinese = false;
                        break;
                    }
                }
            } else
            {
                allChinese = false;
            }
            if(allChinese)
                return false;
        }
        return true;
    }

    public static void removeTip(RealNameRegisterView view)
    {
        view.removeTipView();
    }

    /**
     * Returns true (invalid) for an empty string or when IdCardValidator rejects the value.
     */
    private static boolean checkIdNumber(String s)
    {
        return TextUtils.isEmpty(s) || !IdCardValidator.isValid(s);
    }

    public static EditText getIdEdit(RealNameRegisterView view)
    {
        return view.idEdit;
    }

    /**
     * Checks run in order and stop at the first failure, so at most one tip is shown. Only when
     * both fields are empty can the listener decide to proceed without real data.
     */
    public static void submit(RealNameRegisterView view)
    {
        String idNumber = view.idEdit.getText().toString();
        String name = view.nameEdit.getText().toString();
        // If only one field is empty, control falls to the checks below. An empty name fails
        // checkName, and an empty ID fails checkIdNumber.
        if(TextUtils.isEmpty(name) && TextUtils.isEmpty(idNumber))
        {
            if(view.operationListener != null)
            {
                if(view.operationListener.isRealNameRequired())
                {
                    view.nameEdit.requestFocus();
                    view.showTip(StringResolver.getString(StringIds.real_name_reg_name_input_right_name), view.nameRow);
                } else
                {
                    // When real names are not required, the hint strings are sent in place of a
                    // name and ID number, with false as the third argument.
                    view.operationListener.requestRegister(StringResolver.getString(StringIds.real_name_reg_name_hint), StringResolver.getString(StringIds.real_name_reg_id_number_hint), false);
                }
            }
        } else
        if(checkName(name))
        {
            view.nameEdit.requestFocus();
            view.showTip(StringResolver.getString(StringIds.real_name_reg_name_input_right_name), view.nameRow);
        } else
        if(checkIdNumber(idNumber))
        {
            view.idEdit.requestFocus();
            view.showTip(StringResolver.getString(StringIds.real_name_reg_id_number_input_right_number), view.idRow);
        } else
        if(view.operationListener != null)
        {
            view.operationListener.requestRegister(name, idNumber, false);
        }
    }

    public final View getNameRow()
    {
        return nameRow;
    }

    public final View getIdRow()
    {
        return idRow;
    }

    /**
     * Replaces any current tip, so only one overlay is present in contentLayout.
     */
    private void showTip(String s, View view)
    {
        if(tipView != null)
            removeTipView();
        FrameLayout framelayout = new FrameLayout(activity);
        contentLayout.addView(framelayout, new FrameLayout.LayoutParams(-1, -1));
        // getTop is read now and is measured relative to the row's parent, formLayout. It is
        // passed to the runnable, which places the tip.
        int rowTop = view.getTop();
        TextView textview = new TextView(activity);
        textview.setText(s);
        textview.setTextColor(Color.parseColor("#e46052"));
        resourceLoader.setBackground(textview, "tip_bg.9.png");
        textview.setPadding(ViewUtils.dip2px(activity, 10F), ViewUtils.dip2px(activity, 3F), ViewUtils.dip2px(activity, 10F), ViewUtils.dip2px(activity, 3F));
        textview.setTextSize(1, 13.3F);
        framelayout.addView(textview, new FrameLayout.LayoutParams(-2, -2));
        // INVISIBLE rather than GONE keeps the tip in layout while hidden. The runnable, given
        // the overlay, the row's top and the tip, is queued to run later on the UI thread.
        textview.setVisibility(INVISIBLE);
        textview.post(new TipPositionRunnable(this, framelayout, rowTop, textview));
        tipView = framelayout;
    }

    /**
     * Safe to call when no tip is shown; it then does nothing.
     */
    private void removeTipView()
    {
        if(tipView != null)
        {
            contentLayout.removeView(tipView);
            tipView = null;
        }
    }

    /**
     * A non-null listener gets requestRegister at once, with the hint strings and true. So setting
     * the listener also starts the first request, and the main layout then waits for its answer.
     */
    public void setOperationListener(RealNameOperationListener listener)
    {
        operationListener = listener;
        if(operationListener != null)
            operationListener.requestRegister(StringResolver.getString(StringIds.real_name_reg_name_hint), StringResolver.getString(StringIds.real_name_reg_id_number_hint), true);
    }

    /**
     * Simple class name, returned by getLogTag.
     */
    private static final String TAG = RealNameRegisterView.class.getSimpleName();
    private Handler handler;
    private RealNameOperationListener operationListener;
    private Activity activity;
    private ResourceLoader resourceLoader;
    private FrameLayout contentLayout;
    private LinearLayout formLayout;
    /**
     * The rows are kept as View and serve as anchors for showTip.
     */
    private View nameRow;
    private View idRow;
    /**
     * This is the overlay FrameLayout of the current tip, or null when none is shown.
     * removeTipView clears it.
     */
    private View tipView;
    private EditText nameEdit;
    private EditText idEdit;
}
