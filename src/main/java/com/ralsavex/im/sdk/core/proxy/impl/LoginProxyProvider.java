package com.ralsavex.im.sdk.core.proxy.impl;

import com.ralsavex.im.module.SocketConfig;
import com.ralsavex.im.module.excep.CodeErrorException;
import com.ralsavex.im.module.excep.PPUErrorException;
import com.ralsavex.im.module.interf.ConnectionListener;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.Session;
import com.ralsavex.im.module.interf.Validator;
import com.ralsavex.im.module.message.request.UserLoginRequest;
import com.ralsavex.im.module.message.request.UserLogoutRequest;
import com.ralsavex.im.sdk.core.event.EventRegistry;
import com.ralsavex.im.sdk.core.event.dispatcher.LoginDispatcher;
import com.ralsavex.im.sdk.core.model.LoginInfo;
import com.ralsavex.im.sdk.core.model.UserInfo;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;

/**
 * The single LoginProxy. A login hands the session its config, a connection listener and the
 * login/logout requests, registers the push handlers and asks for an immediate connect.
 */
public class LoginProxyProvider implements LoginProxy {
    private static final LoginProxyProvider instance = new LoginProxyProvider();

    public static LoginProxy getInstance() {
        return instance;
    }

    @Override
    public void login(long uid, String ppu, String deviceId, String clientVersion, final LoginListener listener) {
        UserInfo.getInstance().setUid(uid);
        LoginInfo.getInstance().setConnecting(true);
        final UserLoginRequest loginRequest = new UserLoginRequest()
                .setPpu(ppu).setDeviceId(deviceId).setClientVersion(clientVersion);
        loginRequest.setExtra(uid);
        final UserLogoutRequest logoutRequest = new UserLogoutRequest();
        logoutRequest.setExtra(uid);
        EventRegistry.register();
        Session.Provider.getSession().init(SocketConfig.getInstance(), new ConnectionListener() {
            // Only the first result of this login goes to the caller's listener.
            private boolean firstResult = true;

            @Override
            public void onFailure(IException error) {
                UserInfo.getInstance().setOnline(false);
                LoginInfo.getInstance().setConnecting(false);
                LoginException e = new LoginException(error == null ? IException.COMMON_EXCEPTION_NULL : error.getCode());
                // After the first result only PPU and code errors are passed on: the session stops
                // reconnecting on them, so the login is lost. Other failures it retries, or they
                // follow a close or a kick-out.
                if (firstResult || error instanceof PPUErrorException || error instanceof CodeErrorException) {
                    LoginDispatcher.getInstance().notifyLoginError(e);
                }
                if (firstResult) {
                    firstResult = false;
                    if (listener != null) {
                        listener.onLoginFailed(e);
                    }
                }
            }

            @Override
            public void onConnected() {
                UserInfo.getInstance().setOnline(true);
                LoginInfo.getInstance().setConnecting(false);
                if (firstResult) {
                    firstResult = false;
                    if (listener != null) {
                        listener.onLoginSuccess();
                    }
                }
            }

            @Override
            public void onDisconnected() {
                UserInfo.getInstance().setOnline(false);
            }
        }, new Session.Accessors() {
            @Override
            public UserLoginRequest getPrimary() {
                return loginRequest;
            }

            @Override
            public UserLogoutRequest getSecondary() {
                return logoutRequest;
            }
        });
        // SessionImpl is the Validator whose check(delay, source) schedules the connect.
        ((Validator) Session.Provider.getSession()).check(0, "login");
    }

    @Override
    public void logout() {
        EventRegistry.unregister();
        Session.Provider.getSession().close();
        UserInfo.getInstance().setOnline(false);
        UserInfo.getInstance().setUid(0);
        LoginInfo.getInstance().setConnecting(false);
    }
}
