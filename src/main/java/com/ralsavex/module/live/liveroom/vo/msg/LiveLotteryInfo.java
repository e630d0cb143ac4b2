/*
 * Describes a lottery item: name, prices, images and a button, plus a draw time that fixTime moves
 * from the server clock onto the device's elapsed-time clock so isEnd can compare against it.
 * fixTime must run before isEnd; otherwise lotteryLongTime is still 0 and isEnd reports the draw
 * as over. Image URLs are resized lazily and cached.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

@Keep
public class LiveLotteryInfo {
    /**
     * 商品名
     */
    private String name;
    /**
     * 商品背景图
     */
    private String background;
    /**
     * 商品介绍图
     */
    private String infoImg;
    /**
     * 现价
     */
    private String price;
    /**
     * 原价
     */
    private String originalPrice;
    /**
     * 开奖时间
     */
    private String lotteryTime;
    /**
     * 服务器时间
     */
    private String serverTime;
    /**
     * 开奖信息按钮
     */
    private ButtonInfo button;
    /**
     * 换算到本地时钟的开奖时间
     */
    private long lotteryLongTime;
    /**
     * 校准时的本地时间
     */
    private long serverLongTime;
    /**
     * 完整的背景图地址
     */
    private String intactBackground;
    /**
     * 完整的介绍图地址
     */
    private String intactInfoImg;
    @Keep
    public static class ButtonInfo {
        public static final String LOTTERY_OPEN = "3";
        /**
         * 按钮类型
         */
        private String type;
        /**
         * button图
         */
        private String buttonImg;
        /**
         * 重新生成完整的buttonImg
         */
        private String intactButtonImg;
        /**
         * button跳转链接
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getButtonImg() {
            // Recomputed while the cached value is empty, so an empty result is retried on each
            // call.
            if (TextUtils.isEmpty(intactButtonImg)) {
                intactButtonImg = ImageUtils.resizeUrlDefault(buttonImg, 0);
            }
            return intactButtonImg;
        }
    }

    /**
     * 消息合法性判断
     */
    public boolean isValid() {
        // Only the name is checked; prices, times and images may be missing.
        return !TextUtils.isEmpty(name);
    }

    /**
     * 是否已到开奖时间
     */
    public boolean isEnd() {
        // A missing draw time counts as already drawn.
        if (TextUtils.isEmpty(lotteryTime)) {
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        return now >= lotteryLongTime;
    }

    public long getLotteryLongTime() {
        return lotteryLongTime;
    }

    public void fixTime() {
        long now = SystemClock.elapsedRealtime();
        // serverTime and lotteryTime must be in milliseconds, like elapsedRealtime. For example,
        // now 1000, server 500000 and draw 530000 give an offset of 499000 and a lotteryLongTime
        // of 31000, which is 30000 ms from now. A missing serverTime falls back to now, giving an
        // offset of 0.
        long offset = AppUtils.getNumberParser().parseLong(serverTime, now);
        offset -= now;

        this.serverLongTime = now;
        // The parser is given now as its fallback, so an unparsable draw time lands at now minus
        // the offset.
        this.lotteryLongTime = AppUtils.getNumberParser().parseLong(lotteryTime, now) - offset;
    }

    public String getName() {
        return name;
    }

    public String getIntactBackground() {
        if (TextUtils.isEmpty(intactBackground)) {
            intactBackground = ImageUtils.resizeUrlDefault(background, 0);
        }
        return intactBackground;
    }

    public String getIntactInfoImg() {
        if (TextUtils.isEmpty(intactInfoImg)) {
            intactInfoImg = ImageUtils.resizeUrlDefault(infoImg, 0);
        }
        return intactInfoImg;
    }

    public ButtonInfo getButton() {
        return button;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
