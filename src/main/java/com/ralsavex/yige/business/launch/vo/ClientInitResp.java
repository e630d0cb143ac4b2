/*
 * Response body of the client-init call, carrying only the server time as a string.
 */
package com.ralsavex.yige.business.launch.vo;

import androidx.annotation.Keep;

@Keep
public class ClientInitResp {

    private String serverTime;

    public String getServerTime() {
        return serverTime;
    }
}
