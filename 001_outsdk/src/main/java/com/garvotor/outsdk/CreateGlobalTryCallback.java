/*
 * Handles the server reply to creating a global try account: success ends the screen with that
 * account, and anything else falls through to the next node.
 */
package com.garvotor.outsdk;

/**
 * @see CreateGlobalTryStep
 */
final class CreateGlobalTryCallback implements TryAccountCallback {

    final CreateGlobalTryStep owner;

    CreateGlobalTryCallback(final CreateGlobalTryStep outter) {
        owner = outter;
    }
    
    @Override
    public final void onTryAccountResult(int result, TryAccount tryAccount) {

        String resultLog = "CreateGlobalTryAccount onResult=" + result;
        Logger.debug(resultLog);
        String accountLog = "tryAccount=" + (tryAccount == null ? null : tryAccount.toLogString());
        Logger.debug(accountLog);
        // Success needs result 0 and a returned object flagged as a try account; a null account,
        // or result 0 without the flag, counts as failure.
        if (0 == result
                && tryAccount != null && tryAccount.isTryAccount) {
            QuickPlayController outter = owner.owner;
            // 创建全局试玩账号成功，退出游戏账号登录+试玩页面
            outter.globalTryAccount = tryAccount;
            outter.finishWithTryAccount(tryAccount);
        } else {
            // Index 0 is CreateLocalTryStep in both chains.
            owner.runStep(0);
        }
    }
}
