/*
 * Builds the request that sends a long url to the endpoint that returns share wording for it.
 */
package com.ralsavex.base.share.request;

import android.text.TextUtils;

import com.ralsavex.base.helper.UrlParamUtils;
import com.ralsavex.baselib.GlobalConfig;
import com.ralsavex.base.share.vo.ShareLinkContentVo;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

/**
 * 根据长链接获取分享文案
 */
public class ShareLinkRequest extends RequestLoader<ShareLinkContentVo> {

    @Override
    public String url() {
        return GlobalConfig.serverUrl + "getmsharecommon";
    }

    public ShareLinkRequest withLongUrl(String longUrl) {
        // An empty or null url adds no param. A url without zzfrom gets zzfrom=LinkCopy appended,
        // while one already containing it is sent as is. The contains check matches the text
        // anywhere, including in a path.
        if (!TextUtils.isEmpty(longUrl)) {

            if (!longUrl.contains("zzfrom")) {
                longUrl = UrlParamUtils.appendParam(longUrl, "zzfrom=LinkCopy");
            }
            if (entity != null) {
                entity.addParam("longurl", longUrl);
            }
        }
        return this;
    }
}
