/*
 * Groups two lists of LabInfo labels, one for the user and one for the item, behind plain getters
 * and setters; either list stays null until it is set.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import com.ralsavex.storagelibrary.dao.LabInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 货品标签
 */
@Keep
public class LabelsIdSet implements Serializable {

    /**
     * Fixed version id for Java serialization of this label set.
     */
    private static final long serialVersionUID = 7822412700851794790L;
    private List<LabInfo> userLabels; // 用户标签列表
    private List<LabInfo> infoLabels; // 货品标签列表

    public List<LabInfo> getUserLabels() {
        return userLabels;
    }

    public void setUserLabels(List<LabInfo> userLabels) {
        this.userLabels = userLabels;
    }

    public List<LabInfo> getInfoLabels() {
        return infoLabels;
    }

    public void setInfoLabels(List<LabInfo> infoLabels) {
        this.infoLabels = infoLabels;
    }
}
