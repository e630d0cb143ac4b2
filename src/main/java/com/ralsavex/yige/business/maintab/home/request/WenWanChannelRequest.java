/*
 * Request for the channel page data. It only supplies the endpoint under EnvConfig.mainUrl, adds
 * no parameters, and reads the response as HomeChannelVo.
 */
package com.ralsavex.yige.business.maintab.home.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.business.maintab.home.vo.HomeChannelVo;
import com.ralsavex.yige.common.config.EnvConfig;

/**
 * 文玩频道
 *
 */
public class WenWanChannelRequest extends RequestLoader<HomeChannelVo> {
    @Override
    public String url() {
        return EnvConfig.mainUrl + "/zzopen/tobtoollogic/wenWanChannelPage";
    }
}
