/*
 * A label: its type, an image and a jump URL.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

@Keep
public class LiveLabelInfo {
    public String type;

    public String img;

    public String jumpUrl;
}
