/*
 * Banner for the live page: an image, a jump link, a background colour string and a list of
 * coloured text pieces that are joined into one styled line. The joined text and the parsed colour
 * are both built on first request and then kept.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 直播页吊牌2
 */
public class LiveBannerInfo2 {
    private String background;

    public String jumpUrl;

    public List<LiveTextInfo> content;

    // 图片地址
    private String img;
    private Spannable spannable;
    private int bgColor;

    public String getImg() {
        return ImageUtils.resizeUrlDefault(img, 0);
    }

    // 拼接content中各段带颜色的文本
    public Spannable getSpannable() {
        if (this.spannable == null) {
            // Built once and cached, so pieces added to content later do not show up in the
            // returned text.
            this.spannable = new SpannableStringBuilder();
            int length = AppUtils.getStringProvider().getSize(this.content);
            for (int i = 0; i < length; i++) {
                LiveTextInfo liveTextInfo = this.content.get(i);
                if (liveTextInfo == null || liveTextInfo.getSpannable() == null) {
                    continue;
                }
                ((SpannableStringBuilder) this.spannable).append(liveTextInfo.getSpannable());
            }
        }
        return this.spannable;
    }

    public int getBackgroundColor() {
        // 0 also means "not parsed yet", so after a failed parse the colour stays 0 and parsing is
        // tried again on the next call.
        if (this.bgColor == 0) {
            try {
                this.bgColor = Color.parseColor(this.background);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.bgColor;
    }
}
