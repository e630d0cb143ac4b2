/*
 * Holds one live task's data as plain strings and lists, read only through getters, with nested
 * types for its products, product labels, live room and red packet. Nothing in the shown code
 * assigns any field, so every getter returns null until something outside sets the private fields,
 * such as a reflective deserializer. HomeProduct implements MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, so a multi-type adapter calls getItemType on each entry
 * of productDtos to pick its layout. That parse is the only logic here. Each product may carry a
 * LiveRoomInfo2 and a list of ProductLabel entries, and a LiveRoomInfo2 may carry a RedPacket.
 */
package com.ralsavex.yige.business.maintab.home.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Times, counts, prices and yes/no flags are all kept as String, so this class sets no format or
 * value range, and every caller parses and null-checks on its own. If the fields are filled by
 * name through reflection, renaming or retyping one changes which input key it reads or whether
 * that input still fits.
 */
public class HomeLiveTaskInfo {

    private String status;
    private String startTime;
    private String endTime;
    /**
     * serverTime sits beside startTime and endTime as text. The class neither parses them nor
     * keeps them in order, so a caller comparing them must convert all three the same way.
     */
    private String serverTime;
    private String recommendTrans;
    /**
     * This flag, isProductVideo and isSupportFindPro are strings rather than booleans, so the
     * accepted values are whatever callers compare against.
     */
    private String isBindProduct;
    private String taskId;//任务id
    /**
     * A separate count, not derived from productDtos, so nothing here keeps it equal to that
     * list's size.
     */
    private String productNums;
    private String isProductVideo;
    private String busiType;
    private String isSupportFindPro;
    /**
     * May be null when absent. getProductDtos returns this same list, not a copy, so a caller that
     * changes it changes this object.
     */
    private List<HomeProduct> productDtos;

    public String getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getRecommendTrans() {
        return recommendTrans;
    }

