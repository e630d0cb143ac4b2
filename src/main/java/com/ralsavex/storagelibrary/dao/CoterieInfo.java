/*
 * Plain mutable holder for a coterieId, an image string and five spare string slots, with one
 * getter and setter per field. Nothing is validated, so any field may be null. @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.ralsavex.storagelibrary.dao;

import androidx.annotation.Keep;

/**
 * A row of table COTERIE_INFO; coterieId is the primary key.
 */
@Keep
public class CoterieInfo {

    private String coterieId;
    private String coterieImage;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;

    /**
     * All seven fields start null.
     */
    public CoterieInfo() {
    }

    /**
     * Arguments follow field order, coterieId first and reserve5 last. All of them are String, so
     * a swap still compiles.
     */
    public CoterieInfo(String coterieId, String coterieImage, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5) {
        this.coterieId = coterieId;
        this.coterieImage = coterieImage;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.reserve5 = reserve5;
    }

    public String getCoterieId() {
        return coterieId;
    }

    public void setCoterieId(String coterieId) {
        this.coterieId = coterieId;
    }

    public String getCoterieImage() {
        return coterieImage;
    }

    /**
     * The image is kept as a plain string; its form is not checked here.
     */
    public void setCoterieImage(String coterieImage) {
        this.coterieImage = coterieImage;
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
