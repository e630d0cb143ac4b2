/*
 * Exercises WeChat login and phone binding against a local HTTPS server. Its answer method plays
 * the login API by action name and records each action in calls. setUp binds the router service,
 * clears the request cache and the stored user, initializes the net, storage and login modules
 * with a server url pointing at the local server, waits for the isLogin route to report logged
 * out, and opens a host page; tearDown stops the server. Tests launch the login page from a page,
 * deliver WeChat's authorization result through the router's authFinish action, and follow the
 * page to the bind page. There, openBindPage, bindWithCaptcha and awaitCaptcha drive the captcha
 * and bind steps.
 */
package com.ralsavex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsavex.base.TestToasts;
import com.ralsavex.base.init.BaseModuleInitializer;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.WeChatOnDevice;
import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.login.module.LoginModule;
import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.login.page.LoginBindActivity;
import com.ralsavex.login.vo.LoginViewData;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.netcontroller.module.NetModule;
import com.ralsavex.okhttpcontroller.OkHttpControllerInitializer;
import com.ralsavex.remotecaller.util.CallerExecutor;
import com.ralsavex.router.api.service.ApiRouteService;
import com.ralsavex.router.api.ApiCallback2;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.cache.MainReqCache;
import com.ralsavex.storagelibrary.dao.AppInfoDaoUtil;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.storagelibrary.module.StorageModule;
import com.ralsavex.util.setup.UtilModule;
import com.ralsavex.yige.common.util.PluginInitializer;
import com.ralsavex.yige.common.webview.ShadowSkeletonAnims;
import com.ralsavex.yige.common.webview.WebviewActivity;
import com.ralsavex.yige.common.webview.WebviewFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * WeChat login and phone binding: the login page asks WeChat for authorization (the open pages
 * refresh), WeChat's answer logs in against a local server, and an unbound account binds a phone
 * with a captcha.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSkeletonAnims.class)
public class LoginJobTest {

