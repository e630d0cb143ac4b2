/*
 * Request loader for the server-time endpoint, whose URL is the transfer base URL with
 * getservicetime appended, yielding a ServerTime.
 */
package com.ralsavex.yige.common.servertime.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.servertime.model.ServerTime;

public class ServerTimeRequest extends RequestLoader<ServerTime> {
    @Override
    public String url() {
        return EnvConfig.transferUrl + "getservicetime";
    }
}
