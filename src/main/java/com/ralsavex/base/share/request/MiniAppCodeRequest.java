/*
 * Request loader for a mini app code endpoint under the configured server url, with chainable
 * setters that add infoId and groupId params. Each setter returns the request unchanged when
 * entity is null, so chaining never fails there.
 */
package com.ralsavex.base.share.request;

import com.ralsavex.baselib.GlobalConfig;
import com.ralsavex.base.share.vo.MiniAppCodeVo;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

public class MiniAppCodeRequest extends RequestLoader<MiniAppCodeVo> {

    @Override
    public String url() {
        return GlobalConfig.serverUrl + "getminiappurl";
    }

    public MiniAppCodeRequest withInfoId(String infoId) {
        if (entity == null) {
            return this;
        }
        entity.addParam("infoId", infoId);
        return this;
    }

    public MiniAppCodeRequest withGroupId(String groupId) {
        if (entity == null) {
            return this;
        }
        entity.addParam("groupId", groupId);
        return this;
    }
}
