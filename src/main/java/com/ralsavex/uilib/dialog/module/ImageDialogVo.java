/*
 * Holds image dialog options marked @Keep, readable only through the transparency and height
 * getters; ImageDialog uses its nested type of the same name.
 */
package com.ralsavex.uilib.dialog.module;

import androidx.annotation.Keep;

public class ImageDialogVo {
    @Keep
    private boolean isImageNeedTransparent;

    @Keep
    private int dialogWidth;

    @Keep
    private int dialogHeight;

    public boolean isImageNeedTransparent() {
        return isImageNeedTransparent;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

}
