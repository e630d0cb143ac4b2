/*
 * Tracks the pending listener for each packet id and dispatches responses and send failures to it.
 * register and unregister add and remove entries. onReceived looks up the listener for an incoming
 * packet and calls accept, and notifyError calls onError. Login callbacks run on the calling
 * thread and all others on a pool of five threads. Entries stay until unregistered, which
 * ListenerEntry does on its first callback.
 */
package com.ralsavex.im.module.socket2;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.SocketEventLogger;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.interf.RequestSource;
import com.ralsavex.im.module.message.base.BaseResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Describe: 消息等待注册，同时手动管理
 * 用途同RequestSource
 */
public class ListenerRegistry implements RequestSource{
    private SparseArray<Listener> listeners = new SparseArray<>();

    /**
     * Five worker threads, so callbacks for different packets can run at the same time and finish
     * out of arrival order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    public synchronized void register(int packetId, Listener listener) {
        if(listener == null){
            return;
        }
        // 保存当前数据
        ZLog.debug("sockettiaoshiMsgListenerCenterImpl register" + listener);
        // Registering again with the same id replaces the earlier listener.
        listeners.put(packetId, listener);
    }

    public synchronized  void unregister(int packetId) {
        ZLog.debug("sockettiaoshiMsgListenerCenterImpl unregister" + packetId);
        listeners.remove(packetId);
    }

    public synchronized void onReceived(int packetId, final BaseResponse response) {
        if(response == null) {
            return;
        }
        // Lookup and dispatch happen under the lock, but pooled callbacks run after it is
        // released.
        final Listener listener = listeners.get(packetId);
        if (listener == null) {
            // 已经被清理掉
            SocketEventLogger.logEvent("socket", "timeoutPackage", "cmd",
                    response.getCommand() == null ? "" : response.getCommand().toString());
            return;
        }
        final BaseResponse r = response;
        ZLog.debugFormat("onGetMessage response= ", response);
        // 登录包在当前线程回调，其余交给线程池
        if(Commands.ZZUSER_LOGIN.equals(response.getCommand())) {
            // Runs while this object's lock is held. If the callback calls unregister on this
            // registry, it re-enters the same monitor, which Java's reentrant locks allow.
            listener.accept(r);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.accept(r);
                }
            });
        }
    }

    public void onError(int packetId, @Nullable final IException exception) {
        notifyError(packetId, exception);
    }

    public void notifyError(int packetId, @Nullable final IException exception) {
        Object temp = listeners.get(packetId);
        // instanceof also fails for null, so a missing entry is logged with its id and an empty
        // temp, and no listener is called.
        if(! (temp instanceof Listener)) {
            SocketEventLogger.logEvent("socket", "sendPackageFail",
                    "key", "" + packetId,
                    "temp", temp == null ? "" : temp.toString()
                    );
            return;
        }
        final Listener listener = (Listener) temp;
        SocketEventLogger.logEvent("socket", "sendPackageFail",
                "cmd", exception == null ? "noExp" : exception.getCmd(),
                "subcmd", exception == null ? "noExp" : exception.getSubCmd(),
                "data", exception == null ? "noExp" : exception.getData(),
                "expdetail", exception == null ? "noExp" : exception.getMessage(),
                "listenerNoNull", (listener == null ? false : true) + "",
                "code", exception == null ? "noExp" : exception.getCode() + ""
                );
        // Login is recognised by comparing the exception's cmd and subCmd strings with
        // ZZUSER_LOGIN, because only the exception carries the command here. Without an exception
        // or either part, the callback goes to the pool.
        if (exception != null && exception.getCmd() != null && exception.getSubCmd() != null) {
            // 登录包在当前线程回调
            if(Commands.ZZUSER_LOGIN.getCmd().equals(exception.getCmd()) &&
                    Commands.ZZUSER_LOGIN.getSubCmd().equals(exception.getSubCmd())){
                listener.onError(exception);
                return;
            }
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onError(exception);
            }
        });
    }

    public boolean isPending(int packetId) {
        // True from register until unregister for that id.
        return listeners.get(packetId) != null;
    }
}
