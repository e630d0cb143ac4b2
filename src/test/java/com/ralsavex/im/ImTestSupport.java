package com.ralsavex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralsavex.im.module.SocketConfig;
import com.ralsavex.im.sdk.SdkContext;
import com.ralsavex.im.sdk.core.CoreFacade;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;
import com.ralsavex.im.stub.ImServerStandIn;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Starts the IM stand-in server on 127.0.0.1, points the session's server setting at it and logs
 * user 1001 in the way the app does (CoreFacade login proxy).
 */
public class ImTestSupport {
    public static final long UID = 1001L;
    public static final String PPU = "ppu-1001";

    public final ImServerStandIn server;
    public final AtomicInteger loginSuccesses = new AtomicInteger();

    public ImTestSupport() throws Exception {
        // The SDK is given the application before the server and socket settings are touched.
        SdkContext.init(RuntimeEnvironment.getApplication());
        // No port is given here; the port in use is read back with getPort().
        server = new ImServerStandIn().start();
        server.addUser(PPU, UID);
        // An empty host list makes the session dial the server setting.
        SocketConfig.getInstance().getHostList().clear();
        SocketConfig.getInstance().setServer("127.0.0.1", server.getPort());
    }

    public void login(String ppu, LoginProxy.LoginListener listener) {
        // Always logs in as UID and only the ppu varies, so a refused ppu can be tested with the
        // same account.
        CoreFacade.getLoginProxy().login(UID, ppu, "device-1", "7.1.0", listener);
    }

    /**
     * Logs in as UID and waits until the server has answered and the session reports success.
     */
    public ImServerStandIn.Received loginAndWait() throws Exception {
        login(PPU, new LoginProxy.LoginListener() {
            @Override
            public void onLoginSuccess() {
                loginSuccesses.incrementAndGet();
            }
        });
        ImServerStandIn.Received login = expect("zzuser", "login");
        // Exactly one success is expected; a second one would mean the session logged in twice.
        await("login success", () -> loginSuccesses.get() == 1);
        return login;
    }

    /**
     * Logs out and runs the clock past the session's delayed close (1000 ms after the logout
     * packet), so the next test starts from a closed session.
     */
    public void close() throws Exception {
        CoreFacade.getLoginProxy().logout();
        // 1500 ms of looper clock covers the 1000 ms delayed close with room to spare. The real
        // sleep then gives the socket thread time to finish before the server stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(300);
        server.stop();
    }

    /**
     * Runs the main looper (where dispatchers call listeners) and moves Robolectric's clock, which
     * the session's delayed messages wait on, along with real time until the condition holds; at
     * most 8 s.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            // The looper is idled before the check, so a condition met after a single step returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The real sleep gives the socket threads time to work, which moving the looper clock
            // alone does not.
            Thread.sleep(20);
        }
    }

    /**
     * Waits (moving the clock as await does) for the server's next request with this cmd and sub
     * cmd; null when none came within ms.
     */
    public static ImServerStandIn.Received next(ImServerStandIn server, String cmd, String subCmd, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // Polls 20 ms at a time so the looper clock keeps moving between polls, since requests
            // can wait on the session's delayed messages.
            ImServerStandIn.Received r = server.awaitRequest(cmd, subCmd, 20);
            // One more poll is made after the deadline, so a request that arrives right at the end
            // is still returned.
            if (r != null || System.currentTimeMillis() > end) {
                return r;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public ImServerStandIn.Received expect(String cmd, String subCmd) throws InterruptedException {
        ImServerStandIn.Received r = next(server, cmd, subCmd, 8000);
        assertNotNull(cmd + "/" + subCmd, r);
        return r;
    }

    public static void assertNoRequest(ImServerStandIn server, String cmd, String subCmd, long ms) throws InterruptedException {
        // Comparing null with next() makes a request that arrives within ms fail with cmd/sub cmd
        // in the message.
        assertEquals(cmd + "/" + subCmd, null, next(server, cmd, subCmd, ms));
    }
}
