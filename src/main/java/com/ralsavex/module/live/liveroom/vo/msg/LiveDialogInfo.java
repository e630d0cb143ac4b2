/*
 * Describes a server-driven dialog with a type, title, content and a list of buttons, each
 * carrying its own type, label, URL and text color.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

@Keep
public class LiveDialogInfo {
    /**
     * Dialog的类型
     */
    public String type;
    /**
     * Dialog标题
     */
    public String title;
    /**
     * Dialog内容
     */
    public String content;
    /**
     * 按钮数组
     */
    public List<Button> button;

    @Keep
    public static class Button {

        /**
         * 对话框按钮类型
         */
        public String type;
        /**
         * 按钮的文案
         */
        public String content;
        /**
         * 按钮跳转的url
         */
        public String url;
        /**
         * 文字颜色
         */
        public String textColor;

        @ColorInt
        public int getTextColor() {
            // Parsed on every call, without caching. A missing or invalid color falls back to the
            // app's primary text color resource.
            try {
                return Color.parseColor(textColor);
            } catch (Exception e) {
                return AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.colorTextFirst);
            }
        }
    }
}
