/*
 * Describes the link mic button and builds its label: anchors get head as plain text, while
 * audiences get head and tail as sized spans on two lines. The role field decides which of the two
 * cases applies.
 */
package com.ralsavex.module.live.liveroom.vo.msg.linkmic;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import androidx.annotation.Keep;

@Keep
public class LiveLinkMicButtonInfo {
    public static final String link_mic_ban = "0";
    public static final String link_mic_normal = "1";
    public static final String link_mic_mid = "2";

    public String head;
    public String tail;
    public String enable;
    public String jumpUrl;
    /**
     * 1 marks an anchor and 0 an audience member; any other value makes both isAnchor and
     * isAudience false.
     */
    private int role;

    public boolean isAnchor() {
        return role == 1;
    }

    public boolean isAudience() {
        return role == 0;
    }

    public String getAnchorContent() {
        return head;
    }

    /**
     * Builds head above tail, leaving out empty or null parts. If both are empty the result is
     * empty, and a tail alone gives a newline followed by the tail.
     */
    public Spannable getAudienceContent() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // head is drawn larger when there is no tail line below it
        int headSize = 12;
        SpannableString headSpannable = null;
        SpannableString tailSpannable = null;
        if (!TextUtils.isEmpty(tail)) {
            tailSpannable = new SpannableString(tail);
            // Sizes are in dip units because the second AbsoluteSizeSpan argument is true.
            tailSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, tail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            headSize = 13;
        }
        if (!TextUtils.isEmpty(head)) {
            headSpannable = new SpannableString(head);
            headSpannable.setSpan(new AbsoluteSizeSpan(headSize, true), 0, head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (headSpannable != null) {
            spannableStringBuilder.append(headSpannable);
        }
        if (tailSpannable != null) {
            spannableStringBuilder.append("\n").append(tailSpannable);
        }
        return spannableStringBuilder;
    }
}
