/*
 * Read-only button description for the zz command result dialog, with no setters; operationId
 * decides which of infoId, metric and url are used, as the class comment lists.
 */
package com.ralsavex.uilib.zzcommand;

import androidx.annotation.Keep;

/**
 * zz command 结果弹窗里的一个按钮：operationId 0 无操作，1 跳转详情页（infoId、metric），
 * 2 跳转网页（url），3 举报（url 为举报内容）。
 */
@Keep
public class ZZCmdButtonVo {

    private int operationId;

    private String btnText;

    private String infoId;

    private String metric;

    private String url;

    public int getOperationId() {
        return operationId;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getMetric() {
        return metric;
    }

    public String getUrl() {
        return url;
    }
}
