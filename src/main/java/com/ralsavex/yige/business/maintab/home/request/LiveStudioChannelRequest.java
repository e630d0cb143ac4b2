/*
 * Request for the channel page's live-studio list. It only supplies the endpoint under
 * EnvConfig.mainUrl, adds no parameters of its own, and reads the response as HomeLiveVo.
 */
package com.ralsavex.yige.business.maintab.home.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.business.maintab.home.vo.HomeLiveVo;
import com.ralsavex.yige.common.config.EnvConfig;

/**
 * 直播
 *
 */
public class LiveStudioChannelRequest extends RequestLoader<HomeLiveVo> {
    @Override
    public String url() {
        return EnvConfig.mainUrl + "/zzopen/tobvideo/listWenWanChannelPageLiveStudio";
    }
}
