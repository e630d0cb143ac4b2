/*
 * Models a greeting message: an optional level badge plus styled text pieces joined into one
 * cached Spannable. The background is given either as one color string or as a two- or three-stop
 * gradient. Callers check isBackgroundColorsValid before getBackgroundColors, which assumes the
 * array is present.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.Keep;

import com.dortefen.ralsavex.dao.LabInfo;
import com.ralsavex.module.live.liveroom.view.drawee.DraweeSpan;
import com.ralsavex.uilib.labinfo.LabInfoManager;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

@Keep
public class LiveGreetInfo {
    /**
     * 招呼语文本内容
     */
    public List<LiveTextInfo> content;
    /**
     * 招呼语背景，十六进制颜色值
     */
    public String background;
    /**
     * 用户UID
     */
    public String uid;
    /**
     * 招呼语背景颜色渐变。
     * 给了2个或3个值时有效。
     */
    public String[] backgrounds;
    /**
     * 等级标签
     */
    public String levelLabel;
    private SpannableStringBuilder cContent;

    private final static int LABEL_MARGIN = AppUtils.getDisplayHelper().dp2px(4);

    public Spannable getContent(int max) {
        // Built once; later calls return the cached builder regardless of max. The badge width
        // keeps the badge's aspect ratio at height max, so a 60x20 badge at max 30 gets width 90.
        if (cContent == null) {
            cContent = new SpannableStringBuilder();
            LabInfo labInfo = LabInfoManager.getInstance().getLabInfo(levelLabel, true);
            if (labInfo != null) {
                int w = labInfo.getWidth() * max / labInfo.getHeight();
                int start = cContent.length();
                cContent.append("[label]");
                int end = cContent.length();
                cContent.setSpan(
                        new DraweeSpan.Builder(labInfo.getLabelUrl(), false)
                                .setAnimated(false)
                                .setSize(w, max)
                                .setMargins(0, 0, LABEL_MARGIN)
                                .build(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Null pieces and pieces with no Spannable are skipped.
            if (content != null && content.size() > 0) {
                for (LiveTextInfo textInfo: content) {
                    if (textInfo == null || textInfo.getSpannable() == null) {
                        continue;
                    }
                    cContent.append(textInfo.getSpannable());
                }
            }
        }
        return cContent;
    }

    /**
     * 获取View的背景色（单色）
     * @return 解析失败返回0
     */
    public int getBackgroundColor() {
        // Parsed on every call, without caching.
        int color = 0;
        try {
            color = Color.parseColor(background);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * 是否是有效的背景渐变数据
     */
    public boolean isBackgroundColorsValid() {
        if (AppUtils.getStringProvider().isArrayEmpty(backgrounds)) {
            return false;
        }
        // Only exactly two or three entries count; one or four entries are rejected even if every
        // entry parses.
        return backgrounds.length == 2 || backgrounds.length == 3;
    }

    /**
     * 获取View的背景色（渐变色）
     * @return 默认数组为颜色色值。
     */
    public int[] getBackgroundColors() {
        // Throws on a null array, so it relies on the validity check having passed.
        int[] colors = new int[backgrounds.length];
        // One try wraps the whole loop, so the first bad entry stops parsing. For example, entries
        // of a valid color, "bad", and another valid color give the first color followed by two
        // zeros.
        try {
            for (int i = 0; i < backgrounds.length; i++) {
                colors[i] = Color.parseColor(backgrounds[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }
}
