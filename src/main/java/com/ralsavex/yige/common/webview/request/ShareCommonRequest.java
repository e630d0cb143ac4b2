package com.ralsavex.yige.common.webview.request;

import android.text.TextUtils;

import com.ralsavex.baselib.GlobalConfig;
import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.common.webview.vo.ShareLinkContentVo;

/**
 * Fetches the share wording (with short link) for a page url, for "copy link".
 */
public class ShareCommonRequest extends RequestLoader<ShareLinkContentVo> {

    @Override
    public String url() {
        return GlobalConfig.serverUrl + "getmsharecommon";
    }

    /**
     * Null or empty urls add no parameter.
     */
    public ShareCommonRequest setSrcLongUrl(String longUrl) {
        // With no entity the url is dropped and the request goes out without longurl.
        if (!TextUtils.isEmpty(longUrl) && entity != null) {
            entity.addParam("longurl", longUrl);
        }
        // Returns this so calls can be chained.
        return this;
    }
}
