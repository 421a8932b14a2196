/*
 * Handles the server lookup of the cached global try account made by LostGlobalTryStep. On success
 * it warns when the server returned a different account, stores the result and finishes. The
 * exception is try-play mode with an already registered account: there it discards the cache and
 * moves on to CreateGlobalTryStep. Any non-zero result reports failure.
 */
package com.garvotor.outsdk;

import android.view.Gravity;
import android.widget.Toast;

final class LostGlobalTryCallback implements TryAccountCallback {

    final LostGlobalTryStep owner;

    LostGlobalTryCallback(final LostGlobalTryStep outter) {
        owner = outter;
    }
    
    @Override
    public final void onTryAccountResult(int result, TryAccount tryAccount) {
        
        String resultLog = "LostGlobalTryAccount onResult=" + result;
        Logger.debug(resultLog);
        String accountLog = "tryAccount=" + tryAccount.toLogString();
        Logger.debug(accountLog);

        if (0 == result) {

            // 试玩账号不一样了，提示旧的试玩账号已经失效
            if (QuickPlayController.isDifferentTryAccount(owner.owner.globalTryAccount, tryAccount)) {
                String tip = StringResolver.get(StringIds.try_account_is_expired);
                ToastUtils.show(owner.owner.activity, tip, Toast.LENGTH_LONG, Gravity.BOTTOM);
            }

            // In try-play mode, a registered account is not handed back as a try account.
            if (owner.owner.isTryPlay()) {
                // 试玩模式下，试玩账号已注册则重新创建全局试玩帐号
                if (tryAccount.isRegistered()) {
                    // 丢弃之前检索到的试玩帐号信息，重新创建
                    TryAccountStore.clearTryAccount(owner.owner.activity, false);
                    // Reloaded after clearing so that CreateGlobalTryStep, whose canRun rejects a
                    // global try account, sees the cleared state.
                    owner.owner.globalTryAccount = TryAccountStore.loadTryAccount(owner.owner.activity, false);
                    owner.runStep(0);
                } else {
                    if (QuickPlayController.isDifferentTryAccount(owner.owner.globalTryAccount, tryAccount)) {
                        // 如果试玩账号不一样，就更新本地试玩账号数据
                        TryAccountStore.clearTryAccount(owner.owner.activity, false);
                        // A different account replaces the global one in the store, and then both
                        // fields are reloaded from storage.
                        TryAccountStore.saveTryAccount(owner.owner.activity, tryAccount, false);
                        
                        owner.owner.globalTryAccount = TryAccountStore.loadTryAccount(owner.owner.activity, false);
                        owner.owner.localTryAccount = TryAccountStore.loadTryAccount(owner.owner.activity, true);
                    } else {
                        TryAccountStore.saveTryAccount(owner.owner.activity, tryAccount, false);
                        owner.owner.globalTryAccount = tryAccount;
                    }

                    QuickPlayController outter = owner.owner;
                    outter.finishWithTryAccount(tryAccount);
                }
            } else {
                // Outside try-play mode the account is used even when it is registered; the user
                // only sees a notice.
                TryAccountStore.saveTryAccount(owner.owner.activity, tryAccount, false);
                owner.owner.globalTryAccount = tryAccount;
                if (tryAccount.isRegistered()) {
                    String tip = StringResolver.get(StringIds.try_account_is_registered);
                    ToastUtils.show(owner.owner.activity, tip, Toast.LENGTH_LONG, Gravity.BOTTOM);
                }

                // 试玩账号获取成功，关闭Activity，返回试玩账号信息
                QuickPlayController outter = owner.owner;
                outter.finishWithTryAccount(tryAccount);
            }
        } else {
            QuickPlayController outter = owner.owner;
            // The result is logged, but the callback JSON still carries error_code 1.
            outter.notifyPlayFailed(result);
        }
    }
}
