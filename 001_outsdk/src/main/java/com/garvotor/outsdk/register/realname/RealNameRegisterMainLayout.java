/*
 * Shows a progress overlay on top of a hidden real-name form and reacts to the answer to a
 * real-name request, either by revealing the form, showing a toast, or closing the host activity
 * with result code 103. The constructor wires a listener into the form, and the form's listener
 * setter sends the first request straight away. The answer comes back through handleResponse and
 * is parsed by handleResult. Back presses go through handleBack, which uses the noProgress flag to
 * decide whether the overlay may be dismissed. The realNameSwitch and checkRegisterSwitch flags
 * are read and written both by this class and through its static accessors.
 */
package com.garvotor.outsdk.register.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.MainLayoutListener;
import com.garvotor.outsdk.RealNameOperationListener;
import com.garvotor.outsdk.RealNameRequestTask;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.utils.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameRegisterMainLayout extends FrameLayout
{

    /**
     * The context must be an Activity, because the cast fails otherwise and finishWithResult needs
     * it. Calling setOperationListener on the form already calls requestRegister, and that happens
     * before showProgress adds the overlay.
     */
    public RealNameRegisterMainLayout(Context context, Intent intent)
    {
        super(context);
        noProgress = true;
        realNameSwitch = false;
        checkRegisterSwitch = false;
        listener = new MainLayoutListener(this);
        activity = (Activity)context;
        this.intent = intent;
        registerView = new RealNameRegisterView(activity);
        registerView.setOperationListener(listener);
        addView(registerView);
        // handleResult makes it visible only when the answer asks for the form.
        registerView.setVisibility(GONE);
        showProgress(StringResolver.getString(com.garvotor.outsdk.StringIds.real_name_reg_account_request));
    }

    /**
     * Clears noProgress, so a back press is swallowed until setNoProgress is called. Each call
     * adds a new overlay and replaces the reference held in progressView.
     */
    public final void showProgress(String s)
    {
        noProgress = false;
        progressView = new ProgressView(activity);
        progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        progressView.setText(s);
        progressView.start();
        addView(progressView);
    }

    // While a request is running, a back press (flag == true) is swallowed without removing the progress view.
    public final boolean hideProgress(boolean flag)
    {
        if(flag && !noProgress)
        {
            return true;
        } else
        if(progressView != null)
        {
            // This is reached when there is no back press, or when setNoProgress has cleared the
            // running state. A false result means there was no overlay to remove.
            progressView.stop();
            removeView(progressView);
            progressView = null;
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Returns true when the overlay consumed the press. Otherwise, when the server switch is off,
     * the activity is closed with result 103; the method still returns false so the caller can run
     * its default handling.
     */
    public final boolean handleBack()
    {
        if(!hideProgress(true))
        {
            if(!realNameSwitch)
                finishWithResult();
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * A null object does nothing. Missing keys throw JSONException and a non-numeric code throws
     * NumberFormatException; both land in the catch block, so the screen stays as it is. The
     * switch flag is stored before "msg" is read, so a missing msg leaves realNameSwitch already
     * updated.
     */
    private void handleResult(JSONObject jsonobject)
    {
        try
        {
            if(jsonobject != null)
            {
                String s = jsonobject.getString("content");
                if(TextUtils.isEmpty(s))
                {
                    String s1 = jsonobject.getString("error_msg");
                    ToastUtils.show(getContext(), s1, Toast.LENGTH_SHORT, Gravity.BOTTOM);
                    finishWithResult();
                } else
                {
                    JSONObject jsonobject1 = (new JSONObject(s)).getJSONObject("ret");
                    realNameSwitch = jsonobject1.getString("switch").equals("1");
                    Logger.debug("ret data = " + jsonobject1);
                    String s2 = jsonobject1.getString("msg");
                    Logger.debug("real name register switcher = " + realNameSwitch + ",isCheckRegisternSwitcher = " + checkRegisterSwitch);
                    // When the check flag is set, the code field is ignored and only the prompt
                    // and invoke source decide whether the form is shown.
                    if(checkRegisterSwitch)
                    {
                        // For an internal invoke, the form is shown only when "prompt" is exactly
                        // "1"; any other value closes the activity.
                        boolean flag = intent.getBooleanExtra("is_internal_invoke", false);
                        Logger.debug("setResult, isInternalInvoke = " + flag);
                        if(flag)
                        {
                            String s3 = jsonobject1.getString("prompt");
                            if(s3 != null && s3.equals("1"))
                                registerView.setVisibility(VISIBLE);
                            else
                                finishWithResult();
                        } else
                        {
                            registerView.setVisibility(VISIBLE);
                        }
                    } else
                    {
                        // An empty code becomes -1. For example, code "999" always closes the
                        // activity, while code "0" with switch "1" only shows msg as a toast and
                        // keeps the screen open.
                        int i;
                        if(!TextUtils.isEmpty(jsonobject1.getString("code")))
                            i = Integer.parseInt(jsonobject1.getString("code"));
                        else
                            i = -1;
                        if(i == 999)
                            finishWithResult();
                        else
                        if(realNameSwitch)
                            ToastUtils.show(getContext(), s2, Toast.LENGTH_SHORT, Gravity.BOTTOM);
                        else
                            finishWithResult();
                    }
                }
            }
        }
        catch(Exception exception)
        {
            // Logged only, with no toast and no finish.
            Logger.error(exception.getMessage());
        }
    }

    private void finishWithResult()
    {
        // The original intent is returned with result code 103 on every closing path.
        activity.setResult(103, intent);
        activity.finish();
    }

    public static Activity getActivity(RealNameRegisterMainLayout layout)
    {
        return layout.activity;
    }

    /**
     * An empty string or text that is not valid JSON falls through to handleResult(null), which
     * changes nothing.
     */
    public static void handleResponse(RealNameRegisterMainLayout layout, String s)
    {
        if(!TextUtils.isEmpty(s))
        {
            try
            {
                layout.handleResult(new JSONObject(s));
                return;
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        layout.handleResult(null);
    }

    /**
     * Runs the request asynchronously through RealNameRequestTask.execute with no parameters.
     */
    public static void startRequest(RealNameRegisterMainLayout layout, String name, String idNumber)
    {
        new RealNameRequestTask(layout, name, idNumber).execute(new Void[0]);
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setCheckRegisterSwitch(RealNameRegisterMainLayout layout, boolean flag)
    {
        layout.checkRegisterSwitch = flag;
        return flag;
    }

    public static boolean isRealNameSwitchOn(RealNameRegisterMainLayout layout)
    {
        return layout.realNameSwitch;
    }

    public static boolean isCheckRegisterSwitch(RealNameRegisterMainLayout layout)
    {
        return layout.checkRegisterSwitch;
    }

    public static Intent getIntent(RealNameRegisterMainLayout layout)
    {
        return layout.intent;
    }

    /**
     * Marks the request as done, so the next back press may remove the overlay. It always returns
     * true.
     */
    public static boolean setNoProgress(RealNameRegisterMainLayout layout)
    {
        layout.noProgress = true;
        return true;
    }

    private RealNameRegisterView registerView;
    private ProgressView progressView;
    private Activity activity;
    private Intent intent;
    private boolean noProgress;
    private boolean realNameSwitch;
    private boolean checkRegisterSwitch;
    private RealNameOperationListener listener;
}
