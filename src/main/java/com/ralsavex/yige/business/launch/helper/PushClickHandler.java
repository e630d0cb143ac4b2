/*
 * Turns a notification-launch Intent into navigation. A null Intent sends the app to tab 0. An
 * Intent without the push extra is left alone. Otherwise the parcelable push object is read. If it
 * has no URL, only tracking is recorded. If it has a URL, the URL is routed with jump source 2.
 * When routing fails and no downgrade URL is available, the code falls back to the main page on
 * tab 0.
 */
package com.ralsavex.yige.business.launch.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralsavex.base.bean.PushVoV2;
import com.ralsavex.yige.business.main.tabevent.TabJumpEvent;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.event.EventManager;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.zzrouter.RouteCallback;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.RouteBus;

/**
 * 作用：处理推送的点击
 */
public class PushClickHandler {
    /**
     * 处理推送到时候的点击处理
     */
    public static void handlePushIntent(Context context, Intent intent) {
        // A null Intent is treated as a plain launch and posts a jump to tab 0.
        if (null == intent) {
            // 跳首页去
            EventManager.postResult(new TabJumpEvent(0, ""));
            return;
        }

        //如果没有推送消息
        if (!intent.hasExtra("PUSH_VO_KEY")) {
            // This return happens without any tab jump, unlike the null-Intent case.
            return;
        }

        PushVoV2 pushVo = intent.getParcelableExtra("PUSH_VO_KEY");

        // Both checks come after the extra is read, so a missing context also ends handling
        // silently.
        if (context == null || pushVo == null) {
            return;
        }

        handlePushVo(context, pushVo);
    }

    /**
     * Returns false when the push only gets tracked and true once routing starts. handlePushIntent
     * ignores the return value.
     */
    private static boolean handlePushVo(@NonNull Context context, @NonNull PushVoV2 pushVo) {
        String url = pushVo.getUrl();
        String source = null;
        // The source is read in a guard, so an exception leaves it null. It is then normalised to
        // "" on both tracking paths.
        try {
            source = pushVo.getPushSource();
        } catch (Exception ignore) {
        }

        if (TextUtils.isEmpty(url)) {
            String version = pushVo.getV();
            String k = pushVo.getK();
            // Null values are replaced with "" before tracking, so every key is sent with a string
            // value.
            if (version == null) {
                version = "";
            }
            if (k == null) {
                k = "";
            }
            if (source == null) {
                source = "";
            }
            // 埋点并返回
            LegoUtil.traceParams("PAGEPUSH", "PUSHCLICKOLD", "k", k, "v", version, "biz", source, "channel", String.valueOf(pushVo.getChannel()));
            return false;
        }

        LegoUtil.traceParams("PAGEPUSH", "PUSHCLICKOLD", "url", url, "biz", source == null ? "" : source, "channel", String.valueOf(pushVo.getChannel()));

        // 接下来就进行路由跳转
        RouteBusFactory.parseString(url)
                .setJumpSource(2)
                .setCallback(new RouteCallback() {

                    @Override
                    public void onSuccess(RouteBus routeBus) {
                    }

                    @Override
                    public void onFailed(RouteBus routeBus, int errCode) {
                        // A downgrade URL is read only for errCode -2 when params exist. Only an
                        // empty result triggers the tab 0 fallback.
                        String actionFail = null;
                        if (errCode == -2 &&
                                routeBus.getParams() != null) {
                            actionFail = routeBus.getParams().getString("downgradeUrl");
                        }
                        if (TextUtils.isEmpty(actionFail)) {
                            RouteBusFactory.createJumpBus().setTradeLine("core")
                                    .setPageType("mainPage").setAction("jump")
                                    .setJumpSource(2)
                                    .putInt("tabId", 0)
                                    .jump(context);
                        }
                        // The warning is logged on every routing failure, whether or not the
                        // fallback ran.
                        ZLog.warn("checkPushTargetNew Fail: errCode=" + errCode + " " + routeBus.toString());
                    }
                })
                .jump(context);
        return true;
    }
}
