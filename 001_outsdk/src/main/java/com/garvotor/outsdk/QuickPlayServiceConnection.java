/*
 * Receives the account service binding. On connect it shares the service with the account-list
 * loader and the session, then fetches the account list so AccountNamesCallback can start the try
 * flow. On disconnect it drops these references and the bind marker.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * 帐号服务连接
 */
final class QuickPlayServiceConnection implements ServiceConnection {

    final QuickPlayController owner;

    /**
     * @param target 业务层方法回调
     */
    QuickPlayServiceConnection(final QuickPlayController target) {
        this.owner = target;
    }
    
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {

        String costLog = "Bind cost=" + (System.currentTimeMillis() - owner.bindStartTime);
        Logger.debug(costLog);
        // The same service object goes to the controller, the loader and the session; all three
        // are cleared together on disconnect.
        owner.service = BinderAdapter.asInterface(service);
        owner.loginManager.accountService = owner.service;

        // 把服务设置给创建账号的对象
        owner.serviceClient.listener = owner.service;

        String logUid = "calling uid: " + Binder.getCallingUid();
        Logger.debug(logUid);
        String logPid = "calling pid: " + Binder.getCallingPid();
        Logger.debug(logPid);
        // 获取本地账号列表，继续试玩流程
        owner.loginManager.fetchAccountList(new AccountNamesCallback(owner));
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        owner.service = null;
        owner.loginManager.accountService = null;
        owner.serviceClient.listener = null;
        
        // With service now null, onDestroyControl also skips unbinding.
        owner.intent.removeExtra("bind_target");
    }
}
