package com.garvotor.outsdk;

/**
 * 快速启动流程节点：获取本地账号列表并启动试玩流程
 *
 */
final class StartLoginStep extends FlowStep {

    /**
     * @param outer 业务层控制对象
     */
    StartLoginStep(final QuickPlayController outer) {
        super(outer);
    }
    
    @Override
    public final boolean canRun() {
        return true;
    }
    
    @Override
    public final boolean doRun() {
        // This is the same continuation QuickPlayServiceConnection uses after a successful bind.
        // AccountNamesCallback then builds and starts the chain.
        owner.loginManager.fetchAccountList(new AccountNamesCallback(owner));
        return true;
    }
}
