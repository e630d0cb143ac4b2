/*
 * Plain mutable holder of nine strings (ID, span, net, v and five spare slots), with one getter
 * and setter each and no checks. Every value, ID included, may be null and is kept as text,
 * whatever it encodes. @Keep stops code shrinking from removing or renaming the class and its
 * members.
 */
package com.ralsavex.storagelibrary.dao;

import androidx.annotation.Keep;

/**
 * A row of table APP_UPDATE_INFO; ID is the primary key.
 */
@Keep
public class AppUpdateInfo {

    private String ID;
    private String span;
    private String net;
    private String v;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;

    /**
     * All nine fields start null.
     */
    public AppUpdateInfo() {
    }

    /**
     * Takes the nine values in field order, ID first and reserve5 last. All of them are String, so
     * passing span and net the wrong way round still compiles.
     */
    public AppUpdateInfo(String ID, String span, String net, String v, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5) {
        this.ID = ID;
        this.span = span;
        this.net = net;
        this.v = v;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.reserve5 = reserve5;
    }

    public String getID() {
        return ID;
    }

    /**
     * Nothing stops the ID from being changed or set to null after construction.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSpan() {
        return span;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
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
