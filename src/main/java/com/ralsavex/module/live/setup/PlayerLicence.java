package com.ralsavex.module.live.setup;

import android.content.Context;

import com.tencent.rtmp.TXLiveBase;
import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 直播播放器的统筹初始化放在模块setup中
 */
public class PlayerLicence {

    /**
     * Needs LiveApiConfig.licenceInfo set first, as LiveModule's constructor does. URL and key go
     * to the Tencent player SDK.
     */
    public static void init(Context context, boolean debug) {
        TXLiveBase.getInstance().setLicence(context, LiveApiConfig.licenceInfo.getLicenceUrl()
                , LiveApiConfig.licenceInfo.getLicenceKey());
    }
}
