/*
 * Drives the IM socket connection: it schedules connects, logs in and tears down. Connect and
 * close work runs on the socket looper through ConnectHandler, where message 1 runs realConnect,
 * message 2 runs closeIM and message 3 checks for a login timeout. check and send post those
 * messages, and close posts message 2. realConnect closes the old transport, resets it, starts a
 * new SocketReceiveWorker and sends the primary login request, whose listener either finishes the
 * login or closes everything and reports the failure.
 */
package com.ralsavex.im.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.excep.CodeErrorException;
import com.ralsavex.im.module.excep.ExceptionFactory;
import com.ralsavex.im.module.excep.PPUErrorException;
import com.ralsavex.im.module.interf.ConnectionListener;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.KeepAliveService;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.interf.MessageHandler;
import com.ralsavex.im.module.interf.ReconnectController;
import com.ralsavex.im.module.interf.Session;
import com.ralsavex.im.module.interf.Transport;
import com.ralsavex.im.module.interf.Validator;
import com.ralsavex.im.module.message.base.UserLoginResponse;
import com.ralsavex.im.module.socket.SocketReceiveWorker;

public class SessionImpl implements Session, Validator {

    /**
     * True from the start of realConnect until the login listener answers or the attempt fails; it
     * keeps a second connect from starting meanwhile.
     */
    private volatile boolean connecting = false;
    private boolean initialized = false;
    private SocketConfig config;
    private ConnectionListener listener;
    /**
     * Delay in ms of the pending scheduled connect, or -1 when none is recorded; check uses it to
     * reject longer delays.
     */
    private long scheduledConnectTime = -1;

    private ConnectHandler connectHandler;
    private SocketReceiveWorker connectThread;

    private Accessors loginSession;

