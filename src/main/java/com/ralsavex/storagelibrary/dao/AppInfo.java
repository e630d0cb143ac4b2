/*
 * Plain mutable holder for a string key, its string value and five spare string slots. Nothing is
 * validated or converted, so each getter returns exactly what the last constructor or setter
 * stored, null included. @Keep stops code shrinking from removing or renaming the class and its
 * members.
 */
package com.ralsavex.storagelibrary.dao;

import androidx.annotation.Keep;

/**
 * A key/value row of table APP_INFO; key is the primary key.
 */
@Keep
public class AppInfo {

    private String key;
    private String value;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;

    /**
     * Leaves all seven fields null until the setters fill them.
     */
    public AppInfo() {
    }

    /**
     * Sets key and value only; reserve1 to reserve5 stay null.
     */
    public AppInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Takes the seven strings in declaration order, key first and reserve5 last. All of them are
     * String, so swapped arguments still compile.
     */
    public AppInfo(String key, String value, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5) {
        this.key = key;
        this.value = value;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.reserve5 = reserve5;
    }

    public String getKey() {
        return key;
    }

    /**
     * Accepts null too; nothing here stops the key from being cleared after construction.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        return reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }
}
