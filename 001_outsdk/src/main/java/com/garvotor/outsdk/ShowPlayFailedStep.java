/*
 * Last node of both chains: it always runs and reports failure to the caller with error_code 1,
 * which also finishes the activity.
 */
package com.garvotor.outsdk;

/**
 * 通知SDK接入方：账号接入整体失败
 *
 */
final class ShowPlayFailedStep extends FlowStep {

    /**
     * @param outer 业务层控制对象
     */
    ShowPlayFailedStep(final QuickPlayController outer) {
        super(outer);
    }
    
    @Override
    public final boolean canRun() {
        return true;
    }

    @Override
    public final boolean doRun() {
        owner.notifyPlayFailed(1);
        return true;
    }
}