    private class ConnectHandler extends Handler {
        private ConnectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // delayed connect
                case 1: {
                    Object obj = msg.obj;
                    String sourceFrom = "";
                    if (obj instanceof String) {
                        sourceFrom = (String) obj;
                    }
                    realConnect(sourceFrom);
                }
                break;
                // close IM
                case 2: {
                    closeIM();
                }
                break;
                // login timeout check
                case 3: {
                    Object obj = msg.obj;
                    // Only the worker from the current attempt counts, and only while that attempt
                    // is still logging in; a check posted for an older worker is ignored.
                    if (obj == connectThread && isConnecting()) {
                        LinkQuality.MsgSeqManager.getInstance().reportLoginError();
                    }
                }
                break;
                default:
            }
        }
    }

    @Override
    public synchronized void init(SocketConfig config, ConnectionListener listener, Accessors loginSession) {
        this.config = config;
        this.listener = listener;
        this.loginSession = loginSession;
        initialized = true;
    }

    @Override
    public void close() {
        // The logout request goes out before the close is queued, and the one-second delay lets it
        // leave before closeIM closes the transport.
        boolean sendLogout = loginSession != null && loginSession.getSecondary() != null;
        if (sendLogout) {
            ZLog.debug("sockettiaoshilogout msg send.. ");
            loginSession.getSecondary().send();
        }

        Handler handler = getHandler();
        if (handler == null) {
            return;
        }

        // Without a logout the delay is -1, which Handler treats as zero, so closeIM runs as soon
        // as the looper reaches it.
        handler.sendEmptyMessageDelayed(2, sendLogout ? 1000L : -1L);
    }

    @Override
    public boolean isActive(String sourceFrom) {
        SocketEventLogger.logEvent("socket", "connectStart", "description", sourceFrom, "hasInit", initialized + "");

        if (!initialized) {
            return false;
        }

        // Not connecting means no login is in flight, so the link is marked invalid before the
        // reconnect controller is asked.
        if (!isConnecting()) {
            LinkQuality.MsgSeqManager.getInstance().setIsValid(false);
        }

        boolean shouldReconnect = ReconnectController.Provider.getController().shouldReconnect(sourceFrom);
        // Only a refusal has an effect here: the listener gets a -3 failure, and the return value
        // is the connecting state either way.
        if (!shouldReconnect) {
            notifyInvalid(ExceptionFactory.create("noImmedReconnect", -3, "", "", ""));
        }
        return isConnecting();
    }

    /**
     * Posts a login timeout check for the given receive worker, unless one is already pending.
     */
    @Override
    public void send(Object data) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(3)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Schedules a connect after the given delay; ignored while connecting or when a pending
     * connect was scheduled with a shorter or equal delay.
     */
    @Override
    public synchronized boolean check(long delay, String sourceFrom) {
        ZLog.debug("sockettiaoshiisConnecting = " + isConnecting());
        SocketEventLogger.logEvent("socket", "connectDelay", "hasInit", initialized + "", "isConnecting", isConnecting() + "", "time", delay + "");
        if (!initialized) {
            return false;
        }

        if (isConnecting()) {
            return false;
        }

        // A shorter delay replaces the pending connect. With 5,000 ms pending, a 3,000 ms request
        // removes message 1 and reposts it, while an 8,000 ms request is rejected. The record is
        // cleared only when realConnect starts an attempt.
        if (scheduledConnectTime > 0 && delay >= scheduledConnectTime) {
            return false;
        }

        final Handler handler = getHandler();
        if (handler == null) {
            SocketEventLogger.logEvent("socket", "handlerNull");
            ZLog.debug("sockettiaoshihandler is null");
            return false;
        }

        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
            SocketEventLogger.logEvent("socket", "hasMsg");
        }
        SocketEventLogger.logEvent("socket", "sendConnectMsg");
        scheduledConnectTime = delay;

        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = sourceFrom;
        handler.sendMessageDelayed(msg, delay);
        return true;
    }

    private boolean isConnecting() {
        synchronized ("isConnecting_SocketWatcher") {
            return connecting;
        }
    }

    private void setConnecting(boolean connecting) {
        synchronized ("isConnecting_SocketWatcher") {
            this.connecting = connecting;
        }
    }

    private void realConnect(final String sourceFrom) {
        SocketEventLogger.logEvent("socket", "realConnect", "hasInit", initialized + "", "isConnecting", isConnecting() + "");
        // The keep-alive is switched to a zero count before anything else, even when this call
        // then returns early.
        KeepAliveService.Provider.getService().stop(0);
        if (!initialized) {
            onConnectFailed(ExceptionFactory.create("noInit", -4, "", "", ""));
            return;
        }

        if (isConnecting()) {
            return;
        }

        // Connecting is set and the scheduled delay cleared before the slow steps below. This way
        // check and isActive see the attempt in progress, and any delay is accepted again once it
        // ends.
        LinkQuality.MsgSeqManager.getInstance().setLoginErrorCode(-1);
        setConnecting(true);
        scheduledConnectTime = -1;
        LinkQuality.MsgSeqManager.getInstance().setIsValid(false);

        if (loginSession == null) {
            ZLog.debug("sockettiaoshimust has login cmd");
            setConnecting(false);
            onConnectFailed(ExceptionFactory.create("noLoginMsg", -4, "", "", ""));
            return;
        }

        // The previous worker and transport are shut before the reset, and listeners hear of the
        // disconnect first.
        connect();
        if (listener != null) {
            listener.onDisconnected();
        }

        boolean isOk = Transport.Provider.getTransport().reset();
        if (!isOk) {
            SocketEventLogger.logEvent("socket", "socketConnectException");
            setConnecting(false);
            Transport.Provider.getTransport().close();
            onConnectFailed(ExceptionFactory.create("socketConnectFail", -8, "", "", ""));
            return;
        }

        // A pending timeout check belongs to the old worker, so it is dropped before the new
        // worker replaces connectThread.
        removePendingLoginCheck();

        connectThread = new SocketReceiveWorker();
        connectThread.start();

        SocketEventLogger.logEvent("socket", "startLogin");
        SocketEventLogger.logEvent("newImsdk", "imsdkLogin", "network", NetworkUtil.currentNetStateName(), "newImType", sourceFrom);

        // The listener clears connecting on both outcomes; until then check refuses new connects.
        loginSession.getPrimary().setListener(new Listener<UserLoginResponse>() {
            @Override
            public boolean accept(UserLoginResponse o) {
                SocketEventLogger.logEvent("socket", "loginSuccess");
                onLoginSuccess();
                LinkQuality.MsgSeqManager.getInstance().setLoginErrorCode(-1);
                setConnecting(false);
                return true;
            }

            @Override
            public void onError(IException e) {
                stopConnectThread();
                Transport.Provider.getTransport().close();
                onConnectFailed(e);

                LinkQuality.MsgSeqManager.getInstance().setLoginErrorCode(-1);
                setConnecting(false);
                SocketEventLogger.logEvent("newImsdk", "imsdkLoginFail", "network", NetworkUtil.currentNetStateName(), "newImType", sourceFrom, "exception", (e == null) ? "null" : e.getMessage());
                // PPU and code errors skip the relogin request, since onConnectFailed has already
                // stopped the reconnect controller for them.
                if (!(e instanceof PPUErrorException) && !(e instanceof CodeErrorException)) {
                    ReconnectController.Provider.getController().shouldReconnect("autoRelogin");
                }
            }
        }).send();
    }

    private void removePendingLoginCheck() {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }

        if (handler.hasMessages(3)) {
            // the Msg we used to check login time out.
            handler.removeMessages(3);
        }
    }

    /**
     * Listeners hear of the connection before keep-alive starts and the link is marked valid.
     */
    private void onLoginSuccess() {
        notifyConnected();
        ReconnectController.Provider.getController().retry();
        KeepAliveService.Provider.getService().start();
        LinkQuality.MsgSeqManager.getInstance().setIsValid(true);
        MessageHandler.Provider.getHandler().reset();
    }

    private void notifyConnected() {
        if (listener != null) {
            listener.onConnected();
        }
    }

    private void onConnectFailed(IException e) {
        notifyInvalid(e);
        KeepAliveService.Provider.getService().stop(0);
        // Without init, or on PPU and code errors, the controller is stopped and the transport
        // closed; resume is then called in every case.
        if (!initialized || ((e instanceof PPUErrorException) || (e instanceof CodeErrorException))) {
            ReconnectController.Provider.getController().stop();
            connect();
        }
        ReconnectController.Provider.getController().resume();

        LinkQuality.MsgSeqManager.getInstance().setIsValid(false);
    }

    private void notifyInvalid(IException exception) {
        if (listener != null) {
            ZLog.debug("sockettiaoshi3exp = " + exception);
            SocketEventLogger.logEvent("socket", "socketInvalid",
                    "ip", SocketConfig.getInstance().getDefaultHost(), "port", SocketConfig.getInstance().getDefaultPort() + "",
                    "exp", exception == null ? "" : exception.getMessage());
            listener.onFailure(exception);
        }
    }

    @Override
    public void connect() {
        // The worker is invalidated before its socket closes, so the read error that the close
        // causes does not make it ask for a relogin.
        stopConnectThread();
        Transport.Provider.getTransport().close();
    }

    /**
     * The worker is marked invalid before its interrupt. connectThread is not cleared here, so the
     * stopped worker stays referenced until the next attempt replaces it.
     */
    private void stopConnectThread() {
        if (connectThread != null) {
            connectThread.setValid(false);
            connectThread.interrupt();
        }
    }

    private void closeIM() {
        ZLog.debug("sockettiaoshiclose IM");
        SocketEventLogger.logEvent("socket", "closeIM");
        // Clearing initialized first makes check, isActive and realConnect refuse work during and
        // after the teardown. The -2 failure is sent before the listener is dropped, so it still
        // arrives.
        initialized = false;
        connect();
        config = null;
        loginSession = null;
        notifyInvalid(ExceptionFactory.create("close im", -2, "", "", ""));
        listener = null;
        LinkQuality.MsgSeqManager.getInstance().setIsValid(false);
        LinkQuality.MsgSeqManager.getInstance().setLoginErrorCode(-1);
        SocketLooperManager.InstanceHolder.get().stop();
        ReconnectController.Provider.getController().stop();
        KeepAliveService.Provider.getService().close();
    }

    @Nullable
    private Handler getHandler() {
        // Returns null when no socket looper exists, and every caller then skips its work. A new
        // handler is made whenever the looper changes, so hasMessages only sees messages posted
        // through the current one.
        Looper mSocketLooper = SocketLooperManager.InstanceHolder.get().getSocketLooper();
        if (mSocketLooper == null) {
            return null;
        }

        if (connectHandler == null || connectHandler.getLooper() != mSocketLooper) {
            connectHandler = new ConnectHandler(mSocketLooper);
        }
        return connectHandler;
    }
}
