/*
 * Sends user keep-alive requests to the server and records when the last one went out, so that
 * LinkQuality learns when heartbeats have stopped. start sends one request at once and registers a
 * repeating scheduler task. That task's onLoop sends more while the link is marked valid. stop
 * sends one last request when asked and re-registers the same task with the given loop count, and
 * close unregisters it. All three paths share lastSendTime and compare it to now before
 * overwriting it, to spot a gap of more than 210 seconds.
 */
package com.ralsavex.im.module;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.interf.KeepAliveService;
import com.ralsavex.im.module.message.request.UserKeepAliveRequest;
import com.ralsavex.im.module.message.request.UserKeepAliveRequestFactory;
import com.ralsavex.im.sdk.core.model.LoginInfo;
import com.ralsavex.im.sdk.core.model.UserInfo;
import com.ralsavex.scheduler.SchedulerProxy;
import com.ralsavex.scheduler.ScheduledTask;
import com.ralsavex.scheduler.TaskListener;

public class DefaultService implements KeepAliveService {

    /**
     * Time in ms of the last keep-alive sent; -1 means none since a stop with a count of zero or
     * less, and then every gap check is skipped.
     */
    private long lastSendTime = -1L;
    private ScheduledTask keepAliveTimer = new ScheduledTask("keepAliveStrategy", 180000L, -1, new TaskListener() {
        @Override
        public void onFinish(ScheduledTask task) {
        }

        @Override
        public void onLoop(ScheduledTask task) {
            ZLog.debug("sockettiaoshi定时器到时，发送心跳");
            SocketEventLogger.logEvent("socket", "sendKeepAlive", "isValid", LinkQuality.MsgSeqManager.getInstance().isValid() + "", "lastTime", System.currentTimeMillis() - lastSendTime + "");

            // While the link is invalid nothing is sent and lastSendTime stays unchanged, so the
            // measured gap keeps growing until the link recovers.
            if(!LinkQuality.MsgSeqManager.getInstance().isValid()){
                return;
            }
            // The gap is checked before lastSendTime is overwritten, or it would always be zero.
            // For example, a last send at 1,000,000 ms and now 1,215,000 ms gives 215,000 >
            // 210,000, so LinkQuality is told the keep-alive is not working, which lets
            // checkLinkQuality mark the link invalid.
            if (lastSendTime != -1 && System.currentTimeMillis() - lastSendTime > 210 * 1000) {
                LinkQuality.MsgSeqManager.getInstance().setKeepAliveWorking(false);
            }
            lastSendTime = System.currentTimeMillis();
            UserKeepAliveRequestFactory.newUserKeepAliveRequest().setExtra(UserInfo.getInstance().getUid()).send();
        }

        @Override
        public void onCancel(ScheduledTask task) {
            ZLog.debug("sockettiaoshi定时器到时，取消发送心跳");
        }
    });

    @Override
    public void start() {
        // A loop count of -1 is the value start itself sets, so a registered task with that count
        // means the repeating heartbeat is already running and this call does nothing.
        if (SchedulerProxy.getInstance().isRegistered(keepAliveTimer) && keepAliveTimer.getMaxLoops() == -1) {
            //already worked
            return;
        }

        // Registered with another count means stop ran earlier; its gap is checked here before the
        // immediate send below resets the clock.
        if (LinkQuality.MsgSeqManager.getInstance().isValid() && SchedulerProxy.getInstance().isRegistered(keepAliveTimer)) {
            if (lastSendTime != -1 && System.currentTimeMillis() - lastSendTime > 210 * 1000) {
                LinkQuality.MsgSeqManager.getInstance().setKeepAliveWorking(false);
            }
            SocketEventLogger.logEvent("socket", "sendKeepAlive", "isValid", LinkQuality.MsgSeqManager.getInstance().isValid() + "", "lastTime", System.currentTimeMillis() - lastSendTime + "", "from", "start");

        }

        String userStatus = UserInfo.getInstance().isOnline() ? "online" : LoginInfo.getInstance().isConnecting() ? "connecting" : "offline";
        UserKeepAliveRequest request = UserKeepAliveRequestFactory.newUserKeepAliveRequest();
        // do not care the result
        request.setExtra(UserInfo.getInstance().getUid()).send();
        lastSendTime = System.currentTimeMillis();
        SocketEventLogger.logEvent("socket", "keepAliveStart", "seq", request.getSeq() + "", "status", userStatus);

        // The -1 count is set before registering so that the early return above recognises this
        // task on the next start.
        keepAliveTimer.setMaxLoops(-1);
        SchedulerProxy.getInstance().register(keepAliveTimer);
    }

    @Override
    public void stop(int countLogout) {
        SocketEventLogger.logEvent("socket", "keepAliveStop", "times", countLogout + "");
        // A last request goes out only when the link is valid, the count is positive and the task
        // is still registered.
        if (LinkQuality.MsgSeqManager.getInstance().isValid() && countLogout > 0 && SchedulerProxy.getInstance().isRegistered(keepAliveTimer)) {
            if (lastSendTime != -1 && System.currentTimeMillis() - lastSendTime > 210 * 1000) {
                LinkQuality.MsgSeqManager.getInstance().setKeepAliveWorking(false);
            }
            UserKeepAliveRequestFactory.newUserKeepAliveRequest().setExtra(UserInfo.getInstance().getUid()).send();
            SocketEventLogger.logEvent("socket", "sendKeepAlive", "isValid", LinkQuality.MsgSeqManager.getInstance().isValid() + "", "lastTime", System.currentTimeMillis() - lastSendTime + "", "from", "stop");
            lastSendTime = System.currentTimeMillis();
        }
        // A count of zero or less forgets the last send time, so a later start or loop does not
        // compare against a stale value.
        if (countLogout <= 0) {
            lastSendTime = -1;
        }
        keepAliveTimer.setMaxLoops(countLogout);
        SchedulerProxy.getInstance().register(keepAliveTimer);
    }

    @Override
    public void close() {
        ZLog.debug("socket KeepAlive close");
        SchedulerProxy.getInstance().unregisterTask(keepAliveTimer);
    }
}
