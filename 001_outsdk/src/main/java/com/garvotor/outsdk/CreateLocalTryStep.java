/*
 * Last creation attempt, made without the account service. It sends a new local try-account
 * request with an empty access code, but only when neither cached account is a try account. If it
 * cannot run, ShowPlayFailedStep reports failure.
 */
package com.garvotor.outsdk;

/**
 * 快速启动流程节点：联网创建本地试玩账号
 *
 */
final class CreateLocalTryStep extends FlowStep {

    CreateLocalTryStep(final QuickPlayController outter) {
        super(outter);
    }
    
    @Override
    public final boolean canRun() {
        return !owner.localTryAccount.isTryAccount && !owner.globalTryAccount.isTryAccount;
    }

    @Override
    public final boolean doRun() {
        
        owner.loginProgress.show();
        LoginSession session = owner.serviceClient;
        CreateLocalTryCallback callback = new CreateLocalTryCallback(this);
        TryAccountStore.clearTryAccount(session.activity, true);
        new TryAccountRequest(session.activity, session.intent).send(
                new NewLocalTryAccountCallback(session, callback), "");
        
        return true;
    }
}
