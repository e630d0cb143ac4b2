/*
 * Pairs an icon string with display text for one item quality label; both are plain strings and
 * are null when unset.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 物品品质标签的vo
 *
 */
@Keep
public class QualityLabelVo implements Serializable {

    /**
     * Explicit version id, so serialized copies stay readable across compatible class changes.
     */
    private static final long serialVersionUID = -6587524426832177994L;

    /**
     * 图标
     */
    private String qualityIcon;

    /**
     * 标签显示文本
     */
    private String qualityTitle;

    public String getQualityIcon() {
        return qualityIcon;
    }

    public void setQualityIcon(String qualityIcon) {
        this.qualityIcon = qualityIcon;
    }

    public String getQualityTitle() {
        return qualityTitle;
    }

    public void setQualityTitle(String qualityTitle) {
        this.qualityTitle = qualityTitle;
    }

    /**
     * Prints both fields, showing null for any that is unset.
     */
    @Override
    public String toString() {
        return "QualityLabelVo{" +
                "qualityIcon='" + qualityIcon + '\'' +
                ", qualityTitle='" + qualityTitle + '\'' +
                '}';
    }
}
