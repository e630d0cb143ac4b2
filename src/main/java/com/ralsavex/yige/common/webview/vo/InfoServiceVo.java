/*
 * Describes one service entry: identifier, texts, colours, URLs and TextLabelVo labels. The data
 * fields have getters but no setters, so they come from deserialization or reflection; isTraceLog
 * is the only field that code can change directly.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 物品服务信息实体类
 */
@Keep
public class InfoServiceVo {
    private String serviceId;
    private String icon;
    private String title;
    private String desc;
    private String bgColor;
    private String desColor;
    private String mUrl;
    private String descUrl;
    private String serviceName;

    private List<TextLabelVo> labels;

    /**
     * Starts false and changes only through setTraceLog, the one setter in this class.
     */
    private boolean isTraceLog = false;


    private String satisfaction;
    private String explain;
    private String descCount;

    public String getServiceId() {
        return serviceId;
    }


    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns mUrl; the lower-case m in the getter name differs from the getMUrl style used in
     * GoodsServiceVo.
     */
    public String getmUrl() {
        return mUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public List<TextLabelVo> getLabels() {
        return labels;
    }

    public boolean isTraceLog() {
        return isTraceLog;
    }

    public void setTraceLog(boolean traceLog) {
        isTraceLog = traceLog;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getDesColor() {
        return desColor;
    }

    public String getServiceName() {
        return serviceName;
    }
}
