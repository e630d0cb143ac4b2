/*
 * Serializable bean for one group purchase's details: counts, a numeric status, display strings
 * and URLs, a tag list and several winner fields. Each field has a plain getter and setter with no
 * validation or derived values, so counts and text are stored exactly as supplied. The STATUS_
 * constants name the five expected values of status, and toString renders every instance field on
 * one line.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/***
 *    拼团详情VO
 */
@Keep
public class CrowdFundingVo implements Serializable {
    /**
     * 拼团尚未开始
     */
    public static final int STATUS_WILL_BEGIN = 1;
    /**
     * 拼团进行中
     */
    public static final int STATUS_FUNDING = 2;
    /**
     * 拼团失败
     */
    public static final int STATUS_FUND_FAIL = 3;
    /**
     * 等待开奖
     */
    public static final int STATUS_FUNDED_WAIT_RESULT = 4;
    /**
     * 拼团已结束
     */
    public static final int STATUS_FUNDED_END = 5;

    /**
     * 剩余人数
     */
    private int restCount;
    /**
     * 总人数
     */
    private int totalCount;
    /**
     * 状态 1代表拼团尚未开始 2代表拼团进行中 3代表拼团失败 4代表等待开奖 5代表拼团已结束
     */
    private int status;
    /**
     * 状态图片地址
     */
    private String statusPicUrl;
    /**
     * 状态文案
     */
    private String statusText;
    /**
     * 商品介绍概述
     */
    private String overview;
    /**
     * 商品展示图片
     */
    private String pics;
    /**
     * 标签
     */
    private ArrayList<CrowdFundingTagVo> tag;
    /**
     * This is held as a string, unlike restCount and totalCount, so any numeric use needs parsing
     * by the caller.
     */
    private String winnerBuyCount;
    /**
     * 拼团进度文案
     */
    private String progressDes;
    /**
     * 拼团规则url
     */
    private String methodUrl;
    /**
     * 参与者列表url
     */
    private String participantUrl;
    /**
     * 参与人数
     */
    private String participantCount;
    /**
     * This is kept as a string alongside winnerName and winnerPic; no method links these winner
     * fields or checks that they are set together.
     */
    private String winnerId;
    /**
     * 获奖者
     */
    private String winnerName;
    /**
     * 获奖者头像
     */
    private String winnerPic;
    /**
     * This is also a string; nothing here parses it or relates it to winnerBuyCount.
     */
    private String winnerNum;
    /**
     * 剩余时间
     */
    private String restTime;

    /**
     * Fixed serialization version id; changing it breaks deserialization of instances serialized
     * earlier.
     */
    private static final long serialVersionUID = -3389936206827908200L;

    /**
     * restCount and totalCount are independent ints, and nothing keeps restCount within
     * 0..totalCount. A caller computing joined = totalCount - restCount, for example 10 - 3 = 7,
     * must handle out-of-range values itself.
     */
    public int getRestCount() {
        return restCount;
    }

    public void setRestCount(int restCount) {
        this.restCount = restCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the raw int; an unset instance gives 0, which matches none of the STATUS_ constants
     * 1 to 5, so callers need a default branch.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getStatusPicUrl() {
        return statusPicUrl;
    }

    public void setStatusPicUrl(String statusPicUrl) {
        this.statusPicUrl = statusPicUrl;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; the result is
     * null when the tag list was never set.
     */
    public ArrayList<CrowdFundingTagVo> getTag() {
        return tag;
    }

    public void setTag(ArrayList<CrowdFundingTagVo> tag) {
        this.tag = tag;
    }

    public String getWinnerBuyCount() {
        return winnerBuyCount;
    }

    public void setWinnerBuyCount(String winnerBuyCount) {
        this.winnerBuyCount = winnerBuyCount;
    }

    public String getProgressDes() {
        return progressDes;
    }

    public void setProgressDes(String progressDes) {
        this.progressDes = progressDes;
    }

    public String getMethodUrl() {
        return methodUrl;
    }

    public void setMethodUrl(String methodUrl) {
        this.methodUrl = methodUrl;
    }

    public String getParticipantUrl() {
        return participantUrl;
    }

    public void setParticipantUrl(String participantUrl) {
        this.participantUrl = participantUrl;
    }

    /**
     * The participant count is a string, and nothing here keeps it consistent with totalCount and
     * restCount.
     */
    public String getParticipantCount() {
        return participantCount;
    }

    public void setParticipantCount(String participantCount) {
        this.participantCount = participantCount;
    }

    public String getWinnerId() {
        return winnerId;
    }

    public void setWinnerId(String winnerId) {
        this.winnerId = winnerId;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public String getWinnerPic() {
        return winnerPic;
    }

    public void setWinnerPic(String winnerPic) {
        this.winnerPic = winnerPic;
    }

    public String getWinnerNum() {
        return winnerNum;
    }

    public void setWinnerNum(String winnerNum) {
        this.winnerNum = winnerNum;
    }

    /**
     * The remaining time is an opaque string; this class does no countdown or parsing.
     */
    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    @Override
    public String toString() {
        // Builds one line with every instance field. String fields are wrapped in single quotes,
        // and null ones print as 'null'. tag is rendered by ArrayList.toString. For example,
        // restCount=3, totalCount=10 and status=2 give CrowdFundingVo{restCount=3, totalCount=10,
        // status=2, statusPicUrl='null', and so on.
        return "CrowdFundingVo{" +
                "restCount=" + restCount +
                ", totalCount=" + totalCount +
                ", status=" + status +
                ", statusPicUrl='" + statusPicUrl + '\'' +
                ", statusText='" + statusText + '\'' +
                ", overview='" + overview + '\'' +
                ", pics='" + pics + '\'' +
                ", tag=" + tag +
                ", winnerBuyCount='" + winnerBuyCount + '\'' +
                ", progressDes='" + progressDes + '\'' +
                ", methodUrl='" + methodUrl + '\'' +
                ", participantUrl='" + participantUrl + '\'' +
                ", participantCount='" + participantCount + '\'' +
                ", winnerId='" + winnerId + '\'' +
                ", winnerName='" + winnerName + '\'' +
                ", winnerPic='" + winnerPic + '\'' +
                ", winnerNum='" + winnerNum + '\'' +
                ", restTime='" + restTime + '\'' +
                '}';
    }
}
