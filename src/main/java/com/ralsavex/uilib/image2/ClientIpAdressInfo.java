/*
 * Serializable holder for a client IP string, exposed read-only through its getter.
 */
package com.ralsavex.uilib.image2;

import androidx.annotation.Keep;

import java.io.Serializable;

public class ClientIpAdressInfo implements Serializable{
    @Keep
    private String clientIp;

    public String getClientIp() {
        return clientIp;
    }
}
