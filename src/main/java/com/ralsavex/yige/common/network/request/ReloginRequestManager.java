/*
 * Singleton that gathers requests failing with a relogin code, starts one login for them, and
 * replays them after login finishes. reloginAndRetry decides whether to start a login, and
 * queueForRelogin stores each request next to a weak reference to the queue it belongs on. A
 * LoginStateEvent then clears the in-progress flag and re-adds the stored requests. The flag is
 * static, and EventManager registration follows it, so setRelogging(true) must come before waiting
 * for the event. Public state methods synchronize on the instance.
 */
package com.ralsavex.yige.common.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.login.result.LoginStateEvent;
import com.ralsavex.yige.common.network2.NetworkManager;
import com.ralsavex.yige.common.network.volley.RequestQueue2;
import com.ralsavex.yige.common.network.volley.tagged.TaggedQueueFactory;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReloginRequestManager {
    /**
     * Read by FormPostRequest.create and ApiRequest; set true when a login is started and false on
     * the next LoginStateEvent.
     */
    private static boolean relogging;

    /**
     * 是否已经发起relogin请求
     */
    public synchronized boolean isRelogging() {
        return relogging;
    }

    /**
     * 设置relogin状态，记得relogin完成后设置为false
     */
    public synchronized void setRelogging(boolean relogging) {
        // Registration follows the flag, so onEvent only receives login events while a relogin is
        // pending.
        if (relogging) EventManager.register(this);
        else EventManager.unregister(this);
        ReloginRequestManager.relogging = relogging;
    }

    /**
     * 重现登录并将请求重新放入请求队列开始等待调度
     * 如果当前正在登录，就直接将请求放进等待队列，不发新的登录请求
     *
     * @return true if replayable
     */
    public synchronized boolean reloginAndRetry(Request request, RequestQueue2 requestQueue, Context context) {
        // When a login is already running, the request is just parked; no second login is started.
        if (isRelogging() && queueForRelogin(request, requestQueue)) return true;
        // If the session is not expired, the PPU is cleared, the failure is traced, and the caller
        // fails normally.
        if (!isSessionExpired()) {
            LoginInfoManager.getInstance().setPPU(null, true);
            LegoUtil.traceParams("reloginServer", "error",
                    "url", request == null ? "request is null" : request.getUrl(),
                    "time", String.valueOf(System.currentTimeMillis()));
            return false;
        }
        // The previous flag is kept so that a request which cannot be queued (e.g. no user logged
        // in) restores the state and unregisters.
        boolean tmpOld = isRelogging();
        setRelogging(true);
        if (queueForRelogin(request, requestQueue)) {
            setLastLoginTime(System.currentTimeMillis());
            setLoggedUid(LoginInfoManager.getInstance().getUid());
            // Login is started only when NetworkManager reports not registered; otherwise the
            // queued request waits for a LoginStateEvent from elsewhere.
            if (!NetworkManager.getInstance().isRegistered()) {
                LoginInfoManager.getInstance().loginWithWeChat("doReloginRespCodeDeal", context);
            }
            return true;
        } else {
            setRelogging(tmpOld);
            return false;
        }
    }

    /**
     * 通过时间或者登录uid判断session是否过期
     */
    public synchronized boolean isSessionExpired() {
        // True when more than an hour (3,600,000 ms) has passed since the last relogin, or when
        // the stored uid differs from the current logged-in uid; while lastLoginTime is still 0,
        // the first call is always expired.
        return
                System.currentTimeMillis() - lastLoginTime > 1 * 60 * 60 * 1000
                        || (!TextUtils.isEmpty(loggedUid)
                        && LoginInfoManager.getInstance().haveLogged()
                        && !loggedUid.equals(LoginInfoManager.getInstance().getUid()));
    }

    /**
     * 上次登录时间
     */
    private long lastLoginTime;

    public synchronized void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * 上次登录uid
     */
    private String loggedUid;

    public synchronized void setLoggedUid(String loggedUid) {
        this.loggedUid = loggedUid;
    }

    public static ReloginRequestManager getInstance() {
        return InstanceHolder.instance;
    }

    private ReloginRequestManager() {
        // Fallback queue for requests queued without one.
        requestQueue = TaggedQueueFactory.createDefault(AppUtils.getApplicationProvider().getContext());
    }

    public static class InstanceHolder {
        private static ReloginRequestManager instance = new ReloginRequestManager();
    }

    private RequestQueue2 requestQueue;

    /**
     * Index-aligned with pendingQueues: entry i of each list belongs together.
     */
    private List<Request> pendingRequests = new LinkedList<>();
    private List<WeakReference<RequestQueue2>> pendingQueues = new LinkedList<>();

    /**
     * 将待重试的请求放进队列泵入一个弱引用的队列引用
     */
    public synchronized boolean queueForRelogin(Request request, RequestQueue2 queue) {
        // Refuses null requests, and refuses any request when no relogin is in progress or no user
        // is logged in.
        if (request == null) return false;
        if (!isRelogging()) return false;
        if (!LoginInfoManager.getInstance().haveLogged()) return false;
        pendingRequests.add(request);
        pendingQueues.add(queue == null ? new WeakReference<>(requestQueue) : new WeakReference<>(queue));
        return true;
    }

    /**
     * 登录成功后发送等待队列里的所有请求
     */
    private void replayPending() {
        List<Request> oldRequests;
        List<WeakReference<RequestQueue2>> oldQueues;
        // The lists are swapped under the lock, so requests queued during replay go into fresh
        // lists.
        synchronized (this) {
            oldRequests = pendingRequests;
            oldQueues = pendingQueues;
            pendingRequests = new LinkedList<>();
            pendingQueues = new LinkedList<>();
            Iterator<Request> iterator = oldRequests.iterator();
            while (iterator.hasNext()) {
                Request request = iterator.next();

                // The index is looked up again for each request so the queue list stays aligned
                // after earlier removals.
                int idx = oldRequests.indexOf(request);

                // Requests whose queue has been collected are dropped, not replayed.
                if (oldQueues.get(idx) == null || oldQueues.get(idx).get() == null) {
                    oldQueues.remove(idx);
                    iterator.remove();
                    continue;
                }

                // Lets the request reset its state before it is sent again.
                if (request instanceof Replayable) {
                    ((Replayable) request).prepareReplay();
                }

                oldQueues.get(idx).get().add(request);
            }
        }

    }


    /**
     * 请求是否进入等待队列
     */
    public synchronized boolean isPending(Request request) {
        // Comparison is by identity, so an equal but distinct request does not count.
        if (request == null || pendingRequests == null || pendingRequests.size() == 0)
            return false;
        for (Request pending : pendingRequests) {
            if (pending != null && pending == request) return true;
        }
        return false;
    }

    public void onEvent(LoginStateEvent requestStatusEvent) {
        // Any LoginStateEvent ends the relogin, whatever its outcome, and replays pending
        // requests; clearing the flag first means later failures start a new cycle.
        setRelogging(false);
        replayPending();
    }

}
