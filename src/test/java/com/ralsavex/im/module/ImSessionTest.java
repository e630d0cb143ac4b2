/*
 * Exercises the SDK's IM session against the ImServerStandIn held by ImTestSupport: login, the
 * keep-alive timer, reconnect after a dropped link, logins the server refuses, and a pushed
 * kick-out. A LoginListener added to CoreFacade in setUp records the code of every login failure.
 * Tests compare these codes with a per-login listener's codes or with -23 for a kick-out. tearDown
 * removes that listener before closing ImTestSupport, so one test's listener is not left on
 * CoreFacade for the next.
 */
package com.ralsavex.im.module;

import static com.ralsavex.im.ImTestSupport.PPU;
import static com.ralsavex.im.ImTestSupport.UID;
import static com.ralsavex.im.ImTestSupport.assertNoRequest;
import static com.ralsavex.im.ImTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralsavex.im.ImTestSupport;
import com.ralsavex.im.module.data.pb.CZZKickoutUserNotify;
import com.ralsavex.im.module.data.pb.CZZUserLoginReq;
import com.ralsavex.im.module.data.pb.EZZConstPBUserLoginRespCodes;
import com.ralsavex.im.module.interf.KeepAliveService;
import com.ralsavex.im.module.interf.ReconnectController;
import com.ralsavex.im.sdk.core.CoreFacade;
import com.ralsavex.im.sdk.core.listener.LoginListener;
import com.ralsavex.im.sdk.core.model.UserInfo;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;
import com.ralsavex.im.stub.ImServerStandIn;
import com.ralsavex.scheduler.ScheduledTask;
import com.ralsavex.scheduler.SchedulerProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The IM session against the stand-in server: login, heartbeat, reconnect and kick-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImSessionTest {
    /**
     * New for each test; it holds the server and the loginSuccesses counter that the tests read.
     */
    private ImTestSupport im;
    /**
     * Copy-on-write, so the test thread can poll the list while SDK callbacks append codes to it.
     */
    private final List<Integer> loginFailures = new CopyOnWriteArrayList<>();
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoginFailed(LoginProxy.LoginException e) {
            loginFailures.add(e.getCode());
        }

        // Left empty because these tests assert only on the codes passed to onLoginFailed.
        @Override
        public void onLoginError(int loginStatus, int source, String desc) {
        }
    };

    @Before
    public void setUp() throws Exception {
        im = new ImTestSupport();
        CoreFacade.addLoginListener(loginListener);
    }

    @After
    public void tearDown() throws Exception {
        CoreFacade.removeLoginListener(loginListener);
        im.close();
    }

    @Test
    public void loginSendsTheAccountAndTheUserGoesOnline() throws Exception {
        // loginAndWait returns the login request that the server received, once the session is up.
        ImServerStandIn.Received login = im.loginAndWait();

        CZZUserLoginReq req = login.decode(CZZUserLoginReq.ADAPTER);
        assertEquals(PPU, req.ppu);
        assertEquals("7.1.0", req.client_version);
        assertEquals("device-1", req.device_id.utf8());
        assertEquals(UID, login.uid);
        assertTrue(UserInfo.getInstance().isOnline());
        // The link's validity is polled rather than asserted, so it may turn true after the user's
        // online flag does.
        await("valid link", () -> LinkQuality.MsgSeqManager.getInstance().isValid());
        assertTrue(im.server.isOnline(UID));
    }

    @Test
    public void heartbeatGoesOutAtLoginAndOnEachTimerLoopWhileTheLinkIsValid() throws Exception {
        im.loginAndWait();
        ImServerStandIn.Received first = im.expect("zzuser", "keep_alive");
        assertEquals(UID, first.uid);

        // keepAliveTimer is private to DefaultService, so reflection reads it from the service
        // that KeepAliveService.Provider returns, and the cast expects a ScheduledTask.
        Field field = DefaultService.class.getDeclaredField("keepAliveTimer");
        field.setAccessible(true);
        ScheduledTask timer = (ScheduledTask) field.get(KeepAliveService.Provider.getService());
        assertTrue(SchedulerProxy.getInstance().isRegistered(timer));
        assertEquals(180000L, timer.getPeriodMs());
        assertEquals(-1, timer.getMaxLoops());

        // Calling onLoop directly fires a timer round at once, instead of waiting the 180000 ms
        // period asserted above.
        timer.getListener().onLoop(timer);
        im.expect("zzuser", "keep_alive");

        // Once the link is marked invalid, a loop must send nothing, and the absence is checked by
        // a 500 ms window with no keep_alive.
        LinkQuality.MsgSeqManager.getInstance().setIsValid(false);
        timer.getListener().onLoop(timer);
        assertNoRequest(im.server, "zzuser", "keep_alive", 500);
    }

    @Test
    public void aRefusedPpuFailsTheLoginAndStopsReconnects() throws Exception {
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        // A ppu that the server does not map to a user, so the login is answered with the cookie
        // error code.
        im.login("expired-ppu", new LoginProxy.LoginListener() {
            @Override
            public void onLoginFailed(LoginProxy.LoginException e) {
                codes.add(e.getCode());
            }
        });

        im.expect("zzuser", "login");
        int cookieError = EZZConstPBUserLoginRespCodes.PB_ZZ_USER_LOGIN_RESP_COOKIE_ERROR.getValue();
        // Both listeners must report exactly once: the one passed to this login and the
        // CoreFacade-wide one from setUp.
        await("login failure", () -> codes.size() == 1 && loginFailures.size() == 1);
        assertEquals(cookieError, (int) codes.get(0));
        assertEquals(cookieError, (int) loginFailures.get(0));
        assertFalse(UserInfo.getInstance().isOnline());
        // After the refusal the reconnect controller must decline, and no new login may reach the
        // server within 1500 ms.
        assertFalse(ReconnectController.Provider.getController().shouldReconnect("test"));
        assertNoRequest(im.server, "zzuser", "login", 1500);
    }

    @Test
    public void theSessionLogsInAgainAfterTheServerDropsTheLink() throws Exception {
        im.loginAndWait();

        im.server.dropConnections();
        // The drop is awaited first, so the next login the server sees is the session's relogin
        // and not the original login.
        await("link dropped", () -> !im.server.isOnline(UID));

        ImServerStandIn.Received again = im.expect("zzuser", "login");
        assertEquals(UID, again.uid);
        await("online again", () -> UserInfo.getInstance().isOnline());
        assertTrue(im.server.isOnline(UID));
        // loginSuccesses stays at 1 after the relogin, so only the first login counted toward it.
        assertEquals(1, im.loginSuccesses.get());
    }

    /** After a successful login, a relogin the server refuses still reaches the login listeners. */
    @Test
    public void aRefusedReloginAfterTheLinkDropsIsReportedToTheLoginListeners() throws Exception {
        im.loginAndWait();
        // A second server with no users, on a port that start() chooses, so every login sent to it
        // is refused.
        ImServerStandIn refusing = new ImServerStandIn().start();
        try {
            // SocketConfig is repointed before the link is dropped, so the relogin goes to the
            // refusing server.
            SocketConfig.getInstance().setServer("127.0.0.1", refusing.getPort());
            im.server.dropConnections();

            await("refused relogin reported", () -> !loginFailures.isEmpty());
            int cookieError = EZZConstPBUserLoginRespCodes.PB_ZZ_USER_LOGIN_RESP_COOKIE_ERROR.getValue();
            assertEquals(cookieError, (int) loginFailures.get(0));
            // The success count is unchanged, so the refused relogin shows up only through the
            // listeners.
            assertEquals(1, im.loginSuccesses.get());
        } finally {
            refusing.stop();
        }
    }

    @Test
    public void aKickOutClosesTheLinkReportsMinus23AndDoesNotLogInAgain() throws Exception {
        im.loginAndWait();

        // The notify goes out on uid's open link, and push returns true only if that link existed.
        assertTrue(im.server.push(UID, "user", "kickout", new CZZKickoutUserNotify.Builder()
                .reason(1).from_source_type(1).logout_desc("signed in elsewhere").build()));

        await("kick-out reported", () -> loginFailures.size() == 1);
        assertEquals(-23, (int) loginFailures.get(0));
        await("link closed", () -> !im.server.isOnline(UID));
        // The link is left invalid, the same state that stops heartbeats in the keep-alive test.
        assertFalse(LinkQuality.MsgSeqManager.getInstance().isValid());
        // No login within 1500 ms shows that, unlike a plain drop, the kick does not lead to a
        // relogin.
        assertNoRequest(im.server, "zzuser", "login", 1500);
    }

    /** The kick's close reaches the login's listener, which takes the user offline. */
    @Test
    public void aKickOutTakesTheUserOffline() throws Exception {
        im.loginAndWait();

        assertTrue(im.server.push(UID, "user", "kickout", new CZZKickoutUserNotify.Builder()
                .reason(1).from_source_type(1).logout_desc("signed in elsewhere").build()));

        // The link closing on the server side is awaited before the client's online flag, whose
        // change follows from that close.
        await("link closed", () -> !im.server.isOnline(UID));
        await("user offline", () -> !UserInfo.getInstance().isOnline());
    }
}
