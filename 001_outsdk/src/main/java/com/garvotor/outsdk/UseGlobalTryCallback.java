/*
 * Handles the server check of the cached global try account. A non-empty account name means the
 * account has turned formal: the name goes into history, the cached global account is cleared and
 * the flow moves to successor 0. With no account name, the try account is returned as the result.
 * Error 99110 reports failure, and any other error moves to successor 1, the expiry check.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * @see UseGlobalTryStep
 * 
 */
final class UseGlobalTryCallback implements TryAccountCallback {

    final UseGlobalTryStep owner;

    UseGlobalTryCallback(final UseGlobalTryStep outter) {
        owner = outter;
    }
    
    @Override
    public final void onTryAccountResult(int errorCode, TryAccount tryAccount) {
        String resultLog = "UseGlobalTryAccount onResult=" + errorCode;
        Logger.debug(resultLog);
        String accountLog = "tryAccount=" + tryAccount.toLogString();
        Logger.debug(accountLog);
        if (0 == errorCode) {
            
            // 试玩账号不一样了，则使用新的账号
            if (QuickPlayController.isDifferentTryAccount(owner.owner.globalTryAccount, tryAccount)) {
                String tip = StringResolver.get(StringIds.try_account_is_expired);
                ToastUtils.show(owner.owner.activity, tip, Toast.LENGTH_LONG, Gravity.BOTTOM);
            }
            
            owner.owner.globalTryAccount = tryAccount;
            String accountName = tryAccount.accountName;
            // With an account name, successor 0 is the login screen in mode 0 and
            // CreateGlobalTryStep otherwise.
            if (!TextUtils.isEmpty(accountName)) {

                // The notice is shown only outside try-play mode.
                if (!owner.owner.isTryPlay() && tryAccount.isRegistered()) {
                    // 试玩账号已经转正，提示用户
                    String tip = StringResolver.get(StringIds.try_account_changed_to_formal_account) + accountName;
                    ToastUtils.show(owner.owner.activity, tip, Toast.LENGTH_LONG, Gravity.BOTTOM);
                }

                if (!owner.owner.accountList.hasAccount(accountName)) {
                    // 将转正的帐号加入历史帐号列表
                    owner.owner.accountList.saveAccount(accountName, "auto");
                }
                // Dropping the cached account lets CreateGlobalTryStep, which needs no global try
                // account, run next.
                TryAccountStore.clearTryAccount(owner.owner.activity, false);
                owner.owner.globalTryAccount = TryAccountStore.loadTryAccount(owner.owner.activity, false);
                
                owner.runStep(0);
            } else {

                QuickPlayController outter = owner.owner;
                outter.finishWithTryAccount(tryAccount);
            }
        } else if (errorCode == 99110) {

            QuickPlayController outter = owner.owner;
            // 99110 ends the flow at once instead of trying other nodes.
            outter.notifyPlayFailed(errorCode);
        } else {

            // Successor 1 is LostGlobalTryStep in both chains.
            owner.runStep(1);
        }
    }
}
