/*
 * First node of the startup flow. It binds the app store's account service when that service's
 * version is at least 50. Otherwise, or when verification or binding fails, it lets StartLoginStep
 * load the accounts without the service.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 快速启动流程节点：绑定应用商店服务
 *
 */
final class BindAccountServiceStep extends FlowStep {

    /**
     * @param outer 业务层控制对象
     */
    BindAccountServiceStep(final QuickPlayController outer) {
        super(outer);
    }

    @Override
    public final boolean canRun() {
        // Versions below 50 skip binding entirely.
        return owner.appStoreVersion >= 50;
    }

    @Override
    public final boolean doRun() {
        // comps[0] and comps[1] become the package and class of the service component; comps[2] is
        // passed only to the package verification.
        String[] comps = ServiceNameResolver.resolve(1);
        // Read by QuickPlayServiceConnection to log how long the bind took.
        owner.bindStartTime = System.currentTimeMillis();
        owner.serviceConnection = new QuickPlayServiceConnection(owner);

        Intent intent = new Intent(ConnectAccountServiceTask.ACTION);
        intent.setComponent(new ComponentName(comps[0], comps[1]));

        // 校验服务所在的APK后绑定服务
        boolean hasBind = false;
        if (LoginTypeParser.verify(owner.activity, intent, comps[0], comps[2])) {
            if (owner.activity.bindService(intent, owner.serviceConnection,
                    Context.BIND_AUTO_CREATE)) {
                hasBind = true;
            }
        }

        // 绑定成功
        if (hasBind) {
            // This marker is removed again in onDestroyControl and onServiceDisconnected.
            owner.intent.putExtra("bind_target", 1);
            // Returning true pauses the chain, and QuickPlayServiceConnection resumes it with
            // fetchAccountList. Returning false lets StartLoginStep run.
            return true;
        } else {
            return false;
        }
    }
}
