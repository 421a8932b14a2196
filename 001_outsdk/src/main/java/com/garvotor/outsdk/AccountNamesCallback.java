/*
 * Receives the stored account names after the account list is fetched, builds the history list and
 * loads the two cached try accounts into the controller, then assembles and starts the chain of
 * FlowStep nodes that decides how the player gets in. Index 0 of each node's successors is the
 * fallback that start runs when the node cannot run or returns false; callbacks choose index 0 or
 * 1 themselves. Mode 0 includes the login-screen step, and any other mode leaves it out.
 */
package com.garvotor.outsdk;

import java.util.LinkedList;

/**
 * 获取账号回调
 * @see LoginTaskRunner#fetchAccountList(AccountNamesListener)
 *
 */
final class AccountNamesCallback implements AccountNamesListener {

    /**
     * Controller whose fields this callback fills and whose nodes it builds.
     */
    final QuickPlayController owner;

    /**
     * @param target 业务层方法回调
     */
    AccountNamesCallback(final QuickPlayController target) {
        this.owner = target;
    }

    @Override
    public final void onAccountNamesLoaded(final String[] names) {
        
        // 倒序保存历史帐号
        LinkedList<String> list = new LinkedList<String>();
        // Null or empty input gives an empty history; otherwise the order is reversed, so [a, b,
        // c] becomes [c, b, a].
        if (names != null && names.length > 0) {
            for (int i = names.length - 1; i >= 0; i--) {
                list.add(names[i]);
            }
        }
        owner.accountList = new AccountManager(owner.activity, list);

        // 获取本地试玩账号
        owner.localTryAccount = TryAccountStore.loadTryAccount(owner.activity, true);
        // toLogString is called on the loaded value, so loadTryAccount must return an object even
        // when nothing is stored; several steps also dereference these fields without a null
        // check.
        String localLog = "mLocalTryAccount=" + owner.localTryAccount.toLogString();
        Logger.debug(localLog);

        // 获取本地缓存的全局试玩账号
        owner.globalTryAccount = TryAccountStore.loadTryAccount(owner.activity, false);
        String globalLog = "mGlobalTryAccount=" + owner.globalTryAccount.toLogString();
        Logger.debug(globalLog);
        
        // 按接入模式组装试玩流程
        if (owner.playMode == 0) {
            // 使用本地试玩账号
            FlowStep useLocalTry = new UseLocalTryStep(owner);
            // 使用缓存的全局试玩账号
            FlowStep useGlobalTry = new UseGlobalTryStep(owner);
            // 试玩失效检查
            FlowStep lostGlobalTry = new LostGlobalTryStep(owner);
            // 跳转选号登录界面
            FlowStep launchLoginUI = new LaunchLoginActivityStep(owner);
            // 联网创建试玩账号
            FlowStep createGlobalTryOnline = new CreateGlobalTryStep(owner);
            FlowStep createLocalTryOnline = new CreateLocalTryStep(owner);
            // 通知失败
            FlowStep showPlayFailed = new ShowPlayFailedStep(owner);
            
            // 从使用局部试玩帐号开始
            useLocalTry.addNext(useGlobalTry);
            // 局部试玩帐号不可用，使用全局试玩帐号
            useGlobalTry.addNext(launchLoginUI)
                        .addNext(lostGlobalTry);
            // 试玩失效后重新创建全局试玩帐号
            lostGlobalTry.addNext(createGlobalTryOnline);
            // 不跳转登录界面时，联网创建全局试玩帐号
            launchLoginUI.addNext(createGlobalTryOnline);
            // 全局试玩帐号创建失败，创建局部试玩帐号
            createGlobalTryOnline.addNext(createLocalTryOnline);
            // 试玩创建失败，失败提示
            createLocalTryOnline.addNext(showPlayFailed);

            // Example: with no local or global try account and saved history, UseLocalTryStep and
            // UseGlobalTryStep both cannot run, so the login screen opens.
            useLocalTry.start();
        } else {

            // 使用本地试玩账号
            FlowStep useLocalTry = new UseLocalTryStep(owner);
            // 使用缓存的全局试玩账号
            FlowStep useGlobalTry = new UseGlobalTryStep(owner);
            // 试玩失效检查
            FlowStep lostGlobalTry = new LostGlobalTryStep(owner);
            // 联网创建试玩账号
            FlowStep createGlobalTryOnline = new CreateGlobalTryStep(owner);
            FlowStep createLocalTryOnline = new CreateLocalTryStep(owner);
            // 通知失败
            FlowStep showPlayFailed = new ShowPlayFailedStep(owner);
            
            // Same nodes without the login screen: when there is no usable global account, the
            // flow goes straight to creating one online.
            useLocalTry.addNext(useGlobalTry);
            // 局部试玩帐号不可用，使用全局缓存的试玩账号
            useGlobalTry.addNext(createGlobalTryOnline)
                        .addNext(lostGlobalTry);
            lostGlobalTry.addNext(createGlobalTryOnline);
            createGlobalTryOnline.addNext(createLocalTryOnline);
            createLocalTryOnline.addNext(showPlayFailed);

            useLocalTry.start();
        }
    }
}
