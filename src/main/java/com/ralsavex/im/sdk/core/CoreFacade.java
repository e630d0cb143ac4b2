/*
 * Static entry point of the IM SDK. The two getters hand out the login and message proxy
 * singletons from their providers. The add and remove methods forward each listener to the
 * matching dispatcher singleton, which keeps the list. The dispatchers later call these listeners
 * from Runnables posted with runOnUiThread.
 */
package com.ralsavex.im.sdk.core;

import com.ralsavex.im.sdk.core.event.dispatcher.ChangeDispatcher;
import com.ralsavex.im.sdk.core.event.dispatcher.LoginDispatcher;
import com.ralsavex.im.sdk.core.event.dispatcher.SystemMessageDispatcher;
import com.ralsavex.im.sdk.core.listener.ChangedListener;
import com.ralsavex.im.sdk.core.listener.LoginListener;
import com.ralsavex.im.sdk.core.listener.SystemMessageListener;
import com.ralsavex.im.sdk.core.proxy.ImProxy;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;
import com.ralsavex.im.sdk.core.proxy.impl.LoginProxyProvider;
import com.ralsavex.im.sdk.core.proxy.impl.ProxyProvider;

/**
 * Im Facade
 */
public final class CoreFacade {

    /**
     * 获取登录代理实例
     */
    public static LoginProxy getLoginProxy() {
        // Nothing is cached here; each call asks LoginProxyProvider for its instance.
        return LoginProxyProvider.getInstance();
    }

    /**
     * 获取IM消息Proxy实例
     */
    public static ImProxy getImProxy() {
        // As with the login proxy, each call delegates to ProxyProvider.getInstance().
        return ProxyProvider.getInstance();
    }

    /**
     * The add methods ignore null and already added listeners. Listeners are called on the UI
     * thread.
     */
    public static void addLoginListener(LoginListener loginListener) {
        LoginDispatcher.getInstance().addListener(loginListener);
    }

    /**
     * Shares BaseDispatcher.addListener with the other add methods, so the same null and duplicate
     * rules apply.
     */
    public static void addSystemMessageListener(SystemMessageListener systemMessageListener) {
        SystemMessageDispatcher.getInstance().addListener(systemMessageListener);
    }

    public static void addChangeListener(ChangedListener changeListener) {
        ChangeDispatcher.getInstance().addListener(changeListener);
    }

    /**
     * 移除登录监听
     *
     * @param loginListener listener
     */
    public static void removeLoginListener(LoginListener loginListener) {
        // Removing null or a listener that was never added does nothing, because
        // BaseDispatcher.removeListener checks both first.
        LoginDispatcher.getInstance().removeListener(loginListener);
    }

    /**
     * 移除系统消息监听
     *
     * @param systemMessageListener
     */
    public static void removeSystemMessageListener(SystemMessageListener systemMessageListener) {
        SystemMessageDispatcher.getInstance().removeListener(systemMessageListener);
    }

    /**
     * 移除整体会话数据变化监听
     *
     * @param changeListener
     */
    public static void removeChangeListener(ChangedListener changeListener) {
        // A removed listener gets no further callbacks from later notifyChanged calls. A
        // notification already posted also skips it, because the listener snapshot is taken only
        // when the posted Runnable runs.
        ChangeDispatcher.getInstance().removeListener(changeListener);
    }
}
