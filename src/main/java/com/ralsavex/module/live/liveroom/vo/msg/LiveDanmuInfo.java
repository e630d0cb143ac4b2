/*
 * Models one scrolling comment: an optional level badge, the sender's nickname and a list of
 * styled text pieces, joined into one Spannable for display, plus a parsed background color. Both
 * the Spannable and the color are computed lazily and cached in the instance.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.Keep;

import com.dortefen.ralsavex.dao.LabInfo;
import com.ralsavex.module.live.liveroom.view.drawee.DraweeSpan;
import com.ralsavex.uilib.labinfo.LabInfoManager;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

@Keep
public class LiveDanmuInfo {
    private String busiId;
    private String url;

    /**
     * 背景色
     */
    public String background;
    /**
     * Caches the parsed background. A value of 0 means not yet parsed, so a failed parse, or a
     * color whose int value is 0, is attempted again on every call.
     */
    private int bgColor;
    /**
     * 用户信息
     */
    public LiveDanmuUserInfo user;
    /**
     * 等级标签
     */
    public String levelLabel;
    /**
     * 文本内容
     */
    public List<LiveTextInfo> content;
    private SpannableStringBuilder cContent;

    /**
     * Computed when the class loads, so the display helper must be ready before this class is
     * first used.
     */
    private final static int LABEL_MARGIN = AppUtils.getDisplayHelper().dp2px(4);
    private static final SpannableString BLANK_SPANNABLE = new SpannableString("  ");

    public int getBackgroundColor() {
        if (bgColor == 0) {
            try {
                bgColor = Color.parseColor(background);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bgColor;
    }

    public String getBusiId() {
        return busiId;
    }

    public String getUrl() {
        return url;
    }

    public Spannable getContent(int max) {
        // Built only on the first call; later calls return the same builder whatever max they
        // pass.
        if (cContent == null) {
            cContent = new SpannableStringBuilder();
            LabInfo labInfo = LabInfoManager.getInstance().getLabInfo(levelLabel, true);
            if (labInfo != null) {
                // Scales the badge to height max while keeping its aspect ratio: a 60x20 badge
                // with max 30 gets width 90.
                int w = labInfo.getWidth() * max / labInfo.getHeight();
                int start = cContent.length();
                // Placeholder text that the image span then covers.
                cContent.append("[label]");
                int end = cContent.length();
                cContent.setSpan(
                        new DraweeSpan.Builder(labInfo.getLabelUrl(), false)
                                .setAnimated(false)
                                .setSize(w, max)
                                .setMargins(0, 0, LABEL_MARGIN)
                                .build(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            Spannable nickName = user == null ? null : user.getNickNameSpan();
            if (nickName != null) {
                cContent.append(nickName).append(BLANK_SPANNABLE);
            }

            int length = AppUtils.getStringProvider().getSize(content);
            for (int i = 0; i < length; i++) {
                LiveTextInfo textInfo = content.get(i);
                // Null pieces and pieces without a Spannable are skipped rather than failing the
                // whole line.
                if (textInfo == null || textInfo.getSpannable() == null) {
                    continue;
                }
                cContent.append(textInfo.getSpannable());
            }
        }
        return cContent;
    }
}
