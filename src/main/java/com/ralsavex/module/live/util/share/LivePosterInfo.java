/*
 * Holds the data a live-room share poster is drawn from: the share info, the portrait, cover and
 * QR code image URLs, and the nickname, location, title and viewer count. Each setter returns the
 * same instance, so callers can chain them. LiveSharePosterDialog hands the whole object to the
 * poster view and reads the three image URLs from it when loading starts.
 */
package com.ralsavex.module.live.util.share;

import com.ralsavex.module.live.liveroom.vo.LabelModelVo;
import com.ralsavex.module.live.liveroom.vo.LiveShareInfo;

/**
 * 海报封装类
 */
public class LivePosterInfo {
    /**
     * ZZLiveShareUtil.showPosterShareDialog shows no dialog at all unless this is non-null.
     */
    private LiveShareInfo liveShareInfo;
    private String portrait;
    private LabelModelVo labelPosition;
    private String nickName;
    private String location;
    /**
     * Kept as a raw number; getUserCount returns a formatted label rather than this value.
     */
    private int userCount;
    private String liveTitle;
    private String liveCover;
    private String qrCodeImgUrl;
    private String actionDesc;

    public LivePosterInfo setLiveShareInfo(LiveShareInfo liveShareInfo) {
        this.liveShareInfo = liveShareInfo;
        return this;
    }

    public LiveShareInfo getLiveShareInfo() {
        return liveShareInfo;
    }

    public String getPortrait() {
        return portrait;
    }

    public LivePosterInfo setPortrait(String portrait) {
        this.portrait = portrait;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public LivePosterInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public LivePosterInfo setLocation(String location) {
        this.location = location;
        return this;
    }

    /**
     * The label exists only from 50 upward. For example, 120 gives "120 观看", while 49 or 0 gives
     * null, so callers get null below the threshold.
     */
    public String getUserCount() {
        if (userCount >= 50) {
            return userCount + " 观看";
        }
        return null;
    }

    public LivePosterInfo setUserCount(int userCount) {
        this.userCount = userCount;
        return this;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public LivePosterInfo setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
        return this;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public LivePosterInfo setLiveCover(String liveCover) {
        this.liveCover = liveCover;
        return this;
    }

    /**
     * LiveSharePosterDialog shows the share-poster entry only when this URL is non-empty.
     */
    public String getQrCodeImgUrl() {
        return qrCodeImgUrl;
    }

    public LivePosterInfo setQrCodeImgUrl(String qrCodeImgUrl) {
        this.qrCodeImgUrl = qrCodeImgUrl;
        return this;
    }


    /**
     * Prints the raw userCount, not the label from getUserCount. showPosterShareDialog logs this
     * output.
     */
    @Override
    public String toString() {
        return "LivePosterInfo{" +
                "liveShareInfo=" + liveShareInfo +
                ", portrait='" + portrait + '\'' +
                ", labelPosition=" + labelPosition +
                ", nickName='" + nickName + '\'' +
                ", location='" + location + '\'' +
                ", userCount=" + userCount +
                ", liveTitle='" + liveTitle + '\'' +
                ", liveCover='" + liveCover + '\'' +
                ", qrCodeImgUrl='" + qrCodeImgUrl + '\'' +
                ", actionDesc='" + actionDesc + '\'' +
                '}';
    }
}
