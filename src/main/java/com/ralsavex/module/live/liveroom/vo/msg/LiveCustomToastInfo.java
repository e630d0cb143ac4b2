/*
 * Describes a custom toast: type, title, stay time and a list of buttons, each with its own text
 * color, background and URL. Button colors are parsed on each call with fixed fallbacks. The stay
 * time is forced to a positive value.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.Keep;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

@Keep
public class LiveCustomToastInfo {
    public static class ToastButton {
        /**
         * 按钮文案
         */
        public String content;
        /**
         * 文字颜色
         */
        public String textColor;
        /**
         * 背景色
         */
        public String background;
        /**
         * 跳转的url
         */
        public String url;

        /**
         * A missing or unparsable textColor gives white, silently.
         */
        public int getTextColor() {
            try {
                return Color.parseColor(textColor);
            } catch (Exception e) {
            }
            return Color.WHITE;
        }

        public Drawable getBackground() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // Uses a 4dp corner radius. A bad background string is logged and replaced by the
            // app's main color resource.
            drawable.setCornerRadius(AppUtils.getDisplayHelper().dp2px(4));
            try {
                drawable.setColor(Color.parseColor(background));
            } catch (Exception e) {
                e.printStackTrace();
                drawable.setColor(AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.colorMain));
            }
            return drawable;
        }
    }

    /**
     * Toast类型
     */
    public String type;
    /**
     * 停留时间
     */
    public String stayTime;
    /**
     * 标题
     */
    public String title;
    /**
     * 按钮数组
     */
    public List<ToastButton> button;

    public long getStayTime() {
        // The parser is given 3 as its fallback, and zero or negative results are also replaced by
        // 3. For example, "8" gives 8, while "0" or "-2" gives 3.
        long time = AppUtils.getNumberParser().parseLong(stayTime, 3L);
        return time <= 0 ? 3L : time;
    }
}
