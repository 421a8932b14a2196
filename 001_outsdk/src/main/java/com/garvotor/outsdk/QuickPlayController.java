/*
 * Holds the shared state of the quick login and try-play flow and reports its outcome. run
 * prepares the host activity and installs QuickPlayActivityControl by reflection. That control,
 * the service connection, and the FlowStep nodes with their callbacks all read and write the
 * package-private fields here. Most outcomes go through finishWithTryAccount, which sends the
 * success JSON and records the qid, or notifyPlayFailed, which sends an error JSON; both finish
 * the activity. The login-screen result is handled in QuickPlayActivityControl.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.view.Window;

import com.garvotor.outsdk.component.ResizeRelativeLayout;
import com.garvotor.outsdk.login.view.AnonymousLoginProgress;
import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速登录与试玩流程的业务控制
 */
public final class QuickPlayController implements ActivityLauncher {

    /**
     * Version of the app store account service; BindAccountServiceStep binds only at 50 or above.
     */
    int appStoreVersion;
    
    Activity activity;
    
    private boolean landscape;
    
    private ResourceLoader windowHelper;
    
    /**
     * Set in run and used to log how long creating the screen took.
     */
    long startTime;
    
    /**
     * Launch intent, shared with the clients; the bind step adds bind_target to it.
     */
    Intent intent;
    
    /**
     * 1 means try-play (see isTryPlay); 0 gets the chain that includes the login screen.
     */
    int playMode;
    
    ResizeRelativeLayout rootLayout;
    
    AnonymousLoginProgress loginProgress;
    
    /**
     * 历史帐号列表
     */
    AccountManager accountList;
    
    LoginSession serviceClient;
    
    LoginTaskRunner loginManager;
    
    /**
     * Try account cached locally; loaded in AccountNamesCallback and replaced by the local steps.
     */
    TryAccount localTryAccount;
    
    /**
     * Cached global try account, which the global steps and their callbacks read and replace.
     */
    TryAccount globalTryAccount;
    
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    AccountService service;
    
    ServiceConnection serviceConnection;
    
    /**
     * Set just before bindService so the bind time can be measured.
     */
    long bindStartTime;
    
    /**
     * @param mode 游戏主要接入时的模式：快速登录VS试玩
     */
    public QuickPlayController(final int mode) {
        playMode = mode;
    }

    @Override
    public final void run(final ActivityControlInterface activityControl, final int requestCode,
            final Intent paramIntent) {
        startTime = System.currentTimeMillis();
        intent = paramIntent;

        // The control object must be the Activity itself, or this cast fails.
        activity = (Activity) activityControl;
        windowHelper = ResourceLoader.getInstance(activity);

        // 设置界面横竖屏
        landscape = intent.getBooleanExtra("screen_orientation", true);
        ScreenUtil.setScreenOrientation(landscape, activity);

        // 去掉标题栏并请求进度条特性
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        // 界面背景透明处理
        boolean login_bg_transparent = intent.getBooleanExtra(
                "login_bg_transparent", true);
        ScreenUtil.setWindowBackground(login_bg_transparent, windowHelper, activity);

        /*
         * 反射并调用此方法.父类用以处理共性的操作 void setActivityControl(ActivityControlInterface
         * paramActivityControlInterface)
         */
        try {
            // getDeclaredMethod finds only a method declared on the activity's own class, not an
            // inherited one. On any reflection failure the exception is only printed, and the
            // control is not installed.
            Method method = activity.getClass().getDeclaredMethod("setActivityControl",
                    new Class[] { ActivityControlInterface.class });
            method.invoke(activity, new QuickPlayActivityControl(this, activityControl));
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    final boolean isTryPlay() {
        return 1 == playMode;
    }

    /**
     * 通知接入方试玩或快速登录失败，并关闭页面
     * 
     * @param errorCode
     */
    void notifyPlayFailed(int errorCode) {
        String failLog = "notifyPlayFailed=" + errorCode;
        Logger.debug(failLog);
        // Chooses the message by mode; the JSON always carries error_code 1, whatever errorCode
        // was passed.
        String errorMsg = isTryPlay() ? StringResolver.get(StringIds.try_play_failed)
                : StringResolver.get(StringIds.quick_play_failed);
        ((ActivityInitInterface) activity).execCallback(buildErrorJson(1, errorMsg));
        activity.finish();
    }

    /**
     * 回调试玩账号信息，记录qid后关闭页面
     * 
     * @param tryAccount
     */
    void finishWithTryAccount(TryAccount tryAccount) {
        ((ActivityInitInterface) activity).execCallback(buildAccountJson(tryAccount));
        // tryAccount must be non-null. Its qid is stored for the session and passed to the
        // foreground monitor after the callback is sent.
        String qid = tryAccount.qid;
        AccountSessionStore.getInstance(activity, intent).setQid(qid);
        ForegroundMonitor.getInstance(activity.getApplicationContext()).submit(qid);
        activity.finish();
    }

    /**
     * 回调字符串构造
     * 
     * @param errorCode
     * @param errorMsg
     * @return
     */
    static String buildErrorJson(int errorCode, String errorMsg) {
        // Example: (2, msg) gives {"error_code":2,"error_msg":msg}; an empty or null message
        // leaves error_msg out.
        JSONObject callbackJsonObject = new JSONObject();
        try {
            callbackJsonObject.put("error_code", errorCode);
            if (!TextUtils.isEmpty(errorMsg)) {
                callbackJsonObject.put("error_msg", errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = callbackJsonObject.toString();
        String resultLog = "toCallbackJsonString=" + result;
        Logger.debug(resultLog);
        return result;
    }

    /**
     * 结果回调字符串构造：用于快速登录和试玩模式
     * 
     * @param tryAccount
     * @return
     */
    static String buildAccountJson(TryAccount tryAccount) {
        JSONObject callbackJsonObject = new JSONObject();
        try {
            callbackJsonObject.put("error_code", 0);

            String error_msg = null;
            if (!TextUtils.isEmpty(error_msg)) {
                callbackJsonObject.put("error_msg", error_msg);
            }
            // A null or non-try account gives only {"error_code":0}; otherwise is_try_account and
            // a content object with name and qid are added.
            if (null != tryAccount && tryAccount.isTryAccount) {
                callbackJsonObject.put("is_try_account", true);

                JSONObject contentJsonObject = new JSONObject();
                contentJsonObject.put("name", tryAccount.name);
                contentJsonObject.put("qid", tryAccount.qid);
                callbackJsonObject.put("content", contentJsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = callbackJsonObject.toString();
        String resultLog = "toCallbackJsonString=" + result;
        Logger.debug(resultLog);
        return result;
    }

    /**
     * 判断两个试玩账号是否不是同一个
     * @param account1
     * @param account2
     * @return
     */
    static boolean isDifferentTryAccount(TryAccount account1, TryAccount account2){
        // True only when both are non-null try accounts with different qids, such as A and B. If
        // either is missing or is not a try account, the result is false.
        if (null != account1 && null != account2
                && account1.isTryAccount && account2.isTryAccount){
            if (!account1.qid.equals(account2.qid)){
                return true;
            }
        }
        return false;
    }
}
