/*
 * Singleton dispatcher for login events, with two paths that each post to the UI thread.
 * notifyLoginError passes a LoginProxy.LoginException to onLoginFailed. notifyLoginChanged passes
 * reason, code and message to onLoginError.
 */
package com.ralsavex.im.sdk.core.event.dispatcher;

import com.ralsavex.im.sdk.core.listener.LoginListener;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;
import com.ralsavex.im.sdk.utils.ThreadUtils;

public class LoginDispatcher extends BaseDispatcher<LoginListener> {
    private static volatile LoginDispatcher instance = null;

    private LoginDispatcher() {

    }

    public static LoginDispatcher getInstance() {
        if (instance == null) {
            synchronized (LoginDispatcher.class) {
                if (instance == null) {
                    instance = new LoginDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 异常回调
     *
     * @param loginException
     */
    public void notifyLoginError(LoginProxy.LoginException loginException) {
        // The exception object is handed unchanged to every registered LoginListener.
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (LoginListener listener : LoginDispatcher.this.getListeners()) {
                    listener.onLoginFailed(loginException);
                }
            }
        });
    }

    /**
     * Despite its name, this calls onLoginError, not a change callback. The three values are
     * captured as effectively final and delivered when the Runnable runs.
     */
    public void notifyLoginChanged(int reason, int code, String msg) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (LoginListener listener : LoginDispatcher.this.getListeners()) {
                    listener.onLoginError(reason, code, msg);
                }
            }
        });
    }
}
