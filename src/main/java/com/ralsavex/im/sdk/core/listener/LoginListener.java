package com.ralsavex.im.sdk.core.listener;

import com.ralsavex.im.sdk.core.proxy.LoginProxy;

/**
 * 登陆情况用
 */
public interface LoginListener extends BaseListener {
    /**
     * 第一次登陆失败或被踢下线，通知UI层弹框
     */
    void onLoginFailed(LoginProxy.LoginException e);

    /**
     * 发生错误，通知事件上报
     * @param loginStatus Loginstatus
     * @param source Source
     * @param desc logoutDesc
     */
    void onLoginError(int loginStatus, int source, String desc);
}
