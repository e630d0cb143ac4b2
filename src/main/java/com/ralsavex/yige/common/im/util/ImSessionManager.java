package com.ralsavex.yige.common.im.util;

import android.media.SoundPool;

import com.ralsavex.im.sdk.core.CoreFacade;
import com.ralsavex.im.sdk.core.listener.ChangedListener;
import com.ralsavex.im.sdk.core.listener.LoginListener;
import com.ralsavex.im.sdk.core.listener.SystemMessageListener;
import com.ralsavex.netcontroller.interfaces.Binder2;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImSessionManager {
    private static AtomicBoolean running = new AtomicBoolean(false);
    private static AtomicBoolean soundEnabled = new AtomicBoolean(true);
    private static SystemMessageListener systemMessageListener;
    private static LoginListener loginListener;
    private static ChangedListener changedListener;
    private static Binder2 netRequest;

    static SoundPool soundPool;

    public static void close() {
        // Returns at once unless running, so a second close does nothing.
        if (!running.get()) return;
        CoreFacade.removeSystemMessageListener(systemMessageListener);
        CoreFacade.removeLoginListener(loginListener);
        CoreFacade.removeChangeListener(changedListener);
        systemMessageListener = null;
        loginListener = null;
        changedListener = null;
        if (netRequest != null) netRequest.cancel();
        // The pool is nulled after release so it is never used again.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        running.set(false);
    }

    public static void logout() {
        // Order: local state and sound are torn down first, then the pending count is cleared,
        // then the login proxy logs out.
        close();
        SessionState.clear();
        CoreFacade.getLoginProxy().logout();
    }
}
