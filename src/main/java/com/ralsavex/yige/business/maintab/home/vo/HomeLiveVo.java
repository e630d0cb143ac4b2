/*
 * Models the home live answer: a list of live groups, each holding display settings and a list of
 * live rooms, plus nested red-packet, label and label-position types. Every field is private with
 * only a getter and no setters or constructor arguments, so values can arrive only through
 * reflection, as a data mapper does. Nearly all values are Strings, including counts, coordinates,
 * times and flags. Every numeric or boolean use therefore needs parsing by the caller, who must
 * also handle null for any field never filled. Lists are returned as stored, not copied.
 */
package com.ralsavex.yige.business.maintab.home.vo;

import java.util.List;

public class HomeLiveVo {

    /**
     * Stays null unless filled, so check it before iterating.
     */
    private List<LiveGroupVo> liveConfigVOList;

    public List<LiveGroupVo> getLiveConfigVOList() {
        return liveConfigVOList;
    }

    /**
     * One titled section of live rooms. style and styleDescribe are independent strings with no
     * link between them in this class.
     */
    public static class LiveGroupVo {

        private String title;
        private String jumpUrl;
        private String style;
        private String type;
        /**
         * Held as text, so sorting groups by it is lexicographic unless parsed first. As strings
         * "10" sorts before "9", while Integer.parseInt gives 10 > 9.
         */
        private String orderId;
        /**
         * A flag kept as a String with no boolean conversion here, so callers compare its text.
         */
        private String isShowSoldProductNum;
        private String styleDescribe;
        /**
         * The rooms of this group; it may be null or empty, and both cases need handling before
         * indexing.
         */
        private List<LiveRoomVo> liveList;

