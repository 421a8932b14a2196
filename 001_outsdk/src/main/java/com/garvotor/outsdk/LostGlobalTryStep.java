/*
 * Checks the cached global try account with the server using its access code, and sends the reply
 * to LostGlobalTryCallback. Without an access code it returns false, so start runs the next node,
 * CreateGlobalTryStep.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

final class LostGlobalTryStep extends FlowStep {

    LostGlobalTryStep(final QuickPlayController outter) {
        super(outter);
    }
    
    @Override
    public final boolean canRun() {
        return owner.globalTryAccount != null && owner.globalTryAccount.isTryAccount;
    }

    @Override
    public final boolean doRun() {

        owner.loginProgress.show();
        LoginSession session = owner.serviceClient;
        String accessCode = owner.globalTryAccount.accessCode;
        LostGlobalTryCallback callback = new LostGlobalTryCallback(this);
        boolean isComplete;
        if (!TextUtils.isEmpty(accessCode)) {
            // 联网获取试玩用户信息
            new TryAccountRequest(session.activity, session.intent).send(
                    new GetTryAccountCallback(session, callback), accessCode);
            isComplete = true;
        } else {
            isComplete = false;
        }
        return isComplete;
    }
}
