/*
 * Entry for more live rooms, with a URL, an image and string sizes halved into dp on first use.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

import com.ralsavex.util.impl.AppUtils;

@Keep
public class LiveMoreLiveInfo {

    private String url;

    private String img;

    private String height;

    private String width;

    private int dpWidth = -1;

    private int dpHeight = -1;

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    /**
     * -1 marks "not computed". Example: height "300" parses to 300 and gives 150; an odd value
     * such as "375" gives 187.5, truncated to 187.
     */
    public int getDpHeight() {
        if(dpHeight == -1) {
            dpHeight = (int) (AppUtils.getNumberParser().parseInt(height) / 2.0f);
        }
        return dpHeight;
    }

    public int getDpWidth() {
        if(dpWidth == -1) {
            dpWidth = (int) (AppUtils.getNumberParser().parseInt(width) / 2.0f);
        }
        return dpWidth;
    }
}
