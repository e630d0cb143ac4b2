/*
 * Data holder with a numeric version and a list of jump entries, exposed only through getters.
 */
package com.ralsavex.yige.common.router.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RouterConfig {
    private long version;
    private List<Object> jump;

    public long getVersion() {
        return version;
    }

    public List<Object> getJump() {
        return jump;
    }
}
