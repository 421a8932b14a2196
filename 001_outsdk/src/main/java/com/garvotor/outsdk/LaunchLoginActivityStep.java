/*
 * Opens this same activity again in login mode, function code 16, carrying all the original
 * extras. It runs only outside try-play mode and only when the history list has accounts. The
 * result returns to QuickPlayActivityControl under request code 106.
 */
package com.garvotor.outsdk;

import android.content.Intent;

/**
 * 快速启动流程节点：如果存在历史帐号且非试玩模式，跳转到登录Activity
 *
 */
final class LaunchLoginActivityStep extends FlowStep {

    /**
     * @param outer 业务层控制对象
     */
    LaunchLoginActivityStep(final QuickPlayController outer) {
        super(outer);
    }

    @Override
    public final boolean canRun() {
        return !owner.isTryPlay() && owner.accountList.hasHistory();
    }
    
    @Override
    public final boolean doRun() {
        owner.loginProgress.hide();
        // 切换到登陆界面
        final Intent loginIntent = new Intent(owner.activity, owner.activity.getClass());
        loginIntent.putExtras(owner.intent.getExtras());
        loginIntent.putExtra("function_code", 16);
        owner.activity.startActivityForResult(loginIntent, 106);
        // Returning true leaves CreateGlobalTryStep unrun; the flow ends in
        // onActivityResultControl.
        return true;
    }
}