        public String getTitle() {
            return title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getType() {
            return type;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getIsShowSoldProductNum() {
            return isShowSoldProductNum;
        }

        public String getStyle() {
            return style;
        }

        public String getStyleDescribe() {
            return styleDescribe;
        }

        public List<LiveRoomVo> getLiveList() {
            return liveList;
        }
    }

    /**
     * One live room with display, location, count and link fields, none of which is validated or
     * converted here.
     */
    public static class LiveRoomVo {

        /**
         * roomId, topid and tencentRoomId are three distinct fields, so code must read the one its
         * target expects.
         */
        private String roomId;
        private String topid;
        private String anchorUid;
        private String cover;
        private String name;
        /**
         * createTime, startTime, updateTime and serverTime are all strings with no format fixed
         * here, so any time arithmetic must parse them first.
         */
        private String createTime;
        private String city;

        private String startTime;
        private String type;
        private String status;
        /**
         * Counts such as infoCount, noticeCount, userCount and praiseCount are strings.
         * Integer.parseInt throws NumberFormatException on null or non-digit text, so parse them
         * defensively.
         */
        private String infoCount;
        private String noticeCount;
        private String dataType;

        private String cateId;
        private String cateName;

        /**
         * Both need Double.parseDouble before use, which throws NullPointerException when the
         * value is null.
         */
        private String longitude;
        private String latitude;
        private String extraInfo;
        private String userCount;
        private String praiseCount;
        private String shareCount;
        private String photo;
        private String nickName;

        private String url;
        private String userSig;
        private String area;
        private String cityName;
        private String areaName;
        private String updateTime;
        private String appId;
        private String serverTime;

        private String isApplyNotify;
        private String applyUserCount;

        private String source;
        private String liveEndUrl;
        private String anchorHomeUrl;
        private String fansTotalCount;
        private String actualRole;
        private String shareTitle;
        private String liveInfos;

        /**
         * liveRedPacket and labelPosition are nested objects that stay null unless filled, so
         * check them before reading.
         */
        private LiveRedPacket liveRedPacket;
        private String attentionRed;
        private String rank;
        private String liveBusiType;
        private String liveEndLiveHomeUrl;
        private String liveEndShopHomeUrl;
        private LabelPosition labelPosition;

        /**
         * A String flag, read through getIsFollow.
         */
        private String isFollow;

        private String background;
        private String shopShowBackGround;
        private String shopShowCrownImg;

        private String selfIntroduction;
        private String busiScope;
        private String liveStart;
        private String workStartTime;
        private String workEndTime;

        /**
         * Elements are LiveLabelVo; the list is returned as stored and may be null.
         */
        private List<LiveLabelVo>  labelList;

        private String linkRemoteSwitch;
        private String rotation;
        private String allowScroll;
        private String onSaleProductCount;
        private String soldProductCount;
        private String publish;
        private String qualityCheck;
        private String goUrl;
        /**
         * Its getter is named getvType, keeping the field's lowercase v after "get".
         */
        private String vType;

        private String baseAreaName;
        private String certificate;
        private String maxSubscribeCount;
        private String cateChildId;
        private String cateGrandId;
        private String dynamicDesc;
        private String liveLotteryTime;
        private String sellingPoint;
        /**
         * platPacket and platPacketList are single Strings; platPacketList is not a List, so the
         * caller must parse any entries inside it.
         */
        private String platPacket;
        private String cateScope;
        private String bookingStatus;
        private String redPacketText;
        private String platPacketList;
        private String tencentGroupId;
        private String streamId;
        private String tencentRoomId;
        /**
         * pointsInfo and commissionRate are strings as well. Double.parseDouble("0.05"), for
         * example, turns such a rate into 0.05.
         */
        private String pointsInfo;
        private String commissionRate;
        private String identifyTitle;
        private String identifyNickName;
        private String identifyGradeLabel;

        /**
         * Each getter returns its field as stored, with no default for values that were never
         * filled.
         */
        public String getIsFollow() {
            return isFollow;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getTencentRoomId() {
            return tencentRoomId;
        }

        public String getAnchorUid() {
            return anchorUid;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getCateId() {
            return cateId;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getUserCount() {
            return userCount;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public String getShareCount() {
            return shareCount;
        }

        public String getPhoto() {
            return photo;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUrl() {
            return url;
        }

        public String getUserSig() {
            return userSig;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAppId() {
            return appId;
        }

        public String getServerTime() {
            return serverTime;
        }

        public String getInfoCount() {
            return infoCount;
        }

        public String getNoticeCount() {
            return noticeCount;
        }

        public String getIsApplyNotify() {
            return isApplyNotify;
        }

        public String getApplyUserCount() {
            return applyUserCount;
        }

        public String getLiveEndUrl() {
            return liveEndUrl;
        }

        public String getAnchorHomeUrl() {
            return anchorHomeUrl;
        }

        public String getFansTotalCount() {
            return fansTotalCount;
        }

        public String getActualRole() {
            return actualRole;
        }

        public String getSource() {
            return source;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getLiveInfos() {
            return liveInfos;
        }

        public LiveRedPacket getLiveRedPacket() {
            return liveRedPacket;
        }

        public String getAttentionRed() {
            return attentionRed;
        }

        public LabelPosition getLabelPosition() {
            return labelPosition;
        }

        public String getRank() {
            return rank;
        }

        public String getLiveBusiType() {
            return liveBusiType;
        }

        public String getLiveEndShopHomeUrl() {
            return liveEndShopHomeUrl;
        }

        public String getLiveEndLiveHomeUrl() {
            return liveEndLiveHomeUrl;
        }

        public String getBackground() {
            return background;
        }

        public String getDataType() {
            return dataType;
        }

        public String getTopid() {
            return topid;
        }

        public String getShopShowBackGround() {
            return shopShowBackGround;
        }

        public String getShopShowCrownImg() {
            return shopShowCrownImg;
        }

        public String getOnSaleProductCount() {
            return onSaleProductCount;
        }

        public String getLiveStart() {
            return liveStart;
        }

        public String getBusiScope() {
            return busiScope;
        }

        public String getSelfIntroduction() {
            return selfIntroduction;
        }

        public String getWorkStartTime() {
            return workStartTime;
        }

        public String getWorkEndTime() {
            return workEndTime;
        }

        public String getLinkRemoteSwitch() {
            return linkRemoteSwitch;
        }

        public String getRotation() {
            return rotation;
        }

        public String getAllowScroll() {
            return allowScroll;
        }

        public String getSoldProductCount() {
            return soldProductCount;
        }

        public List<LiveLabelVo> getLabelList() {
            return labelList;
        }

        public String getPublish() {
            return publish;
        }

        public String getQualityCheck() {
            return qualityCheck;
        }

        public String getCateName() {
            return cateName;
        }

        public String getvType() {
            return vType;
        }

        public String getGoUrl() {
            return goUrl;
        }

        public String getBaseAreaName() {
            return baseAreaName;
        }

        public String getCertificate() {
            return certificate;
        }

        public String getMaxSubscribeCount() {
            return maxSubscribeCount;
        }

        public String getCateChildId() {
            return cateChildId;
        }

        public String getCateGrandId() {
            return cateGrandId;
        }

        public String getDynamicDesc() {
            return dynamicDesc;
        }

        public String getLiveLotteryTime() {
            return liveLotteryTime;
        }

        public String getSellingPoint() {
            return sellingPoint;
        }

        public String getPlatPacket() {
            return platPacket;
        }

        public String getCateScope() {
            return cateScope;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }

        public String getRedPacketText() {
            return redPacketText;
        }

        public String getPlatPacketList() {
            return platPacketList;
        }

        public String getTencentGroupId() {
            return tencentGroupId;
        }

        public String getStreamId() {
            return streamId;
        }

        public String getPointsInfo() {
            return pointsInfo;
        }

        public String getCommissionRate() {
            return commissionRate;
        }

        public String getIdentifyTitle() {
            return identifyTitle;
        }

        public String getIdentifyNickName() {
            return identifyNickName;
        }

        public String getIdentifyGradeLabel() {
            return identifyGradeLabel;
        }
    }

    /**
     * Wraps a single list of strings, userIdLabels, returned as stored.
     */
    public static class LabelPosition {

        private List<String> userIdLabels;

        public List<String> getUserIdLabels() {
            return userIdLabels;
        }
    }

    public static class LiveLabelVo {
        private String img;
        private String jumpUrl;
        private String desc;
        /**
         * Text, so sizing an image from it needs parsing first, in whatever form the source sends.
         */
        private String aspectRatio;
        private String type;

        public String getImg() {
            return img;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getAspectRatio() {
            return aspectRatio;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * money and moneyNum are separate strings, and neither is derived from the other here.
     * couponDiscountDescription is passed through as given.
     */
    public static class LiveRedPacket {

        private String money;
        private String img;
        private String moneyNum;
        private String couponDiscountDescription;

        public String getMoney() {
            return money;
        }

        public String getImg() {
            return img;
        }

        public String getMoneyNum() {
            return moneyNum;
        }

        public String getCouponDiscountDescription() {
            return couponDiscountDescription;
        }
    }
}
