/*
 * Request for the user's merchant identity. It only supplies the endpoint under EnvConfig.mainUrl,
 * sends no parameters of its own, and reads the response as InviteInfo.
 */
package com.ralsavex.yige.business.maintab.home.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.business.maintab.home.vo.InviteInfo;
import com.ralsavex.yige.common.config.EnvConfig;

/**
 * 获取文玩商家身份
 *
 */
public class MerchantIdentityRequest extends RequestLoader<InviteInfo> {
    @Override
    public String url() {
        return EnvConfig.mainUrl + "/zzopen/tobtoollogic/getMerchantIdentity";
    }
}
