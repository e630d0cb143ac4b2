/*
 * Opens native pages from VIEW intents sent by web pages. The URI query fields openType, id,
 * isLogin, channel and fromAppId are parsed into a WebStartVo. A URI is accepted when it has an
 * openType or passes the route check. When isLogin is "1", the user must be logged in, and
 * otherwise the login screen opens instead of the target page. Only route-valid URIs are actually
 * routed, with jump source 32. Any other accepted URI is only tracked.
 */
package com.ralsavex.yige.business.launch.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.yige.business.launch.vo.WebStartVo;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.zzrouter.RouteCallback;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.uri.UriValidator;
import com.ralsavex.zzrouter.vo.RouteBus;

/**
 * 作用：处理web到app的跳转事件
 */
public class WebStartHandler {
    /**
     * 接收h5或宿主发送的 Intent 逻辑过程，处理各种跳转
     */
    public static void handleWebIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // parseWebStartVo returns null for non-VIEW or unusable intents, and startAppFromWeb then
        // does nothing.
        WebStartVo vo = parseWebStartVo(intent);
        startAppFromWeb(context, vo);
    }

    /**
     * 根据web传入的参数打开对应页面
     */
    public static void startAppFromWeb(Context context, WebStartVo vo) {

        if (vo == null) {
            return;
        }

        ZLog.d("web调起app时传入的参数-->openType:" + vo.getOpenType() + "  id:" + vo.getId() +
                "  isLogin:" + vo.getIsLogin() + "  channel:" + vo.getChannel());

        //需要登录时,先检查登录状态
        if ("1".equals(vo.getIsLogin())) {
            startAfterLogin(context, new Object[]{vo});
        } else {
            openNativePage(context, vo);
        }

        //埋点
        LegoUtil.traceParams("app", "webGoNative");
    }

    public static WebStartVo parseWebStartVo(Intent intent) {
        if (intent == null) {
            return null;
        }
        WebStartVo vo = null;

        // Only ACTION_VIEW intents are parsed. All other actions return null.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            vo = parseWebStartVoFromUri(intent.getData());
            return vo;
        } else {
            return null;
        }
    }

    public static WebStartVo parseWebStartVoFromUri(Uri uri) {

        if (uri == null) {
            return null;
        }
        String openType = null;

        // A parsing exception is logged and openType stays null, so only the route check below can
        // still accept the URI.
        try {
            openType = uri.getQueryParameter("openType");
        } catch (Exception e) {
            ZLog.warnThrowable("getWebStartVoByUri", e);
        }

        // 既没有openType也不是有效的路由链接时不处理
        if (TextUtils.isEmpty(openType) && !UriValidator.isValidRouteUri(uri)) {
            return null;
        }

        // Missing query parameters are stored as null.
        String id = uri.getQueryParameter("id");
        String isLogin = uri.getQueryParameter("isLogin");
        String channel = uri.getQueryParameter("channel");
        String fromAppId = uri.getQueryParameter("fromAppId");

        WebStartVo vo = new WebStartVo();
        vo.setOpenType(openType);
        vo.setId(id);
        vo.setIsLogin(isLogin);
        vo.setChannel(channel);
        vo.setUri(uri);
        vo.setLaunchAppID(fromAppId);
        return vo;
    }

    /**
     * The WebStartVo is wrapped as the first element of an array. When the user is not logged in,
     * only LoginActivity is started and the target page is not opened from here.
     */
    private static void startAfterLogin(Context context, Object[] decryptId) {
        if (!LoginInfoManager.getInstance().haveLogged()) {
            ZLog.d("未登录,先登录");
            Intent i = new Intent(context, LoginActivity.class);
            context.startActivity(i);
            return;
        }
        try {
            // A cast or index failure is logged and nothing opens.
            WebStartVo vo = (WebStartVo) decryptId[0];
            openNativePage(context, vo);
        } catch (Exception e) {
            ZLog.d(e.toString());
        }
    }

    public static void openNativePage(Context context, WebStartVo vo) {
        if (context == null || vo == null) {
            return;
        }

        // Routes only valid route URIs. For all others, only the channel is tracked.
        if (UriValidator.isValidRouteUri(vo.getUri())) {
            routeNativePage(context, vo);
        } else {
            LegoUtil.traceParams("pageNative", "webGoNativeChannel", "v0", vo.getChannel());
        }
    }

    public static void routeNativePage(Context context, WebStartVo vo) {
        RouteBusFactory.parseUri(vo.getUri())
                .setJumpSource(32)
                .setCallback(new RouteCallback() {
                    @Override
                    public void onSuccess(RouteBus route) {

                    }

                    @Override
                    public void onFailed(RouteBus routeBus, int errCode) {
                        // Same fallback as push handling, but here the warning is logged only when
                        // the main-page fallback actually runs.
                        String actionFail = null;
                        if (errCode == -2 &&
                                routeBus.getParams() != null) {
                            actionFail = routeBus.getParams().getString("downgradeUrl");
                        }
                        if (TextUtils.isEmpty(actionFail)) {
                            RouteBusFactory.createJumpBus().setTradeLine("core")
                                    .setPageType("mainPage").setAction("jump")
                                    .setJumpSource(32)
                                    .putInt("tabId", 0)
                                    .jump(context);
                            ZLog.warn("webStartNew Fail: errCode=" + errCode + " " + routeBus.toString());
                        }
                    }
                })
                .jump(context);
    }
}
