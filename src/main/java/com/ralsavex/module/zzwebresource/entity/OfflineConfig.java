/*
 * Holds a bizid and ver string pair; both fields are package-private, so PackageConfig in this
 * package reads them directly.
 */
package com.ralsavex.module.zzwebresource.entity;

import androidx.annotation.Keep;

@Keep
public class OfflineConfig {
    String bizid;
    String ver;

    public String getBizid() {
        return bizid;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
