package com.ralsavex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.ralsavex.im.module.data.pb.CZZUserLoginReq;
import com.ralsavex.im.sdk.core.CoreFacade;
import com.ralsavex.im.stub.ImServerStandIn;
import com.ralsavex.util.core.UtilProviders;
import com.ralsavex.yige.common.config.HostConfig;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own IM login: App starts the SDK and points the socket at the debug env's IM server
 * (HostConfig.localIm), and a signed-in account logs into it through LoginInfoManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppImLoginTest {
    private ImServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // An IM login left by an earlier class of the same JVM (its uid makes checkLoginIm skip).
        CoreFacade.getLoginProxy().logout();
        server = new ImServerStandIn().start(Uri.parse("tcp://" + HostConfig.localIm).getPort());
        server.addUser("ppu-2002", 2002L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSignedInAccountLogsIntoTheImServerOfTheDebugEnvAndOutAgain() throws Exception {
        LoginInfoManager.getInstance().setPPU("ppu-2002");
        LoginInfoManager.getInstance().setUID("2002");
        LoginInfoManager.getInstance().setIsAuthorized(true);

        LoginInfoManager.checkLoginIm("test");

        ImServerStandIn.Received login = ImTestSupport.next(server, "zzuser", "login", 8000);
        assertNotNull("login request", login);
        CZZUserLoginReq req = login.decode(CZZUserLoginReq.ADAPTER);
        assertEquals(2002L, login.uid);
        assertEquals("ppu-2002", req.ppu);
        assertEquals(UtilProviders.getDisplayProvider().getDeviceId(), req.device_id.utf8());
        assertEquals(AppUtils.getAppVersion(), req.client_version);
        ImTestSupport.await("online", LoginInfoManager::isImOnline);
        assertTrue(server.isOnline(2002L));

        LoginInfoManager.getInstance().logout(false);
        assertNotNull("logout request", ImTestSupport.next(server, "zzuser", "logout", 8000));
        assertFalse(LoginInfoManager.isImOnline());
    }
}
