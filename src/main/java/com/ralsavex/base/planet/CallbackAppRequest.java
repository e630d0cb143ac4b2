/*
 * Builds the callback-app request: the URL is the channel id followed by "callbackapp", and
 * setAppKey adds the app key parameter.
 */
package com.ralsavex.base.planet;

import com.ralsavex.base.init.GlobalConfig;
import com.ralsavex.netcontroller.interfaces.ReqBase;

public class CallbackAppRequest extends ReqBase {

    @Override
    public String url() {
        return GlobalConfig.channelId + "callbackapp";
    }

    public CallbackAppRequest setAppKey(String  appKey) {
        if (entity != null) {
            entity.addParam("appkey", appKey);
        }
        return this;
    }
}
