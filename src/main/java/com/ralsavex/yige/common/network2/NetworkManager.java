/*
 * Queues requests that failed for login reasons while a WeChat re-login runs, and replays them
 * when a LoginStateEvent arrives. relogin either joins a wait already in progress, or starts a new
 * one when the last attempt is over ten minutes old or the uid has changed; otherwise it clears
 * the PPU and gives up. onEvent stops listening and executes every queued request that is not
 * cancelled. All state is guarded by the singleton's lock.
 */
package com.ralsavex.yige.common.network2;

import android.text.TextUtils;

import com.ralsavex.netcontroller.interfaces.ChainedRequest;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.login.result.LoginStateEvent;
import com.ralsavex.yige.common.network.request.ReloginRequestManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NetworkManager {

    /**
     * Static, but only read and written under the instance lock of the single instance.
     */
    private static boolean registered = false;
    private List<ChainedRequest> pendingRequests = new LinkedList<>();

    /**
     * Starts at 0, so the first relogin always passes the ten-minute check.
     */
    private long lastLoginTime;
    private String loginUid;

    public synchronized boolean isRegistered() {
        return registered;
    }

    public synchronized void setRegistered(boolean register) {
        if (register) {
            EventManager.register(this);
        } else {
            EventManager.unregister(this);
        }
        registered = register;
    }

    public synchronized boolean relogin(ChainedRequest u) {
        // While already waiting for a login result, further requests just join the queue without
        // starting another login.
        if (isRegistered() && addPendingRequest(u)) {
            return true;
        }

        // A failure inside the ten-minute window with the same uid is not retried; the PPU is
        // cleared and the caller is told no relogin is pending.
        if (!needsRelogin()) {
            LoginInfoManager.getInstance().setPPU(null, true);
            return false;
        }

        // The previous registration is restored if the request cannot be queued, for example when
        // nobody is logged in.
        boolean alive = isRegistered();
        setRegistered(true);

        if (!addPendingRequest(u)) {
            setRegistered(alive);
            return false;
        }

        setLastLoginTime(System.currentTimeMillis());
        setLoginUid(LoginInfoManager.getInstance().getUid());
        // If ReloginRequestManager is already mid-login, no second login starts; the queued
        // request still waits for the event.
        if (!ReloginRequestManager.getInstance().isRelogging()) {
            LoginInfoManager.getInstance()
                    .loginWithWeChat("doReloginRespCodeDeal", AppUtils.getApplicationProvider().getContext());
        }
        return true;
    }

    private synchronized boolean needsRelogin() {
        // Example: last attempt 12 minutes ago gives true. Three minutes ago with uid u1 still
        // current gives false. Three minutes ago but now logged in as u2 gives true.
        return (System.currentTimeMillis() - lastLoginTime) > TimeUnit.MINUTES.toMillis(10)
                || (!TextUtils.isEmpty(loginUid) && LoginInfoManager.getInstance()
                .haveLogged() && !loginUid.equals(LoginInfoManager.getInstance().getUid()));
    }

    private synchronized void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    private synchronized void setLoginUid(String loginUid) {
        this.loginUid = loginUid;
    }

    public static class InstanceHolder {

        private static NetworkManager INSTANCE = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return NetworkManager.InstanceHolder.INSTANCE;
    }

    private NetworkManager() {}

    private synchronized boolean addPendingRequest(ChainedRequest u) {
        // Requests are accepted only while listening for the login event and while a user is
        // logged in.
        if (u == null || !isRegistered()) {
            return false;
        }
        if (!LoginInfoManager.getInstance().haveLogged()) {
            return false;
        }
        pendingRequests.add(u);
        return true;
    }

    private void flushPendingRequests() {
        List<ChainedRequest> requests = null;
        synchronized (this) {
            // The list is swapped before iterating, so a request re-queued during execute lands in
            // the fresh list instead of this loop.
            requests = pendingRequests;
            pendingRequests = new LinkedList<>();
            for (ChainedRequest obj : requests) {
                if (!obj.isCancelled()) {
                    obj.execute();
                }
            }
            requests.clear();
        }
    }

    /**
     * Any LoginStateEvent, success or not, ends the wait and replays the queue.
     */
    public void onEvent(LoginStateEvent evt) {
        setRegistered(false);
        flushPendingRequests();
    }
}
