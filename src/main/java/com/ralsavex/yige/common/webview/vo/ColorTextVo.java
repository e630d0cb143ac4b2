/*
 * Serializable title-and-colour pair exposed through getters only; both fields stay null unless
 * filled from outside.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ColorTextVo implements Serializable {
    private String title;
    private String colour;

    public String getTitle() {
        return title;
    }

    public String getColour() {
        return colour;
    }
}
