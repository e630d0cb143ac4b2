/*
 * Value object holding the network endpoints for debug builds: base URLs for several HTTP
 * services, an IM host and port, and a selected test environment id. Every default points at the
 * same test environment. It is annotated @Keep, so shrinking keeps the class and its public
 * fields.
 */
package com.ralsavex.yige.debug.vo;

import androidx.annotation.Keep;

import com.ralsavex.yige.common.config.EnvConfig;

/**
 * FileName: com.ralsavex.yige.debug.vo.ServerAndIpListVo
 */
@Keep
public class ServerAndIpListVo {
    public static final String FILENAME = "ServerAndIpListVo.lxc";
    /**
     * Starts from the build's EnvConfig.DEBUG flag rather than a fixed value.
     */
    public boolean debug_state = EnvConfig.DEBUG;
    public String currHttpurl = "https://152-26.testenv.example/zz/transfer/";
    public String currHttpsurl = "https://152-26.testenv.example/zz/transfer/";
    public String currHttpsurlV2InfoShow = "https://152-26.testenv.example/zz/v2/zzinfoshow/";// v2 infoshow
    public String currHttpsurlV2 = "https://152-26.testenv.example/zz/v2/";// v2
    public String currOpenHttpsurl = "https://152-26.testenv.example/zzopen/bizportallogic/";
    public String currIM = "192.168.187.170";
    public String currVerticalHttp = "https://152-26.testenv.example/zz/zzcz/";
    /**
     * Port that goes with the host in currIM.
     */
    public int currIMPort = 58001;
    public String currRedirecturl = "https://152-26.testenv.example/zz/redirect/";
    public String currMuyingServer = "https://152-26.testenv.example/zzczapp/";
    public String currGiftServer = "https://152-26.testenv.example/zzgift/";
    public String currCheckHttpurl = "https://152-26.testenv.example/zzopen/";

    /**
     * Off by default; the two fields below start with the same environment id and IM host as the
     * current endpoints.
     */
    public boolean ChangeNetWork = false;
    public String netNewEnvironmentId = "152-26";
    public String netNewEnvironmentImIp = "192.168.187.170";

}
