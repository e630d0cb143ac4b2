/*
 * Reusable holder for feedback on one live item.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

/**
 * 直播反馈数据
 */
public class LiveFeedbackInfo {
    private String id;
    // 数字代码，默认为1
    private int simpleCode;
    // 跳转地址
    private String feedbackUrl;

    public void init(String infoId) {
        // Resetting first means a reused instance never keeps the previous item's values:
        // simpleCode goes back to 1 and feedbackUrl to null before the new id is set.
        reset();
        this.id = infoId;
    }

    public void reset() {
        this.id = null;
        this.simpleCode = 1;
        this.feedbackUrl = null;
    }

    public String getId() {
        return id;
    }

    public int getSimpleCode() {
        return simpleCode;
    }

    public void setSimpleCode(int simpleCode) {
        this.simpleCode = simpleCode;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }
}
