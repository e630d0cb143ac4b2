/*
 * Holds one quiz winner's name, picture address and prize money for display. The money is a
 * String, so it is shown as received and never calculated on.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

/**
 * One winner of a quiz: name, portrait and prize money.
 */
@Keep
public class Winner {
    private String name;
    private String pic;
    private String money;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
