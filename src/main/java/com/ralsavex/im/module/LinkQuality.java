/*
 * Keeps the shared verdict on whether the IM socket link is usable, along with the login error
 * code and keep-alive flag that feed it. Callers reach the single instance through
 * MsgSeqManager.getInstance(). Session code sets the link valid after login and invalid on
 * failure, and DefaultService clears the keep-alive flag on long heartbeat gaps. checkLinkQuality
 * turns those flags and a download speed sample into an invalid verdict.
 */
package com.ralsavex.im.module;

import android.net.TrafficStats;

import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.excep.ExceptionFactory;
import com.ralsavex.im.module.interf.RequestSource;
import com.ralsavex.im.sdk.SdkContext;

public class LinkQuality {
    private volatile boolean isValid = false;

    public boolean isValid() {
        synchronized ("isValid") {
            return isValid;
        }
    }

    /**
     * Going valid stamps lastValidTime, which opens the grace window in checkLinkQuality, and
     * clears highSpeed; going invalid resets the stamp to -1.
     */
    public void setIsValid(boolean valid) {
        synchronized ("isValid") {
            isValid = valid;
            if (isValid) {
                lastValidTime = System.currentTimeMillis();
                highSpeed = false;
            } else {
                lastValidTime = -1L;
            }
        }
    }

    private long lastValidTime = -1L;

    private int loginErrorCode = -1;
    private boolean keepAliveWorking = true;

    /**
     * Only a code above zero is reported; -1, which SessionImpl sets on each connect attempt and
     * login outcome, suppresses it.
     */
    synchronized void reportLoginError() {
        if (loginErrorCode > 0) {
            RequestSource.Provider.getSource().notifyError(loginErrorCode, ExceptionFactory.create(
                    "loginButSocketError",
                    -11,
                    Commands.ZZUSER_LOGIN.getCmd(),
                    Commands.ZZUSER_LOGIN.getSubCmd(), "")
            );
        }
    }

    public synchronized void setLoginErrorCode(int loginErrorCode) {
        this.loginErrorCode = loginErrorCode;
    }

    private synchronized boolean isKeepAliveWorking() {
        return keepAliveWorking;
    }

    public synchronized void setKeepAliveWorking(boolean keepAliveWorking) {
        this.keepAliveWorking = keepAliveWorking;
    }


    /**
     * The first matching check decides. Within 5 heartbeat intervals of becoming valid (75,000 ms
     * with the 15,000 ms default) nothing is checked; otherwise highSpeed or a stopped keep-alive
     * marks the link invalid; otherwise the call takes part in a two-call speed sample.
     */
    public synchronized void checkLinkQuality() {
        if (lastValidTime != -1 && System.currentTimeMillis() - lastValidTime < SocketConfig.getInstance().getHeartbeatInterval() * 5) {
            SocketEventLogger.logEvent("socket", "lastSuccess","value",lastValidTime+"");
            return;
        }

        if (highSpeed) {
            SocketEventLogger.logEvent("socket", "highSpeed","value",highSpeed+"");
            setIsValid(false);
            return;
        }

        if (!isKeepAliveWorking()) {
            SocketEventLogger.logEvent("socket", "keepAliveNotWork");
            setIsValid(false);
            return;
        }

        // The first call only records a starting time and KB count, which a later call measures
        // against.
        if (speedSampleTime == -1) {
            speedSampleTime = System.currentTimeMillis();
            speedSampleBytes = getTotalRxBytes();
            return;
        }

        if (System.currentTimeMillis() - speedSampleTime <= 1000L) {
            return;
        }

        // A sample older than 1.5 intervals (22,500 ms by default) is stale and restarted instead
        // of used.
        if ((System.currentTimeMillis() - speedSampleTime) >= SocketConfig.getInstance().getHeartbeatInterval() * 1.5f) {
            speedSampleTime = System.currentTimeMillis();
            speedSampleBytes = getTotalRxBytes();
            return;
        }

        long downloaded = getTotalRxBytes() - speedSampleBytes;
        // Gives KB per second, with long division done before the float conversion: 60 KB over
        // 1,500 ms gives 60 * 1000 / 1500 = 40, which is above 30, so the link is marked invalid.
        // The sample is then cleared so the next call starts a fresh one.
        float download = downloaded * 1000L / (System.currentTimeMillis() - speedSampleTime);

        speedSampleTime = -1;
        speedSampleBytes = 0;
        SocketEventLogger.logEvent("socket", "currentSpeed","downspeed",download+"");

        if (download > 30) {
            setIsValid(false);
        }
    }

    private long speedSampleTime = -1L;
    private long speedSampleBytes = 0;

    /**
     * Returns 0 without an app context or when per-uid counters are unsupported; otherwise returns
     * the device-wide received total in KB.
     */
    private long getTotalRxBytes() {
        if (SdkContext.getAppContext() == null || SdkContext.getAppContext().getApplicationInfo() == null) {
            return 0L;
        }
        long downloadBytes = TrafficStats.getUidRxBytes(SdkContext.getAppContext().getApplicationInfo().uid);
        return downloadBytes == TrafficStats.UNSUPPORTED ? 0 :
                TrafficStats.getTotalRxBytes() / 1024; //转为KB
    }


    private boolean highSpeed;

    public void setHighSpeed(boolean highSpeed) {
        this.highSpeed = highSpeed;
    }

    public boolean isHighSpeed() {
        return highSpeed;
    }

    public static class MsgSeqManager {
        private static LinkQuality instance = new LinkQuality();

        public static LinkQuality getInstance() {
            return instance;
        }
    }
}
