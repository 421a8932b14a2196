/*
 * Carries out the registration screen's operations on a RegisterMainLayout. operateByFlag compares
 * the flag with fixed names in turn and can show progress, switch tabs, open the agreement, close
 * a web page or return login details to the calling activity. Unknown flags only produce the debug
 * log. registerAccount shows progress and then starts a RegisterAccountTask, which clears that
 * progress when it finishes.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;

import java.util.List;

public final class RegisterOperationHandler implements RegisterOperationListener {
    final RegisterMainLayout layout;

    public RegisterOperationHandler(RegisterMainLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void operateByFlag(String flag, Object data, ToggleCallback callback) {
        String message = "operationByFlag ========================= " + flag;
        Logger.debug(message);
        if("to_show_progress".equals(flag)) {
            ViewUtils.hideSoftInput(RegisterMainLayout.getActivity(this.layout));
            // Here data must be a String; it is trimmed and used as the progress message.
            this.layout.showProgress(((String)data).trim(), true);
        }
        else if("to_name_register".equals(flag)) {
            // Switches the tab view to index 1, the second tab.
            RegisterMainLayout.getTabView(this.layout).selectTab(1, false);
        }
        else if("to_view_protocal".equals(flag)) {
            ViewUtils.hideSoftInput(RegisterMainLayout.getActivity(this.layout));
            RegisterMainLayout.showAgreement(this.layout, ((String)data), callback);
            return;
        }
        else if("to_start_game".equals(flag)) {
            ViewUtils.hideSoftInput(RegisterMainLayout.getActivity(this.layout));
            // Here data must be a List of at least four strings: login name, password, login type
            // and qid. A shorter list throws IndexOutOfBoundsException.
            List list = (List)data;
            String loginName = (String)list.get(0);
            String loginPwd = (String)list.get(1);
            String loginType = (String)list.get(2);
            String qid = (String)list.get(3);
            // Passes the host context and qid to TryAccountStore.removeTryAccountByQid before the
            // details are handed back.
            TryAccountStore.removeTryAccountByQid(RegisterMainLayout.getHostContext(this.layout), qid);
            Intent intent = new Intent();
            intent.putExtra("login_name", loginName);
            intent.putExtra("login_pwd", loginPwd);
            intent.putExtra("login_type", loginType);
            intent.putExtra("", qid);
            // The caller receives result code 102 with these extras when the activity finishes.
            RegisterMainLayout.getActivity(this.layout).setResult(102, intent);
            RegisterMainLayout.getActivity(this.layout).finish();
            return;
        }
        else if("to_back_by_titlebar".equals(flag)) {
            ViewUtils.hideSoftInput(RegisterMainLayout.getActivity(this.layout));
            // If a web view page is open, back removes it and any experience layout, shows the
            // tabs again and restores the title. The activity finishes only when there is no web
            // view.
            if(RegisterMainLayout.getWebView(this.layout) != null) {
                RegisterMainLayout.getContentLayout(this.layout).removeView(RegisterMainLayout.getWebView(this.layout));
                if(RegisterMainLayout.getExperienceLayout(this.layout) != null) {
                    RegisterMainLayout.getContentLayout(this.layout).removeView(RegisterMainLayout.getExperienceLayout(this.layout));
                }

                RegisterMainLayout.getTabView(this.layout).setVisibility(View.VISIBLE);
                RegisterMainLayout.clearWebView(this.layout);
                RegisterMainLayout.getTitleBar(this.layout).setTitle(StringResolver.getString(StringIds.page_title_reg));
                return;
            }

            RegisterMainLayout.getActivity(this.layout).finish();
            return;
        }
        else if("to_real_name_register".equals(flag)) {
            ViewUtils.hideSoftInput(RegisterMainLayout.getActivity(this.layout));
            Intent intent = new Intent();
            List list = ((List)data);
            // Unlike to_start_game, a null list is accepted here; the activity still finishes with
            // result 102, but the intent carries no extras.
            if(list != null) {
                String loginName = (String)list.get(0);
                String loginPwd = (String)list.get(1);
                String loginType = (String)list.get(2);
                String qid = (String)list.get(3);
                TryAccountStore.removeTryAccountByQid(RegisterMainLayout.getHostContext(this.layout), qid);
                intent.putExtra("login_name", loginName);
                intent.putExtra("login_pwd", loginPwd);
                intent.putExtra("login_type", loginType);
                intent.putExtra("", qid);
            }

            RegisterMainLayout.getActivity(this.layout).setResult(102, intent);
            RegisterMainLayout.getActivity(this.layout).finish();
        }
    }

    @Override
    public final void registerAccount(String account, String password, String accountType, String verifyCode, RegisterResultCallback callback) {
        ViewUtils.hideSoftInput(RegisterMainLayout.getActivity(this.layout));
        this.layout.showProgress(StringResolver.getString(StringIds.reg_account_process), false);
        long startTime = System.currentTimeMillis();
        // startTime is handed to the task so its completion log can report how long the
        // registration took.
        new RegisterAccountTask(this, account, password, accountType, verifyCode, callback, startTime).execute(new Void[0]);
    }
}
