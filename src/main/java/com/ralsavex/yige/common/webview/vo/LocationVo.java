package com.ralsavex.yige.common.webview.vo;

import java.io.Serializable;

/**
 * Where an info item is: city and local area names.
 */
public class LocationVo implements Serializable {

    private String city;
    /**
     * There are no setters; both are filled only by parsing and either may be null.
     */
    private String local;

    public String getCity() {
        return city;
    }

    public String getLocal() {
        return local;
    }
}
