/*
 * Request for a user-center QR url that keeps the host of the configured server url but forces
 * https and a fixed path.
 */
package com.ralsavex.base.share.request;

import com.ralsavex.baselib.GlobalConfig;
import com.ralsavex.base.share.vo.MiniAppCodeVo;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取小程序个人中心二维码
 */
public class UserCenterQrRequest extends RequestLoader<MiniAppCodeVo> {

    @Override
    public String url() {
        Pattern p = Pattern.compile("//.*?/");
        Matcher m = p.matcher(GlobalConfig.serverUrl);
        String regionTag = "";
        if (m.find()) {
            regionTag = GlobalConfig.serverUrl.substring((m.start() + 2), m.end() - 1) + "/";
        }

        String prefix = "https://" + (regionTag.length() <= 0 ? "app.market.example/" : regionTag);
        return prefix + "zzopen/mainminiapp/getMiniappUserCenterQrUrl";
    }

    /**
     * Adds shareUid only when entity exists, and returns this for chaining either way.
     */
    public UserCenterQrRequest withShareUid(String shareUid) {
        if (entity != null) {
            entity.addParam("shareUid", shareUid);
        }
        return this;
    }
}
