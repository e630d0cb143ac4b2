/*
 * Opens WeChat or tells the user why it can't, and answers install and version checks through the
 * shared IWXAPI. A missing API counts as not installed and not supported.
 */
package com.ralsavex.base.share.framework;

import android.widget.Toast;

import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;

/**
 * 微信相关工具类
 */
public class WxUtil {

    public static void openWxApp(int jumpWxEntrance) {
        if (isWXAppInstalled()) {
            // An old version only triggers a warning toast, and WeChat is opened anyway.
            if (!isWxTimelineSupported()) {
                Toast.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "微信版本比较低，建议升级微信", Toast.LENGTH_SHORT).show();
            }
            WxApiHolder.getWxApi().openWXApp();
        } else {
            String toastMsg = "微信未安装";
            // Entrance 1 adds the real-name hint; any other value keeps the plain message.
            switch (jumpWxEntrance) {
                case 1:
                    toastMsg = "微信未安装，请下载安装微信后实名认证";
                    break;
            }
            ToastUtil.makeText(toastMsg, ToastStyle.ALERT).show();
        }
    }

    public static boolean isWXAppInstalled() {
        return WxApiHolder.getWxApi() != null && WxApiHolder.getWxApi().isWXAppInstalled();
    }

    public static boolean isWxTimelineSupported() {
        // Compares the reported API level against a fixed threshold, and returns false when no API
        // could be created.
        return WxApiHolder.getWxApi() != null && WxApiHolder.getWxApi().getWXAppSupportAPI() >= 620756993;
    }
}