    public String getIsBindProduct() {
        return isBindProduct;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getProductNums() {
        return productNums;
    }

    public String getIsProductVideo() {
        return isProductVideo;
    }

    public String getBusiType() {
        return busiType;
    }

    public String getIsSupportFindPro() {
        return isSupportFindPro;
    }

    public List<HomeProduct> getProductDtos() {
        return productDtos;
    }

    /**
     * Static nested, so an instance needs no enclosing HomeLiveTaskInfo and can be built on its
     * own, unlike LiveRoomInfo2 below.
     */
    public static class HomeProduct implements MultiItemEntity {

        /**
         * Text form of the adapter view type. getItemType parses it again on every call and maps
         * anything that is not a plain integer to 0.
         */
        private String type;

        private String infoId;

        private String title;

        private String content;// 商品内容

        /**
         * sellPrice, nowPrice, oriPrice, sellPrice_f, couponAfterPrice, maxPrice and minPrice are
         * independent strings. Nothing here checks that one is below another, or even that any of
         * them is numeric.
         */
        private String sellPrice;

        private String nowPrice;// 商品当前价格

        private String oriPrice;// 商品原价

        private String pics;// 商品封面

        private String startTime;// 开始时间

        private String endTime;// 结束时间

        private String canDelay;

        /**
         * Start price, increment and deposit are kept as text with no arithmetic here, so any
         * caller combining them must parse each one first and handle null.
         */
        private String startPrice;// 起拍价

        private String bidIncrement;// 加价幅度

        private String securityDeposit;// 保证金

        private String liveLable;

        private String liveStatus;

        private String status;

        /**
         * May be null as well as empty, since nothing here sets a default list.
         */
        private List<String> serviceLabel;// 商品服务标签

        private String streamUrl;

        /**
         * Viewer count as text, so sorting or summing needs parsing first.
         */
        private String userCount;

        private String cityName;

        private String roomId;//直播室“房间号”

        private String uid;

        private String sellPrice_f;

        private String postageExplain;

        private String freight;

        private String goUrl;//商品详情页跳转

        private String stockNum;//剩余库存

        private String infoBeViewedPV;

        private String metric;

        private String productType;

        private String liveRecord;

        private String buyUrl;

        private String photo;// 该卖家头像

        private String nickName;// 该卖家昵称

        private String couponAfterPrice;// 券后价格

        private String isNewUserProduct;// 是否为新人专属商品

        private String rank;

        private String discount;

        /**
         * Typed as the inner class LiveRoomInfo2, so each instance stored here also holds a
         * reference to some HomeLiveTaskInfo.
         */
        private LiveRoomInfo2 liveStudio;//直播间信息

        private String selfEmployed;//是否是自营商品

        private String zplusLabel;//商品标签

        private String isSecKillInfo;//是否是秒杀信息

        /**
         * The four seckill fields are strings with no unit or format fixed here, and the class
         * does not derive the left time from the end or total time.
         */
        private String secKillLeftTime;//秒杀剩余时间

        private String secKillEndTime;//秒杀结束时间

        private String secKillTotalTime;//秒杀总时间

        private String secStatus;//秒杀状态

        private String commissionRate;

        private String maxPrice;//最高价(用于展示)

        private String minPrice;//最低价(用于展示)

        private String labelShow;//标签是否展示

        private String jumpType;//跳转链接方式

        private String shopUrl;//跳转链接

        private String strictSelection;//是否严选

        /**
         * Kept apart from zplusLabel and serviceLabel; each ProductLabel carries its own image,
         * link, text, aspect ratio and type.
         */
        private List<ProductLabel> labelList;

        public LiveRoomInfo2 getLiveStudio() {
            return liveStudio;
        }

        public String getInfoId() {
            return infoId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNowPrice() {
            return nowPrice;
        }

        public String getPics() {
            return pics;
        }

        public String getMetric() {
            return metric;
        }

        public String getType() {
            return type;
        }

        public String getInfoBeViewedPV() {
            return infoBeViewedPV;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public String getOriPrice() {
            return oriPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCanDelay() {
            return canDelay;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public String getBidIncrement() {
            return bidIncrement;
        }

        public String getSecurityDeposit() {
            return securityDeposit;
        }

        public String getLiveLable() {
            return liveLable;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public String getStatus() {
            return status;
        }

        public List<String> getServiceLabel() {
            return serviceLabel;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public String getUserCount() {
            return userCount;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getUid() {
            return uid;
        }

        public String getSellPrice_f() {
            return sellPrice_f;
        }

        public String getPostageExplain() {
            return postageExplain;
        }

        public String getFreight() {
            return freight;
        }

        public String getGoUrl() {
            return goUrl;
        }

        public String getStockNum() {
            return stockNum;
        }

        public String getProductType() {
            return productType;
        }

        public String getLiveRecord() {
            return liveRecord;
        }

        public String getBuyUrl() {
            return buyUrl;
        }

        public String getPhoto() {
            return photo;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCouponAfterPrice() {
            return couponAfterPrice;
        }

        public String getIsNewUserProduct() {
            return isNewUserProduct;
        }

        public String getRank() {
            return rank;
        }

        public String getDiscount() {
            return discount;
        }

        public String getSelfEmployed() {
            return selfEmployed;
        }

        public String getZplusLabel() {
            return zplusLabel;
        }

        public String getIsSecKillInfo() {
            return isSecKillInfo;
        }

        public String getSecKillLeftTime() {
            return secKillLeftTime;
        }

        public String getSecKillEndTime() {
            return secKillEndTime;
        }

        public String getSecKillTotalTime() {
            return secKillTotalTime;
        }

        public String getSecStatus() {
            return secStatus;
        }

        public String getCommissionRate() {
            return commissionRate;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getLabelShow() {
            return labelShow;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getShopUrl() {
            return shopUrl;
        }

        public String getStrictSelection() {
            return strictSelection;
        }

        public List<ProductLabel> getLabelList() {
            return labelList;
        }

        /**
         * Called by the multi-type adapter to choose a layout. For example, type "2" gives 2,
         * while null, "", " 2", "2.0" or "3000000000" (past the int range) all give 0, so 0 is
         * both a real type and the fallback for bad input.
         */
        @Override
        public int getItemType() {
            int itemType = 0;
            try {
                // Integer.parseInt throws NumberFormatException for null as well as malformed
                // text, so the one catch covers both missing and bad input.
                itemType = Integer.parseInt(type);
            } catch (Exception e) {
                // The failure is only logged through printStackTrace and the method does not
                // throw, so a bad type shows as item type 0 rather than stopping the list.
                e.printStackTrace();
            }
            return itemType;
        }
    }

    /**
     * Static nested plain holder for one entry of HomeProduct.labelList.
     */
    public static class ProductLabel {
        private String img;
        private String jumpUrl;
        private String desc;
        /**
         * Aspect ratio is text, so a caller sizing the image must parse it and handle null.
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
     * Not static, unlike the other nested types. Creating one with new needs an enclosing
     * HomeLiveTaskInfo instance, and each instance keeps a hidden reference to it.
     */
    public class LiveRoomInfo2 {

        private String tencentRoomId;//腾讯云房间Id

        private String anchorUid;//直播室“主播UID”

        private String cover;//直播室“房间封面”

        private String name;//直播室“房间名”

        private String status;

        private String startTime;//直播开始时间

        private String url;

        private String roomId;//直播室“房间号”

        private String cateId;

        private String extraInfo;//直播扩展参数

        private String userCount;//直播室“房间实时观众”

        private String shareCount;

        private String photo;

        private String nickName;

        private String priseCount;

        /**
         * Coordinates are strings, so any distance or map use needs parsing and a null check
         * first.
         */
        private String longitude;

        private String latitude;

        private String type;

        private String appId;

        private String userSig;

        private String sendProductUrl;

        private String sendOrderUrl;

        private String liveEndUrl;

        private String anchorHomeUrl;

        private String audiencePhoto;

        private String audienceNickName;

        private String city;

        private String area;

        /**
         * Nested RedPacket object, null when absent since nothing here creates one.
         */
        private RedPacket liveRedPacket;

        /**
         * A second serverTime, separate from the one on the enclosing task, and nothing links the
         * two.
         */
        private String serverTime;//服务器当前时间

        private String cityName;

        private String areaName;

        private String source;

        private String isApplyNotify;//是否申请开播提醒

        private String actualRole;//当前用户的实际身份

        private String shareTitle;//分享标题

        private String applyUserCount;

        private String attentionRed;

        private String liveBusiType;

        private String liveEndLiveHomeUrl;

        private String liveEndShopHomeUrl;

        private String topid;

        private String shopShowBackGround;//店铺名称背景

        private String shopShowCrownImg;//店铺名称图标

        private String linkRemoteSwitch;

        private String allowScroll;
        /**
         * cateChildId and cateGrandId sit next to cateId as independent strings, and no relation
         * among them is checked here.
         */
        private String cateChildId;
        private String cateGrandId;
        private String tencentGroupId;//腾讯云群组id

        private String commissionRate;//直播带货佣金
        private String sellingPoint;//主播卖点

        public RedPacket getLiveRedPacket() {
            return liveRedPacket;
        }

        public String getServerTime() {
            return serverTime;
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

        public String getPriseCount() {
            return priseCount;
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

        public String getSendProductUrl() {
            return sendProductUrl;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getAppId() {
            return appId;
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

        public String getAudiencePhoto() {
            return audiencePhoto;
        }

        public String getAudienceNickName() {
            return audienceNickName;
        }

        public String getLiveEndUrl() {
            return liveEndUrl;
        }

        public String getAnchorHomeUrl() {
            return anchorHomeUrl;
        }

        public String getIsApplyNotify() {
            return isApplyNotify;
        }

        public String getActualRole() {
            return actualRole;
        }

        public String getSendOrderUrl() {
            return sendOrderUrl;
        }

        public String getSource() {
            return source;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getApplyUserCount() {
            return applyUserCount;
        }

        public String getAttentionRed() {
            return attentionRed;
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

        public String getTopid() {
            return topid;
        }

        public String getShopShowBackGround() {
            return shopShowBackGround;
        }

        public String getShopShowCrownImg() {
            return shopShowCrownImg;
        }

        public String getLinkRemoteSwitch() {
            return linkRemoteSwitch;
        }

        public String getAllowScroll() {
            return allowScroll;
        }

        public String getCateChildId() {
            return cateChildId;
        }

        public String getCateGrandId() {
            return cateGrandId;
        }

        public String getTencentGroupId() {
            return tencentGroupId;
        }

        public String getCommissionRate() {
            return commissionRate;
        }

        public String getSellingPoint() {
            return sellingPoint;
        }
    }

    /**
     * Static nested holder, referenced in this file only from LiveRoomInfo2.liveRedPacket.
     */
    public static class RedPacket {
        /**
         * The amount is text and is shown or parsed by the caller; no currency or unit is fixed
         * here.
         */
        private String money;// 红包金额
        private String img;// 红包图片地址

        public String getMoney() {
            return money;
        }

        public String getImg() {
            return img;
        }
    }
}