    /**
     * Answers every /zz/ request through answer.
     */
    private HttpsServer server;
    /**
     * Action names in the order they arrive. They are written on server threads and read by the
     * test thread, hence the copy-on-write list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private Application app;
    /** The page the user is on when the login page is opened. */
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = LocalServers.https("/zz/", this::answer);
        app = RuntimeEnvironment.getApplication();
        // Creates the route service in process and registers its binder, so the router's bind to
        // ApiRouteService receives this binder.
        IBinder binder = Robolectric.buildService(ApiRouteService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApiRouteService.class), binder);
        MainReqCache.getInstance().clear();
        // The router takes a bind left pending (by an earlier test in this JVM) as stuck after 1 s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ApiRouter.getInstance().init(app);

        // The network modules go in first through PluginInitializer, ahead of the config-driven
        // modules below.
        List<BaseModule> net = Arrays.asList(new NetModule(), new OkHttpControllerInitializer(null), new UtilModule());
        PluginInitializer.initPlugins(net, app);
        // The app's own host setting points at the local server (http: the client moves it to https).
        ModuleConfig config = new ModuleConfig.Builder().setApplication(app)
                .setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/zz/").build();
        new BaseModuleInitializer().execute(config, null);
        new StorageModule().execute(config, null);
        // The suppliers look up the two DAOs through DaoSessionUtil only when the login module
        // asks for them.
        new LoginModule(() -> DaoSessionUtil.getDaoSessionUtil().getAppInfoDao(),
                () -> DaoSessionUtil.getDaoSessionUtil().getWXInfoDao(), false).execute(config, null);
        // Removes any stored user so the isLogin check below can expect false.
        UserLoginInfo.getInstance().removeUserInfo(false);
        // The login state route answers once the router is bound: logged out.
        final Object[] loggedIn = new Object[1];
        ApiRouter.getInstance().createBus().setModule("login").setController("loginInfo").setAction("isLogin")
                .build().putParam("from", "test").send(new ApiCallback2<Boolean>(Boolean.class) {
                    @Override
                    public void onResult(int code, Boolean data) {
                        loggedIn[0] = data;
                    }
                });
        // Waits up to 10 s for the callback; a null would mean the route never answered.
        assertTrue(LocalServers.await(() -> loggedIn[0] != null, 10000));
        assertEquals(Boolean.FALSE, loggedIn[0]);
        // A plain BaseActivity is the page the login page is launched from.
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Joins the raw query and the request body with & and splits them into parts. Each part is cut
     * at its first = and both halves are decoded as UTF-8. Parts with no = or an empty name are
     * skipped, and a body key replaces the same query key because it is put later. For example,
     * query a=1 with body b=2&a=3 gives a=3 and b=2.
     */
    private static Map<String, String> params(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> map = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(HttpExchange exchange) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream; the > 0 test also stops on a read of zero bytes.
        while ((n = exchange.getRequestBody().read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A login reply for uid 1001 with thirdPartyId union-1; only ppu and isBind vary between
     * cases.
     */
    private static String user(String ppu, boolean bound) {
        return "{\"respCode\":0,\"errMsg\":\"\",\"respData\":{\"fullPpu\":\"" + ppu + "\",\"userBasicInfo\":{"
                + "\"uid\":\"1001\",\"headImg\":\"https://pic.example/u.jpg\",\"nickName\":\"小集\",\"userStatus\":\"0\","
                + "\"gender\":\"1\",\"thirdPartyId\":\"union-1\",\"isBind\":" + bound + ",\"isRegister\":true}}}";
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        // The action is the last path segment, so /zz/.../checkMobile becomes "checkMobile".
        String action = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = params(exchange);
        calls.add(action);
        String body;
        switch (action) {
            case "loginandregister":
                // A request with mobile and thirdPartyId union-1 is the bind login and gets
                // ppu-bound. Any other request is the WeChat login, which is reported unbound only
                // for authCode wx-code, so the tests' wx-code leads to the bind page.
                body = p.containsKey("mobile") && "union-1".equals(p.get("thirdPartyId"))
                        ? user("ppu-bound", true)
                        : user("ppu-wx", !"wx-code".equals(p.get("authCode")));
                break;
            case "checkMobile":
                body = "{\"respCode\":0,\"respData\":{\"isBind\":false}}";
                break;
            case "getCaptcha":
                body = "{\"respCode\":0,\"respData\":{\"id\":\"cap-1\",\"type\":1}}";
                break;
            case "verifyCaptcha":
                // The captcha 111111 gets success with null data, 123456 together with xxzl_cp
                // cap-1 gets true, and anything else gets -1 with the message the wrong-captcha
                // test waits for.
                body = "111111".equals(p.get("captcha_input"))
                        ? "{\"respCode\":0,\"respData\":null}"
                        : "123456".equals(p.get("captcha_input")) && "cap-1".equals(p.get("xxzl_cp"))
                        ? "{\"respCode\":0,\"respData\":true}"
                        : "{\"respCode\":-1,\"errMsg\":\"验证码错误\",\"respData\":null}";
                break;
            default:
                body = "{\"respCode\":-1,\"errMsg\":\"unknown\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The length is the UTF-8 byte count, not the string length, because the Chinese text
        // takes several bytes per character.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void idle() {
        // Runs the main-looper tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatLoginAsksWeChatThenOpensPhoneBinding() throws Exception {
        LoginActivity.startLoginPage(host, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
        // The page shows its login button (a shape with its word) and the terms it agrees to.
        ViewGroup button = activity.findViewById(com.ralsavex.login.R.id.rl_login_btn_layout);
        // A non-zero size shows that setup laid the page out and that the button has its
        // background shape.
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0 && button.getBackground() != null);
        assertTrue(button.getChildCount() > 0 && ((TextView) button.getChildAt(0)).getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(com.ralsavex.login.R.id.tv_agree)).getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(com.ralsavex.login.R.id.tv_privacy_policy)).getText().length() > 0);
        // No WeChat on this device: the auth request is not sent and the user is told to install it.
        activity.findViewById(com.ralsavex.login.R.id.rl_login_btn_layout).performClick();
        idle();
        // With no WeChat installed, the click only raises this toast.
        assertEquals("请先安装微信客户端", TestToasts.latestText());

        // WeChat's answer, as WXEntryActivity hands it to the login page.
        ApiRouter.getInstance().createBus().withModule("login").withController("pageOne").withAction("authFinish")
                .toRouteService().putExtra("errorCode", "0").putExtra("respCode", "wx-code").post(null);
        // The login call and the start of the bind page happen off the test thread, so the test
        // polls up to 20 s for the next started activity.
        assertTrue(LocalServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginBindActivity.class.getName(), bind.getComponent().getClassName());
        // The WeChat login did reach the server, yet no ppu is stored because the account came
        // back unbound.
        assertTrue(calls.contains("loginandregister"));
        // The login is not kept on disk until the phone is bound.
        assertNull(AppInfoDaoUtil.getInstance().queryUnique("LOGIN_INFO_PPU_KEY"));
    }

    @Test
    public void aWeChatLoginGoesToWeChatAndTheWebPageUnderTheLoginPageRefreshes() throws Exception {
        // With WeChat present, the same click now starts an activity in WeChat's package.
        WeChatOnDevice.install();
        // Port 1 is never listened on; the test only checks the url last loaded into the view, not
        // whether the page loaded.
        String url = "http://127.0.0.1:1/page.html";
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class,
                new Intent(app, WebviewActivity.class).putExtra("url", url)).setup().get();
        WebviewFragment page = web.getFragment();
        // The page registers as a PageRefreshCallback on the remote caller's serial thread: a task
        // queued after it runs once it is done.
        CountDownLatch registered = new CountDownLatch(1);
        CallerExecutor.getInstance().execute(registered::countDown);
        // Waits at most 10 s for the serial thread to reach the latch.
        assertTrue(registered.await(10, TimeUnit.SECONDS));
        WebView view = page.getWebview().getOrignalWebView();
        // Loading another page first means that a later load containing /page.html can only come
        // from the refresh.
        view.loadUrl("about:blank");

        LoginActivity.startLoginPage(web, 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        idle();
        login.findViewById(com.ralsavex.login.R.id.rl_login_btn_layout).performClick();
        idle();

        // The WeChat launch is read from the application's shadow, not from the login page's.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertNotNull("auth request to WeChat", toWeChat);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The web page under the login page reloaded its own url after the login click.
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().contains("/page.html"));
    }

    @Test
    public void phoneIsBoundWithCaptcha() throws Exception {
        // calls was cleared in openBindPage, so the list checked below holds only the bind page's
        // requests.
        ActivityController<LoginBindActivity> controller = openBindPage();
        LoginBindActivity activity = controller.get();
        TextView mobile = activity.findViewById(com.ralsavex.login.R.id.et_mobile);
        TextView captcha = activity.findViewById(com.ralsavex.login.R.id.et_captcha);
        View send = activity.findViewById(com.ralsavex.login.R.id.tv_send_captcha);
        View bind = activity.findViewById(com.ralsavex.login.R.id.bt_bind);

        mobile.setText("13800138000");
        // The send button is enabled once a mobile number is entered.
        assertTrue(send.isEnabled());
        send.performClick();
        awaitCaptcha(activity);

        captcha.setText("123456");
        assertTrue(bind.isEnabled());
        bind.performClick();
        // The page finishes with RESULT_OK after the bound login returns.
        assertTrue(LocalServers.await(activity::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The order is checkMobile, getCaptcha, verifyCaptcha, then the bind login that carries
        // mobile.
        assertEquals(Arrays.asList("checkMobile", "getCaptcha", "verifyCaptcha", "loginandregister"), calls);
        // The bound login's ppu, uid and thirdPartyId end up in UserLoginInfo.
        assertEquals("ppu-bound", UserLoginInfo.getInstance().getPpu());
        assertEquals("1001", UserLoginInfo.getInstance().getUid());
        assertEquals("union-1", UserLoginInfo.getInstance().getUnionID());
    }

    @Test
    public void wrongCaptchaKeepsThePageOpen() throws Exception {
        // 000000 matches neither accepted captcha, so verifyCaptcha answers -1, the page stays
        // open and no login follows.
        LoginBindActivity activity = bindWithCaptcha("000000");
        assertTrue(LocalServers.await(() -> "验证码错误".equals(TestToasts.latestText()), 20000));
        assertTrue(!activity.isFinishing());
        assertTrue(!calls.contains("loginandregister"));
    }

    @Test
    public void aCaptchaCheckAnsweredWithoutDataKeepsThePageOpen() throws Exception {
        // 111111 gets respCode 0 but null data, which the page reports as a server data error and
        // does not log in.
        LoginBindActivity activity = bindWithCaptcha("111111");
        assertTrue(LocalServers.await(() -> "服务端数据异常".equals(TestToasts.latestText()), 20000));
        assertTrue(!activity.isFinishing());
        assertTrue(!calls.contains("loginandregister"));
    }

    /**
     * Waits until the captcha answer has reached the page's login data.
     */
    /** Opens the bind page, asks a captcha for a mobile number and binds with the given captcha. */
    private LoginBindActivity bindWithCaptcha(String captcha) throws Exception {
        LoginBindActivity activity = openBindPage().get();
        ((TextView) activity.findViewById(com.ralsavex.login.R.id.et_mobile)).setText("13800138000");
        activity.findViewById(com.ralsavex.login.R.id.tv_send_captcha).performClick();
        // The captcha id must be in place before bind is clicked, because the server accepts
        // 123456 only together with xxzl_cp cap-1.
        awaitCaptcha(activity);
        ((TextView) activity.findViewById(com.ralsavex.login.R.id.et_captcha)).setText(captcha);
        activity.findViewById(com.ralsavex.login.R.id.bt_bind).performClick();
        return activity;
    }

    /**
     * Takes the LoginViewData parcelable from the arguments of the fragment in the content view
     * and polls it for up to 20 s until its captcha id is set.
     */
    private static void awaitCaptcha(LoginBindActivity activity) throws InterruptedException {
        LoginViewData data = activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getArguments().getParcelable("data");
        assertTrue(LocalServers.await(() -> data.getCaptchaID() != null, 20000));
    }

    /**
     * The bind page as the login page opens it after an unbound WeChat login.
     */
    private ActivityController<LoginBindActivity> openBindPage() throws Exception {
        // Follows the same path as the first test: launch the login page, deliver wx-code through
        // authFinish, and wait for the intent that opens the bind page.
        LoginActivity.startLoginPage(host, 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        ApiRouter.getInstance().createBus().withModule("login").withController("pageOne").withAction("authFinish")
                .toRouteService().putExtra("errorCode", "0").putExtra("respCode", "wx-code").post(null);
        assertTrue(LocalServers.await(() -> shadowOf(login).peekNextStartedActivity() != null, 20000));
        Intent bind = shadowOf(login).getNextStartedActivity();
        // Drops the WeChat login recorded so far, so that callers see only the bind page's
        // requests.
        calls.clear();
        ActivityController<LoginBindActivity> controller = Robolectric.buildActivity(LoginBindActivity.class, bind).setup();
        idle();
        // The bind button's presence shows that the page's fragment has created its view.
        assertNotNull(controller.get().findViewById(com.ralsavex.login.R.id.bt_bind));
        return controller;
    }
}
