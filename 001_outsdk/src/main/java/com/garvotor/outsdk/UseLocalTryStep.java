/*
 * First node of both try chains. When a local try account is cached and has an access code, it
 * checks the account with the server and passes the reply to UseLocalTryCallback.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

/**
 * 快速启动流程节点：使用本地试玩账号
 *
 */
final class UseLocalTryStep extends FlowStep {

    UseLocalTryStep(final QuickPlayController outter) {
        super(outter);
    }

    @Override
    public final boolean canRun() {
        return owner.localTryAccount != null && owner.localTryAccount.isTryAccount;
    }

    @Override
    public final boolean doRun() {
        
        owner.loginProgress.show();
        LoginSession session = owner.serviceClient;
        String accessCode = owner.localTryAccount.accessCode;
        UseLocalTryCallback callback = new UseLocalTryCallback(this);
        boolean isComplete;
        if (!TextUtils.isEmpty(accessCode)) {
            // 联网获取试玩用户信息
            new TryAccountRequest(session.activity, session.intent).send(
                    new LocalTryAccountCallback(session, callback), accessCode);
            isComplete = true;
        } else {
            // No access code means no request is sent; returning false lets start run
            // UseGlobalTryStep.
            isComplete = false;
        }
        
        return isComplete;
    }
}
