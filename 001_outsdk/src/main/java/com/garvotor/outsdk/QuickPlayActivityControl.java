/*
 * Drives the quick-play activity's lifecycle for QuickPlayController. onCreateControl builds the
 * screen and progress view, creates the two service clients and starts the flow by trying to bind
 * the account service. onActivityResultControl finishes the activity with the result of the login
 * screen opened under request code 106. Back is blocked while a request is in progress, and
 * onDestroyControl unbinds the service and clears the bind marker. The pause and resume overrides
 * only call through.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.component.ResizeRelativeLayout;
import com.garvotor.outsdk.login.view.AnonymousLoginProgress;
import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see BaseActivityControl
 */
final class QuickPlayActivityControl extends BaseActivityControl {
    
    /**
     * Shared controller; all the state this class reads or writes lives on it.
     */
    final QuickPlayController owner;

    /**
     * @param target 外层控制
     * @param activityControl 原有控制
     */
    public QuickPlayActivityControl(final QuickPlayController target,
            final ActivityControlInterface activityControl) {
        super(activityControl);
        this.owner = target;
    }

    /**
     * 解析试玩用户登录结果返回的数据
     * 
     * @param loginResult 试玩用户登录结果
     * @return Authorization_code随机字符串
     */
    private static String parseAuthorizationCode(String loginResult) {
        // Returns null for empty input, invalid JSON or a non-zero error_code; a missing
        // error_code reads as 0. Example: {"error_code":0,"content":{"code":"x"}} gives x, and a
        // content object without code gives an empty string.
        String auth_code = null;
        if (!TextUtils.isEmpty(loginResult)) {
            try {
                JSONObject json = new JSONObject(loginResult);
                int errorCode = json.optInt("error_code");
                if (errorCode == 0) {
                    auth_code = json.optJSONObject("content").optString("code");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("QuickPlay", "parseAuthorizationCode=" + auth_code);
        return auth_code;
    }

    @Override
    public final void onActivityResultControl(final int requestCode, final int resultCode,
            final Intent paramIntent) {
        super.onActivityResultControl(requestCode, resultCode, paramIntent);
        
        String resultLog = "requestCode=" + requestCode + " resultCode=" + resultCode;
        Logger.debug(resultLog);

        switch (requestCode) {
            case 106:
            {
                // A missing intent, empty data, no code or a JSON error all fall through to the
                // error callback with code 2, which is treated as the user cancelling.
                if (null != paramIntent) {
                    String loginResult = paramIntent.getStringExtra("data");
                    // The result is accepted only when it carries a non-empty authorization code;
                    // the code is checked but not used.
                    if (!(TextUtils.isEmpty(loginResult) || TextUtils.isEmpty(parseAuthorizationCode(loginResult)))) {
                        try {
                            JSONObject json = new JSONObject(loginResult);
                            // Marks the forwarded login result as a formal account, unlike the
                            // try-account JSON from buildAccountJson.
                            json.put("is_try_account", false);
                            ((ActivityInitInterface) owner.activity).execCallback(json.toString());
                            owner.activity.finish();
                            // Returns early so the cancel callback below is not sent as well.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ((ActivityInitInterface) owner.activity).execCallback(QuickPlayController.buildErrorJson(2,
                        StringResolver.get(StringIds.user_cancel_login)));
                owner.activity.finish();
                break;
            }
        }
    }

    @Override
    public final void onBackPressedControl() {
        // While a request runs, back is ignored, so the activity cannot close before its callback
        // arrives.
        if (!owner.loginProgress.isInProgress()) {
            super.onBackPressedControl();
        }
    }

    @Override
    public final void onCreateControl(final Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        String costLog = "onCreateControl COST=" + (System.currentTimeMillis() - owner.startTime);
        Logger.debug(costLog);
        
        // The progress view is added to this full-screen root, and the steps show and hide it
        // around their network calls.
        owner.rootLayout = new ResizeRelativeLayout(owner.activity);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        owner.rootLayout.setLayoutParams(rootLayoutParams);
        
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        owner.activity.setContentView(owner.rootLayout);
        
        // Must exist before the flow starts below, because the steps call show and hide on it.
        owner.loginProgress = new AnonymousLoginProgress(owner.activity);
        // 先隐藏进度提示
        owner.loginProgress.hide();
        owner.rootLayout.addView(owner.loginProgress);
        
        // Keeps the keyboard hidden at start and resizes the window when the keyboard appears.
        owner.activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // Both are created before binding, because QuickPlayServiceConnection and the steps write
        // the service into them and read from them.
        owner.loginManager = new LoginTaskRunner(owner.activity, owner.intent);
        owner.serviceClient = new LoginSession(owner.activity, owner.intent);
        
        // 尝试绑定应用商店服务
        owner.appStoreVersion = LoginTypeParser.getAppStoreServiceVersion(owner.activity);
        String versionLog = "mAppStoreServiceVer=" + owner.appStoreVersion;
        Logger.debug(versionLog);

        FlowStep bindAccountService = new BindAccountServiceStep(owner);
        bindAccountService.addNext(new StartLoginStep(owner));
        // Either returns after bindService, with the flow resumed in QuickPlayServiceConnection,
        // or runs StartLoginStep directly.
        bindAccountService.start();
        
        costLog = "tryBindAccountService COST=" + (System.currentTimeMillis() - owner.startTime);
        Logger.debug(costLog);
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
        // owner.service is set only in onServiceConnected and is cleared on disconnect, so
        // unbinding happens only while connected.
        if ((null != owner.service) && (null != owner.serviceConnection)) {
            owner.activity.unbindService(owner.serviceConnection);
        }
        // Clears the marker that BindAccountServiceStep put on the shared intent.
        owner.intent.removeExtra("bind_target");
    }

    @Override
    public final void onPauseControl() {
        super.onPauseControl();
    }

    @Override
    public final void onResumeControl() {
        super.onResumeControl();
    }
}
