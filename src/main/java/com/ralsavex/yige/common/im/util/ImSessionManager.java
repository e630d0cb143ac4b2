/*
 * Static controller for the IM session's app-side hooks. start registers a login listener once,
 * guarded by the running flag; a login failure with code -23 ends the app login, notifies open
 * pages and opens the login page. close unregisters the listeners, cancels the pending request,
 * releases the sound pool and clears the flag so that start can run again. logout runs close,
 * clears the session state and then logs out of the IM core.
 */
package com.ralsavex.yige.common.im.util;

import android.media.SoundPool;

import androidx.fragment.app.FragmentActivity;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.im.sdk.core.CoreFacade;
import com.ralsavex.im.sdk.core.listener.ChangedListener;
import com.ralsavex.im.sdk.core.listener.LoginListener;
import com.ralsavex.im.sdk.core.listener.SystemMessageListener;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;
import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.yige.common.login.LoginInfoManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImSessionManager {
    /**
     * Set by the first start and cleared at the end of close; compareAndSet lets only one of
     * several concurrent callers register.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);
    private static AtomicBoolean soundEnabled = new AtomicBoolean(true);
    private static SystemMessageListener systemMessageListener;
    private static LoginListener loginListener;
    private static ChangedListener changedListener;
    private static Binder2 netRequest;

    static SoundPool soundPool;

    /**
     * Called once the IM login succeeded: listens to the session's login state until close().
     * A second call while running does nothing.
     */
    public static void start() {
        if (!running.compareAndSet(false, true)) return;
        loginListener = new LoginListener() {
            @Override
            public void onLoginFailed(LoginProxy.LoginException e) {
                // -23: the server kicked this account out (signed in elsewhere).
                if (e != null && e.getCode() == -23) {
                    onKickout();
                }
            }

            @Override
            public void onLoginError(int loginStatus, int source, String desc) {
                ZLog.warnFormat("im login error, status:%d source:%d desc:%s", loginStatus, source, desc);
            }
        };
        CoreFacade.addLoginListener(loginListener);
    }

    /**
     * Ends the app's login, tells the open pages ("main/notification/onKickout", the live room
     * closes on it) and opens the login page as a kick (operate type 2).
     */
    private static void onKickout() {
        LoginInfoManager.getInstance().logout(false);
        ApiRouter.getInstance().createBus().setGroup("main").setName("notification").setAction("onKickout").build().call();
        // Without a current activity the login page is not opened, but the logout and the
        // broadcast have already happened.
        FragmentActivity activity = BaseActivity.getCurrentFragmentActivity();
        if (activity != null) {
            LoginActivity.startLoginPage(activity, 2);
        }
    }

    public static void close() {
        // Without a prior start this returns at once, leaving the listeners and the sound pool
        // untouched.
        if (!running.get()) return;
        CoreFacade.removeSystemMessageListener(systemMessageListener);
        CoreFacade.removeLoginListener(loginListener);
        CoreFacade.removeChangeListener(changedListener);
        systemMessageListener = null;
        loginListener = null;
        changedListener = null;
        if (netRequest != null) netRequest.cancel();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        running.set(false);
    }

    public static void logout() {
        // Listeners are removed before the core logout, so the login listener receives no events
        // from it.
        close();
        SessionState.clear();
        CoreFacade.getLoginProxy().logout();
    }
}
