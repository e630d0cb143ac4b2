/*
 * Serializable value object pairing a host name with a list of AddressVo entries; the setters
 * store and the getters return the given list reference itself, without copying it.
 */
package com.ralsavex.yige.common.network.dns.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class HostVo implements Serializable{

    private static final long serialVersionUID = -7643819396657027940L;

    private String host;

    private ArrayList<AddressVo> ips;

    public ArrayList<AddressVo> getIps() {
        return ips;
    }

    public void setIps(ArrayList<AddressVo> ips) {
        this.ips = ips;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }


}
