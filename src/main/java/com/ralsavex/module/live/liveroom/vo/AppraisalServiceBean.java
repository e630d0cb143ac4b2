/*
 * Holds an image, a description and a jump URL as plain strings.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

@Keep
public class AppraisalServiceBean {
    public String img;

    public String desc;

    public String jumpUrl;
}
