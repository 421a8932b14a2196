/*
 * Handles the reply to creating a local try account, which is the last creation attempt. Result 0
 * finishes with the account; any other result reports failure instead of continuing the chain.
 */
package com.garvotor.outsdk;

/**
 * @see CreateLocalTryStep
 */
final class CreateLocalTryCallback implements TryAccountCallback {

    final CreateLocalTryStep owner;

    CreateLocalTryCallback(final CreateLocalTryStep outter) {
        owner = outter;
    }
    
    @Override
    public final void onTryAccountResult(int result, TryAccount tryAccount) {
        
        String resultLog = "CreateLocalTryAccount onResult=" + result;
        Logger.debug(resultLog);
        String accountLog = "tryAccount=" + tryAccount.toLogString();
        Logger.debug(accountLog);
        
        if (0 == result) {
            // 创建本地试玩账号成功，退出游戏账号登录+试玩页面
            QuickPlayController outter = owner.owner;
            outter.localTryAccount = tryAccount;
            outter.finishWithTryAccount(tryAccount);
        } else {
            QuickPlayController outter = owner.owner;
            // The server's code is only logged here, because notifyPlayFailed always sends
            // error_code 1.
            outter.notifyPlayFailed(result);
        }
    }
}
