/*
 * Runs the app-level IM login under Robolectric against an ImServerStandIn that listens on the
 * port named by HostConfig.localIm, with account ppu-2002 registered as uid 2002. Most tests put
 * that account into LoginInfoManager with signIn, start the IM login, then read what the server
 * received and poll LoginInfoManager.isImOnline. The tests then cover logout, a pushed kick-out, a
 * WeChat auto-login answered by LiveTestSupport, and a login with a callback. setUp logs the SDK
 * out before starting the server, and tearDown stops it, so the fixed port can be bound again for
 * the next test.
 */
package com.ralsavex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.im.module.data.pb.CZZKickoutUserNotify;
import com.ralsavex.im.module.data.pb.CZZUserLoginReq;
import com.ralsavex.im.sdk.core.CoreFacade;
import com.ralsavex.im.stub.ImServerStandIn;
import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.storagelibrary.dao.WXInfo;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.util.core.UtilProviders;
import com.ralsavex.yige.common.config.HostConfig;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's own IM login: App starts the SDK and points the socket at the debug env's IM server
 * (HostConfig.localIm), and a signed-in account logs into it through LoginInfoManager; a kick-out
 * the server pushes ends the app's login. Logging out also logs out of Tencent IM (the live rooms'
 * IM), which answers through its stand-in (ShadowTim, set for every run) here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppImLoginTest {
    /**
     * Recreated in each setUp on the fixed debug IM port, because the app's socket is pointed at
     * that address rather than at a port the server picks.
     */
    private ImServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // An IM login left by an earlier class of the same JVM (its uid makes checkLoginIm skip).
        CoreFacade.getLoginProxy().logout();
        server = new ImServerStandIn().start(Uri.parse("tcp://" + HostConfig.localIm).getPort());
        // Registers the account that signIn puts into LoginInfoManager, so a login with ppu-2002
        // is answered as uid 2002.
        server.addUser("ppu-2002", 2002L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stands where an open live room listens for main/notification/onKickout. */
    @ApiModule(group = "main", name = "notification")
    public static class OpenRoom {
        /**
         * A counter rather than a flag, so the kick-out test can require exactly one notification.
         */
        final AtomicInteger kickouts = new AtomicInteger();

        @ApiMethod(action = "onKickout")
        public void onKickout(ApiReq req) {
            kickouts.incrementAndGet();
        }
    }

    /**
     * Puts a signed-in account into LoginInfoManager that matches the user added in setUp; the
     * first test shows the IM login request carrying these values.
     */
    private static void signIn() {
        LoginInfoManager.getInstance().setPPU("ppu-2002");
        LoginInfoManager.getInstance().setUID("2002");
        LoginInfoManager.getInstance().setIsAuthorized(true);
    }

    @Test
    public void aSignedInAccountLogsIntoTheImServerOfTheDebugEnvAndOutAgain() throws Exception {
        signIn();

        // The login runs asynchronously, so the request is fetched from the server with an 8000 ms
        // limit instead of being checked at once.
        LoginInfoManager.checkLoginIm("test");

        ImServerStandIn.Received login = ImTestSupport.next(server, "zzuser", "login", 8000);
        assertNotNull("login request", login);
        CZZUserLoginReq req = login.decode(CZZUserLoginReq.ADAPTER);
        // The uid is checked on the received frame itself, while ppu, device id and client version
        // come from the decoded CZZUserLoginReq body.
        assertEquals(2002L, login.uid);
        assertEquals("ppu-2002", req.ppu);
        assertEquals(UtilProviders.getDisplayProvider().getDeviceId(), req.device_id.utf8());
        assertEquals(AppUtils.getAppVersion(), req.client_version);
        // The client's online flag is polled first, and only then is the server asked whether it
        // also sees uid 2002 online.
        ImTestSupport.await("online", LoginInfoManager::isImOnline);
        assertTrue(server.isOnline(2002L));

        // logout(false) has to send zzuser/logout to the IM server and clear the online flag; both
        // are checked right after.
        LoginInfoManager.getInstance().logout(false);
        assertNotNull("logout request", ImTestSupport.next(server, "zzuser", "logout", 8000));
        assertFalse(LoginInfoManager.isImOnline());
    }

    @Test
    public void aKickOutFromTheServerEndsTheLoginTellsOpenPagesAndOpensTheLoginPageAsAKick() throws Exception {
        OpenRoom room = new OpenRoom();
        ApiRouter.getInstance().register(room);
        // A live page for AppDriver to watch, so the login page that the kick starts can be caught
        // as the next started activity.
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        signIn();
        LoginInfoManager.checkLoginIm("test");
        ImTestSupport.await("online", LoginInfoManager::isImOnline);

        // push returns true only if the server had an open link for uid 2002 to send the kickout
        // notify on.
        assertTrue(server.push(2002L, "user", "kickout", new CZZKickoutUserNotify.Builder()
                .reason(1).from_source_type(1).logout_desc("signed in elsewhere").build()));

        Intent login = AppDriver.nextStartedActivity(page, 8000);
        assertNotNull("login page", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login page must receive OPERATE_TYPE 2; the default of -1 makes a missing extra fail
        // this assertion.
        assertEquals(2, login.getIntExtra("OPERATE_TYPE", -1));
        assertFalse(LoginInfoManager.getInstance().haveLogged());
        assertFalse(LoginInfoManager.isImOnline());
        // The router call to OpenRoom arrives asynchronously, so it is polled until the count
        // reaches exactly one.
        ImTestSupport.await("onKickout", () -> room.kickouts.get() == 1);
        ApiRouter.getInstance().unregister(room);
    }

    @Test
    public void aWeChatAutoLoginTellsItsCallerOnceItIsOnline() throws Exception {
        // The backend answers loginandregister with ppu-2002 and uid 2002, the account the IM
        // server knows, so the WeChat login can go on to a successful IM login.
        LiveTestSupport backend = new LiveTestSupport().answer("loginandregister",
                "{\"fullPpu\":\"ppu-2002\",\"userBasicInfo\":{\"uid\":\"2002\",\"userStatus\":\"0\"}}");
        WXInfo wx = new WXInfo();
        wx.setOpenID("open-1");
        wx.setUnionID("union-1");
        // The stored open and union ids give the WeChat auto-login an account; insertOrReplace
        // overwrites a row with the same key instead of adding a second one.
        DaoSessionUtil.getDaoSessionUtil().getWXInfoDao().insertOrReplace(wx);
        AtomicInteger done = new AtomicInteger();
        try {
            LoginInfoManager.getInstance().loginWeChatAndCallback("test", RuntimeEnvironment.getApplication(), done::incrementAndGet);
            ImTestSupport.await("callback", () -> done.get() == 1);
        } finally {
            // Stopped in finally, so the backend is shut down even when await throws because the
            // callback never came.
            backend.stop();
        }
        // Online is checked after the callback, tying the callback to an IM session that is
        // already up.
        assertTrue(LoginInfoManager.isImOnline());
    }

    @Test
    public void anImLoginWithACallbackTellsItOnceOnline() throws Exception {
        signIn();
        AtomicInteger done = new AtomicInteger();
        LoginInfoManager.LoginCallback callback = done::incrementAndGet;

        LoginInfoManager.loginIm("test", callback);

        ImTestSupport.await("callback", () -> done.get() == 1);
        assertTrue(LoginInfoManager.isImOnline());
        assertNotNull(callback);
    }
}
