/*
 * Holds eight tracking strings on an EventBase: section, position, info id, category, metric,
 * source, action and label. Each string is written through its own setter without checks, so empty
 * strings are kept as given and any field left unset stays null.
 */
package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.login.result.EventBase;

public class WebViewTrackEvent extends EventBase {

    private String section;
    private String position;
    private String infoId;
    private String category;
    private String metric;
    private String from;
    private String action;
    private String label;

    public void setSection(String section) {
        this.section = section;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
