/*
 * Entity pairing a rege string, which starts as an empty string rather than null, with a map of
 * SkeletonModel entries that stays null until set.
 */
package com.ralsavex.module.zzwebresource.entity;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class SkeletonGroup {

    private String rege = "";

    private Map<String, SkeletonModel> routes;

    public String getRege() {
        return rege;
    }

    public void setRege(String rege) {
        this.rege = rege;
    }

    public Map<String, SkeletonModel> getRoutes() {
        return routes;
    }

    public void setRoutes(Map<String, SkeletonModel> routes) {
        this.routes = routes;
    }
}
