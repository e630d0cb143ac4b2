/*
 * Exercises the two WeChat entry activities under Robolectric with a paused main looper, so posted
 * work runs only when the test drives it through AppDriver. The first test sets up MainActivity,
 * registers an event collector on EventManager and a login page on ApiRouter, then passes a
 * PayResp to WXPayEntryActivity and a SendAuth.Resp to WXEntryActivity, checking what reaches each
 * listener and that each entry activity finishes. The second test builds the pay entry with no
 * MainActivity and checks that it starts LaunchActivity, naming itself in the extras. Both tests
 * share one backend, started once for the class.
 */
package com.ralsavex.yige.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.launch.LaunchActivity;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.pay.events.PayStateEvent;
import com.ralsavex.yige.common.pay.events.WeChatRespEvent;
import com.ralsavex.yige.stub.StubBackend;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat answers: the pay result is posted to the pay flow, the login code to the login page; a
 * callback while the app is not on screen first starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeChatCallbackTest {
    /**
     * Shared by every test in the class: started once on the DATA folder in startBackend and
     * stopped once in stopBackend.
     */
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Collects the pay events. */
    public static class PayEvents {
        /**
         * Both handlers append to this one list, so the test can check the order in which the two
         * event types arrive.
         */
        final List<Object> events = new ArrayList<>();

        public void onEventMainThread(WeChatRespEvent event) {
            events.add(event);
        }

        public void onEventMainThread(PayStateEvent event) {
            events.add(event);
        }
    }

    /** Stands where the login page listens for login/pageOne/authFinish. */
    @ApiModule(getGroup = "login", getName = "pageOne")
    public static class LoginPage {
        /**
         * Each entry is "errorCode:respCode", so an ERR_OK auth with code "wx-code-1" is recorded
         * as "0:wx-code-1".
         */
        final List<String> codes = new ArrayList<>();

        @ApiMethod(isMainThread = true, action = "authFinish")
        public void authFinish(ApiReq req) {
            codes.add(req.getParams().getString("errorCode") + ":" + req.getParams().getString("respCode"));
        }
    }

    @Test
    public void payAndLoginCallbacksReachTheirFlows() {
        // Setting up MainActivity first is what separates this test from the hidden-app case
        // below, where the pay entry redirects to LaunchActivity instead.
        Robolectric.buildActivity(MainActivity.class).setup();
        PayEvents payEvents = new PayEvents();
        // The listeners are registered before either entry activity is built, so no callback can
        // arrive before they exist.
        EventManager.register(payEvents);
        LoginPage loginPage = new LoginPage();
        ApiRouter.getInstance().register(loginPage);

        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp payResp = new PayResp();
        payResp.errCode = BaseResp.ErrCode.ERR_OK;
        payResp.extData = "{\"payType\":\"0\",\"orderId\":\"77\"}";
        pay.onResp(payResp);
        // Under the paused looper, nothing posted by onResp runs until this call drives the app
        // for 200 ms.
        AppDriver.run(200);

        assertEquals(2, payEvents.events.size());
        // assertSame checks that the event carries the very PayResp object given to onResp, not a
        // copy.
        assertSame(payResp, ((WeChatRespEvent) payEvents.events.get(0)).getResp());
        assertTrue(payEvents.events.get(1) instanceof PayStateEvent);
        assertTrue(pay.isFinishing());

        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "wx-code-1";
        login.onResp(auth);
        // The login result is awaited with a stop condition and a 2000 ms limit rather than a
        // fixed run.
        AppDriver.runUntil(2000, () -> !loginPage.codes.isEmpty());

        assertEquals("[0:wx-code-1]", loginPage.codes.toString());
        assertTrue(login.isFinishing());
        EventManager.unregister(payEvents);
    }

    @Test
    public void payCallbackWhileTheAppIsHiddenStartsTheAppFirst() {
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        // The first intent the pay entry started tells where a callback is sent when the app has
        // no page on screen.
        Intent launch = shadowOf(pay).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("KEY_FOR_FROM_WX", false));
        assertEquals(WXPayEntryActivity.class.getName(), launch.getStringExtra("KEY_FOR_CLASS_NAME"));
        assertTrue(pay.isFinishing());
    }
}
