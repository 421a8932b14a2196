/*
 * Creates a global try account online through the account service, but only when the service is
 * available and neither cached account is a usable try account. The reply goes to
 * CreateGlobalTryCallback.
 */
package com.garvotor.outsdk;

/**
 * 快速启动流程节点：联网创建全局试玩账号
 *
 */
final class CreateGlobalTryStep extends FlowStep {

    CreateGlobalTryStep(final QuickPlayController outter) {
        super(outter);
    }
    
    @Override
    public final boolean canRun() {
        return owner.serviceClient.hasListener()
                && !owner.localTryAccount.isTryAccount
                && !owner.globalTryAccount.isTryAccount;
    }

    @Override
    public final boolean doRun() {
        
        owner.loginProgress.show();
        LoginSession session = owner.serviceClient;
        CreateGlobalTryCallback callback = new CreateGlobalTryCallback(this);
        // 发送全局试玩账号请求时，必须把全局试玩帐号重置空
        TryAccountStore.clearTryAccount(session.activity, false);
        new GetTryAccountTask(session, callback).execute(new Void[0]);
        // Returns true so the chain waits for the callback; with false, start would at once also
        // run CreateLocalTryStep.
        return true;
    }
}
