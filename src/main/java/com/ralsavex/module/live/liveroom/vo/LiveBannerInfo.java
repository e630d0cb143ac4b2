/*
 * Banner image for the room with string width and height that are parsed on first use. isValid
 * requires both sizes to be positive and the picture URL to be non-empty.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

/**
 * 直播间返回广告的封装类，现在主要为图片
 */
@Keep
public class LiveBannerInfo {
    /**
     * 图片的url
     */
    private String pic;
    private String intactPic;

    private String height;
    private String width;

    /**
     * 广告的超链接
     */
    public String goUrl;

    /**
     * 广告位类型
     */
    public String type;

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setGoUrl(String goUrl) {
        this.goUrl = goUrl;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Resizes with 0 and caches the result, recomputing while it is empty.
     */
    public String getIntactPic() {
        if(TextUtils.isEmpty(intactPic)) {
            intactPic = ImageUtils.resizeUrlDefault(pic, 0);
        }
        return intactPic;
    }

    private int intWidth;
    private int intHeight;

    /**
     * The parse result, 0 on failure, is kept only once it is positive. After that, a setWidth
     * call no longer changes what this returns.
     */
    public int getWidth() {
        if(intWidth <=0 ) {
            intWidth = AppUtils.getNumberParser().parseInt(width, 0);
        }
        return intWidth;
    }

    public int getHeight() {
        if(intHeight <=0) {
            intHeight = AppUtils.getNumberParser().parseInt(height, 0);
        }
        return intHeight;
    }

    /**
     * Example: width "750" and height "0" give 750 and 0, so the banner is invalid even with a
     * pic.
     */
    public boolean isValid() {
        return getWidth() > 0 && getHeight() > 0 && !TextUtils.isEmpty(pic);
    }
}
