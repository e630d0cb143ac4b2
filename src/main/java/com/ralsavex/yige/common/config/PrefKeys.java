/*
 * Preference key names shared across the app; HostConfig reads netNewEnvironmentImIpKey from the
 * temp preferences to fill its second IM host slot.
 */
package com.ralsavex.yige.common.config;

public final class PrefKeys {
    public static String messageFreePowerKey = "message_free_power";
    public static String confirmOrderCaptchaPrefKey = "confirm_order_capticha_prex";//确认收货验证码前缀

    public static String confirmOrderCaptchaTimeKey = "confirm_order_capticha_time";//确认收货验证码时间key

    public static String scanPopupShowedKey = "scan_popup_showed";

    public static String netNewEnvironmentIdKey = "netNewEnvironmentId";
    /**
     * An empty stored value leaves an empty string as the second imHosts entry, paired with the
     * second imPorts entry.
     */
    public static String netNewEnvironmentImIpKey = "netNewEnvironmentImIp";

    // webview离线开关
    public static String webviewOfflineSwitchKey = "webview_offline_switch";
    public static String webviewOfflineOnlineCheckKey = "webview_offline_online_check";

    public static String lastPopOrderColorEggKey = "lastPopOrderColorEgg";

    // 存储 忽略强制退出activity
    public static String ignoreAlwaysFinishActivityKey = "ignoreAlwaysFinishActivity";

}
