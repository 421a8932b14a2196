/*
 * Handles the server check of the local try account. Result 0 warns when the qid changed, stores
 * the returned account and finishes with it. Any other result reports failure without trying the
 * global account.
 */
package com.garvotor.outsdk;

import android.view.Gravity;
import android.widget.Toast;

final class UseLocalTryCallback implements TryAccountCallback {

    final UseLocalTryStep owner;

    UseLocalTryCallback(final UseLocalTryStep outter) {
        owner = outter;
    }
    
    @Override
    public final void onTryAccountResult(int errorCode, TryAccount tryAccount) {
        
        String resultLog = "UseLocalTryAccount onResult=" + errorCode;
        Logger.debug(resultLog);
        String accountLog = "tryAccount=" + tryAccount.toLogString();
        Logger.debug(accountLog);
        
        if (0 == errorCode) {
            
            // 试玩账号不一样了，则使用新的账号
            if (QuickPlayController.isDifferentTryAccount(owner.owner.localTryAccount, tryAccount)) {
                String tip = StringResolver.get(StringIds.try_account_is_expired);
                ToastUtils.show(owner.owner.activity, tip, Toast.LENGTH_LONG, Gravity.BOTTOM);
            }
            
            owner.owner.localTryAccount = tryAccount;
            
            QuickPlayController outter = owner.owner;
            outter.finishWithTryAccount(tryAccount);
        } else {
            QuickPlayController outter = owner.owner;
            outter.notifyPlayFailed(errorCode);
        }
    }
}
