package com.ralsavex.im.module;

import com.ralsavex.im.module.interf.ReconnectController;
import com.ralsavex.im.module.interf.Session;
import com.ralsavex.im.module.interf.Validator;

/**
 * Back-off policy for reconnects. Each allowed attempt asks the session to connect after
 * 1000 ms, 2000 ms, 4000 ms and so on; after SocketConfig's max login retries it gives up until a
 * login succeeds (retry) or traffic flows again (resetState). Stop holds it until the next login
 * success, pause until resume.
 */
public class ReconnectStrategyImpl implements ReconnectController {

    private int attempts = 0;
    private boolean stopped = false;
    private boolean paused = false;

    @Override
    public synchronized boolean shouldReconnect(String errCode) {
        // The cap is read from SocketConfig on every call, so a change applies to the next
        // attempt. A refusal leaves attempts unchanged.
        if (stopped || paused || attempts >= SocketConfig.getInstance().getMaxLoginRetry()) {
            SocketEventLogger.logEvent("socket", "reconnectRefused", "source", errCode,
                    "stopped", stopped + "", "paused", paused + "", "attempts", attempts + "");
            return false;
        }
        // The delay is computed before the increment, so attempts 0, 1 and 2 give 1000, 2000 and
        // 4000 ms. The cap above bounds the shift.
        long delay = 1000L << attempts;
        attempts++;
        // SessionImpl is the Validator whose check(delay, source) schedules the connect.
        ((Validator) Session.Provider.getSession()).check(delay, errCode);
        return true;
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void stop() {
        stopped = true;
    }

    /**
     * Lifts a pause and, while a reconnect series is running, asks for its next attempt. A stopped
     * controller stays stopped.
     */
    @Override
    public void resume() {
        boolean next;
        synchronized (this) {
            paused = false;
            next = !stopped && attempts > 0;
        }
        // This call runs outside the lock. shouldReconnect takes the lock again and rechecks
        // stopped, paused and the cap.
        if (next) {
            shouldReconnect("resume");
        }
    }

    /**
     * Called after a successful login: the series ends and a stopped or paused controller runs
     * again.
     */
    @Override
    public synchronized void retry() {
        attempts = 0;
        stopped = false;
        paused = false;
    }

    @Override
    public synchronized void resetState() {
        // Only the count restarts; stopped and paused keep their values.
        attempts = 0;
    }
}
