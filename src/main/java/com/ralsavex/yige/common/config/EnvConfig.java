/*
 * Holds the app's environment endpoints as mutable statics: main URL, transfer and redirect URLs,
 * an extra URL and the BaseLib host. The static block fills them with production values when the
 * class loads. reset later overwrites them from the environment saved by the debug switch, or else
 * from the local backend and IM addresses in HostConfig, and points SocketConfig's IM server the
 * same way.
 */
package com.ralsavex.yige.common.config;

import android.net.Uri;

import com.ralsavex.baselib.BaseLib;
import com.ralsavex.im.module.SocketConfig;
import com.ralsavex.yige.debug.env.ConfigFileStore;
import com.ralsavex.yige.debug.vo.ServerAndIpListVo;

public final class EnvConfig {

    public static boolean RELEASE = false;
    public static String redirectUrl = "https://app.market.example/app/redirect/";

    public static int envIndexType = 0; //环境对应的类型
    public static String mainUrl = "https://app.market.example";
    public static String extraUrl = "";
    public static String transferUrl = "https://app.market.example/app/transfer/";
    public static String xTransferUrl = "https://app.market.example/appx/transfer/";
    public static int envIndex = 0; //环境对应的下标
    public static boolean DEBUG = true;

    static {
        // Case 0 sets BaseLib.baseHost to the production host and repeats the field defaults, so
        // every URL agrees before reset is called.
        switch (0) {
            case 0:
                BaseLib.baseHost = "app.market.example";
                mainUrl = "https://app.market.example";
                transferUrl = "https://app.market.example/app/transfer/";
                xTransferUrl = "https://app.market.example/appx/transfer/";
                redirectUrl = "https://app.market.example/app/redirect/";
                extraUrl = "";
                envIndex = 0;
                break;
            case 1:
                BaseLib.baseHost = "app.market.example";
                break;
            default:
                break;
        }
    }

    /**
     * Debug builds: applies the environment saved by the debug env switch (ServerAndIpListVo), or,
     * when none is saved, the local stand-in backend of HostConfig.localBackend and IM server of
     * HostConfig.localIm.
     */
    public static void reset() {
        ServerAndIpListVo config = ConfigFileStore.loadConfig(ServerAndIpListVo.FILENAME, ServerAndIpListVo.class);
        // With nothing saved, every URL derives from one host:port, while extraUrl and DEBUG keep
        // their current values.
        if (config == null) {
            mainUrl = "http://" + HostConfig.localBackend;
            transferUrl = mainUrl + "/app/transfer/";
            xTransferUrl = mainUrl + "/appx/transfer/";
            redirectUrl = mainUrl + "/app/redirect/";
            BaseLib.baseHost = HostConfig.localBackend;
            Uri im = Uri.parse("tcp://" + HostConfig.localIm);
            SocketConfig.getInstance().setServer(im.getHost(), im.getPort());
            return;
        }
        Uri checkUrl = Uri.parse(config.currCheckHttpurl);
        mainUrl = checkUrl.getScheme() + "://" + checkUrl.getEncodedAuthority();
        transferUrl = config.currHttpurl;
        xTransferUrl = config.currHttpsurl;
        redirectUrl = config.currRedirecturl;
        extraUrl = config.currIM;
        SocketConfig.getInstance().setServer(config.currIM, config.currIMPort);
        BaseLib.baseHost = checkUrl.getEncodedAuthority();
        DEBUG = config.debug_state;
    }

}
