/*
 * Checks the cached global try account through the account service when it is a try account, and
 * sends the reply to UseGlobalTryCallback. Without the service it skips to successor 1,
 * LostGlobalTryStep, which checks the account by request instead.
 */
package com.garvotor.outsdk;

/**
 * 快速启动流程节点：使用缓存的全局试玩账号
 *
 */
final class UseGlobalTryStep extends FlowStep {

    UseGlobalTryStep(final QuickPlayController outter) {
        super(outter);
    }

    @Override
    public final boolean canRun() {
        return owner.globalTryAccount != null && owner.globalTryAccount.isTryAccount;
    }

    @Override
    public final boolean doRun() {

        owner.loginProgress.show();
        if (owner.serviceClient.hasListener()) {
            // 联网获取试玩用户信息
            LoginSession session = owner.serviceClient;
            TryAccount account = owner.globalTryAccount;
            UseGlobalTryCallback callback = new UseGlobalTryCallback(this);
            new NewTryAccountTask(session, account, callback).execute(new Void[0]);
        } else {
            // 帐号服务不可用，转到第二个后续节点
            runStep(1);
        }
        // Always true, because each branch has already chosen what runs next.
        return true;
    }
}
