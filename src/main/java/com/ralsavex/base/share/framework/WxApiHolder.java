/*
 * Holds the WeChat app id and one IWXAPI kept in GlobalConfig.wxApi, created on init or lazily on
 * the first getWxApi().
 */
package com.ralsavex.base.share.framework;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralsavex.base.init.GlobalConfig;
import com.ralsavex.util.impl.AppUtils;

/**
 * 微信SDK的appid
 */
public class WxApiHolder {
    public static String APP_ID = "YOUR_WX_APP_ID";

    /**
     * APP_ID is set before the API is created, so registration uses the new id.
     */
    static void init(String wxApiId) {
        APP_ID = wxApiId;
        createWxApi();
    }

    private static void createWxApi() {
        // Failures are printed and swallowed, which can leave wxApi null; getWxApi then retries on
        // every call until creation succeeds.
        try {
            GlobalConfig.wxApi = WXAPIFactory.createWXAPI(AppUtils.getApplicationProvider().getApplicationContext(), APP_ID, true);
            GlobalConfig.wxApi.registerApp(APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static IWXAPI getWxApi() {
        if (GlobalConfig.wxApi == null) {
            createWxApi();
        }
        return GlobalConfig.wxApi;
    }
}
