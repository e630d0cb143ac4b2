/*
 * Carries the data for one item detail page: seller identity, title and body, prices, images and
 * videos, location, counters, and nested blocks for comments, trades, samples, services, the
 * toolbar, booking and bubble texts. Most members are plain getters and setters. The logic sits in
 * a few derived accessors: they turn string flags such as "1" into booleans, build and cache image
 * URL lists from the legacy pics string, join city and local text for location, and lazily create
 * share parameters. Gson annotations map several JSON keys onto fields with different names, and
 * recGoodsLoaded is transient page state kept out of serialization.
 */
package com.ralsavex.yige.common.webview.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.ralsavex.base.preview.PicInfoVo;
import com.ralsavex.base.share.framework.vo.ShareParamVo;
import com.ralsavex.uilib.image2.ImageSizeConfig;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoDetailVo implements Serializable {

    /**
     * Written by setBrowse and read by getBrowse; neither accessor name matches this field name.
     */
    private String browseCount;


    // 评论区信息
    @Keep
    public static class CommentArea implements Serializable {
        private static final long serialVersionUID = -4503013266870668050L;
        /**
         * Comment block with a heading, an optional more button and its rows; all fields are
         * public and read directly, with no accessors.
         */
        public String mainTitle;
        public InfoDetailVo.Button moreButton;
        public List<Comment> commentList;

        @Keep
        public static class Comment implements Serializable {
            private static final long serialVersionUID = 6954673013010967814L;
            /**
             * Every row field, the counts included, is a String, so pv and commentCount are kept
             * as received text rather than parsed numbers.
             */
            public String commentTitle;
            public String commentTime;
            public String pv;
            public String commentCount;
            public String jumpUrl;
        }
    }

    // 交易捡漏信息
    @Keep
    public static class TradeArea implements Serializable {

        private static final long serialVersionUID = -3721010702226767763L;
        /**
         * Same shape as the comment block: a heading, a more button and a list of trade rows.
         */
        public String mainTitle;
        public InfoDetailVo.Button moreButton;
        public List<InfoDetailVo.TradeArea.Trade> tradeList;

        @Keep
        public static class Trade implements Serializable {

            private static final long serialVersionUID = 3143663437778264630L;
            /**
             * Price is kept as text, exactly as received, with no numeric conversion.
             */
            public String price;
            public String title;
            public String time;
            public String jumpUrl;
        }
    }

    @Keep
    public static class Button implements Serializable{
        private static final long serialVersionUID = 7763147992478707914L;
        /**
         * Label and target URL pair, used as the more button of the comment, trade and sample
         * blocks.
         */
        public String title;
        public String jumpUrl;
    }

    @Keep
    public static class SampleArea implements Serializable {

        private static final long serialVersionUID = -941629643054753558L;
        /**
         * Besides the heading and more button, the sample block carries name and value rows plus a
         * single image URL and title.
         */
        public String mainTitle;
        public InfoDetailVo.Button moreButton;
        public List<InfoDetailVo.SampleArea.NameValue> nameValueList;
        public String imgUrl;
        public String title;

        @Keep
        public static class NameValue implements Serializable {
            private static final long serialVersionUID = -2523354656159069561L;
            public String name;
            public String value;
        }
    }

    /**
     * Plain int counters; loverCount is lowered here only through loverCountMinusOne, which keeps
     * it from going negative.
     */
    public int commentCount;

    public int pvCount;

    public int shareCount;

    public int loverCount;

    public String sellSampleJumpUrl;

    /**
     * 是否显示区域选择信息
     */
    private String isShowLocation;

    public String getIsShowLocation() {
        return isShowLocation;
    }

    public void setIsShowLocation(String isShowLocation) {
        this.isShowLocation = isShowLocation;
    }

    /**
     * 快捷私信文案
     */
    private String quickDialogue;

    /**
     * 版本v8对应的千人千面，1代表小鹿版本
     */
    public String v8_abtest;

    public String getQuickDialogue() {
        return quickDialogue;
    }

    /**
     * 货品秒杀相关信息
     */
    private SecKillVo seckill;

    /**
     * Returns the same seckill field as getSecKill, so either accessor can be used.
     */
    public SecKillVo getSecKillVo() {
        return seckill;
    }

    /**
     * 判断是否是小鹿版本
     *
     * @return true 小鹿 false 非小鹿
     */
    public boolean isDeerVersion() {
        // Calling equals on the literal makes a null v8_abtest give false; only the exact string
        // "1" gives true.
        return "1".equals(v8_abtest);
    }

    /**
     * 判断是否有视频
     */
    public boolean hasVideo() {
        // Null-safe: a missing videos list and an empty one both give false.
        return videos != null && videos.size() > 0;
    }

    public void setQuickDialogue(String quickDialogue) {
        this.quickDialogue = quickDialogue;
    }

    /**
     * Being transient, this flag is left out of Java serialization and, by Gson's default, out of
     * JSON. It starts false and changes only through pSetRecGoodsLoaded.
     */
    private transient boolean recGoodsLoaded = false;

    public boolean pIsRecGoodsLoaded() {
        return recGoodsLoaded;
    }

    public void pSetRecGoodsLoaded(boolean recGoodsLoaded) {
        this.recGoodsLoaded = recGoodsLoaded;
    }

    public void loverCountMinusOne() {
        // Clamps at zero: 3 becomes 2, while 0 stays 0 instead of becoming -1.
        loverCount = Math.max(0, loverCount - 1);
    }


    /**
     * 附加的一些配置 json模式
     */
    private String extend;


    /**
     * 加邮配置
     */
    private ExtraPostage extraPostage;

    /**
     * Returns the raw JSON text unparsed; reading individual settings is left to the caller.
     */
    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public ExtraPostage getExtraPostage() {
        return extraPostage;
    }

    public void setExtraPostage(ExtraPostage extraPostage) {
        this.extraPostage = extraPostage;
    }

    @Keep
    public static class ExtraPostage implements Serializable {

        /**
         * These fields have getters only, so values reach them through deserialization or
         * reflection, not through code in this class.
         */
        private String title;
        private String desc;
        private String iconUrl;

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

    }

    /**
     * 特殊信息类型 发布页选择后服务端返回的
     */
    private String specialInfoType;

    public String getSpecialInfoType() {
        return specialInfoType;
    }

    public void setSpecialInfoType(String specialInfoType) {
        this.specialInfoType = specialInfoType;
    }

    /**
     * 是否为成品组合
     */
    public boolean isPackSaleType() {
        // Only the exact string "1" marks a pack-sale item; null or any other value gives false.
        return "1".equals(specialInfoType);
    }

    /**
     * Both fields have getters only; nothing in this class sets them.
     */
    private String infoStatusDetailMsg;
    private DetailService detailService;

    public String getInfoStatusDetailMsg() {
        return infoStatusDetailMsg;
    }

    public DetailService getDetailService() {
        return detailService;
    }

    public void setMyCollectCount(int myCollectCount) {
        // Stores the count as decimal text, so 12 becomes "12"; this class has no getter for
        // myCollectCount.
        this.myCollectCount = String.valueOf(myCollectCount);
    }


    /**
     * 品详情服务相关信息
     */
    @Keep
    public static class DetailService implements Serializable {

        private static final long serialVersionUID = 4339359240728732511L;
        // 交易服务列表前订单图标
        private String preIconUrl;
        // 交易服务标题
        private String title;
        // 交易服务列表
        private List<Service> serviceList;

        /**
         * The service list may be null or empty; hasServiceInfo checks the list before callers
         * render it.
         */
        public String getPreIconUrl() {
            return preIconUrl;
        }

        public String getTitle() {
            return title;
        }

        public List<Service> getServiceList() {
            return serviceList;
        }

        @Keep
        public static class Service implements Serializable {

            private static final long serialVersionUID = -8790826417364640720L;
            private String serviceIcon;
            private String serviceName;
            private String zzPlusType; // 是否是Z+类型 1为是

            public boolean isZPlusType() {
                // Null-safe: only the exact string "1" counts as the Z+ type.
                return "1".equals(zzPlusType);
            }

            public String getServiceIcon() {
                return serviceIcon;
            }

            public String getServiceName() {
                return serviceName;
            }
        }
    }

    /**
     * 预约服务
     */
    public static class BookService implements Serializable {
        private static final long serialVersionUID = -6580509696205978560L;
        /**
         * The JSON key isBook fills type, so the wire name and the field name differ; keep the
         * annotation when renaming the field.
         */
        @SerializedName("isBook")
        private int type;
        private String buttonText;
        private String buttonJumpUrl;

        /**
         * 是否为预约服务 1->预约服务
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isBook() {
            // Only 1 means a booking service; 0 or any other number gives false.
            return type == 1;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getButtonJumpUrl() {
            return buttonJumpUrl;
        }

        public void setButtonJumpUrl(String buttonJumpUrl) {
            this.buttonJumpUrl = buttonJumpUrl;
        }
    }

    /**
     * 详情页工具条
     */
    public static class ToolBarVo implements Serializable{
        private static final long serialVersionUID = -8238913594041346048L;
        /**
         * Value toolBarType holds when the toolbar is a shopping cart; compare toolBarType against
         * this constant instead of repeating the literal.
         */
        public static final String BUY_CAR = "1";
        // 购物车： 1 购物车
        private String toolBarType;
        private int shoppingCount;
        private String shoppingJumpUrl;
        /**
         * The chat keys from JSON fill the seller fields: chatText goes to sellerName, chatIcon to
         * sellerIcon, and chatJumpUrl to sellerJumpUrl.
         */
        @SerializedName("chatText")
        private String sellerName;
        @SerializedName("chatIcon")
        private String sellerIcon;
        @SerializedName("chatJumpUrl")
        private String sellerJumpUrl;

        public String getToolBarType() {
            return toolBarType;
        }

        public void setToolBarType(String toolBarType) {
            this.toolBarType = toolBarType;
        }

        public int getShoppingCount() {
            return shoppingCount;
        }

        public void setShoppingCount(int shoppingCount) {
            this.shoppingCount = shoppingCount;
        }

        public String getShoppingJumpUrl() {
            return shoppingJumpUrl;
        }

        public void setShoppingJumpUrl(String shoppingJumpUrl) {
            this.shoppingJumpUrl = shoppingJumpUrl;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public String getSellerIcon() {
            return sellerIcon;
        }

        public void setSellerIcon(String sellerIcon) {
            this.sellerIcon = sellerIcon;
        }

        public String getSellerJumpUrl() {
            return sellerJumpUrl;
        }

        public void setSellerJumpUrl(String sellerJumpUrl) {
            this.sellerJumpUrl = sellerJumpUrl;
        }


    }

    public static class PostBubbleInfo implements Serializable {
        private static final long serialVersionUID = 2679037575040311951L;

        /**
         * The JSON key privateLetterDesc fills messageButtonText; the "" initializer makes an
         * instance built with new return empty text rather than null until it is set.
         */
        @SerializedName(value = "privateLetterDesc")
        private String messageButtonText = "";

        /**
         * The JSON key commentButtonDesc fills commentButtonText, which also starts as "" rather
         * than null.
         */
        @SerializedName(value = "commentButtonDesc")
        private String commentButtonText = "";

        /**
         * Unlike the two button texts, goodsHeatDesc has no initializer, so it stays null until it
         * is set.
         */
        @SerializedName(value = "goodsHeatDesc")
        private String goodsHeatDesc;

        public String getMessageButtonText() {
            return messageButtonText;
        }

        public void setMessageButtonText(String messageButtonText) {
            this.messageButtonText = messageButtonText;
        }

        public String getCommentButtonText() {
            return commentButtonText;
        }

        public void setCommentButtonText(String commentButtonText) {
            this.commentButtonText = commentButtonText;
        }

        public String getGoodsHeatDesc() {
            return goodsHeatDesc;
        }

        public void setGoodsHeatDesc(String goodsHeatDesc) {
            this.goodsHeatDesc = goodsHeatDesc;
        }

        @Override
        public String toString() {
            // Builds text such as PostBubbleInfo{messageButtonText='a', commentButtonText='b',
            // goodsHeatDesc='c'}, with null fields printed as null.
            return new StringBuffer("PostBubbleInfo{")
                    .append("messageButtonText='").append(messageButtonText).append('\'')
                    .append(", commentButtonText='").append(commentButtonText).append('\'')
                    .append(", goodsHeatDesc='").append(goodsHeatDesc).append('\'')
                    .append('}').toString();
        }
    }

    private long infoId;// 详情id
    private String pageType;// 页面类型
    private String lon; // 坐标
    private String lat;
    private long uid;// 卖家id
    private String nickName;// 卖家昵称
    private String portrait;// 卖家头像
    private LevelInfoVo levelInfo;
    private String title;// 标题
    private String content;// 正文
    /**
     * Legacy picture string; getImageList and getImageListPages derive their URL lists from it
     * when those lists have not been filled yet.
     */
    @Deprecated
    private String pics;// 图片
    /**
     * Cache for getImageList; once it is non-null, by setPicList or by a first build, pics is no
     * longer consulted for it.
     */
    private List<String> picList;
    private List<String> originalPicList; // 列表使用的图片地址

    public List<String> getImageList() {
        // On the first call with no list set, builds URLs from pics at width 1080. Quality is 70
        // when isNewPic is true, otherwise ImageSizeConfig.jpegQuality.
        if (picList == null) {
            picList = ImageUtils.resizeUrls(pics, 1080, isNewPic() ? 70 : ImageSizeConfig.jpegQuality);
        }
        // This fallback keeps the method from returning null. The empty list is cached too, so a
        // later setPics does not change what this method returns.
        if (picList == null) {
            picList = new ArrayList<>();
        }
        return picList;
    }


    private int nowPrice;// 现价
    /**
     * The int price and its text form are separate fields, and neither setter updates the other.
     */
    private String nowPrice_f;// 现价
    private double oriPrice;
    private String oriPrice_f;
    /**
     * isNoPrice tests this for 2; setInfoType is the only setter for it here.
     */
    private int infoType;// 价格类型（0未知 1有价 2无价）
    private String cateId; // 类目id
    private int infoStatus;// 详情状态
    private String myCollectCount;

    /**
     * Stored as 1 or 0; isCollected tests for 1, and setIsCollected writes 1 for true and 0 for
     * false.
     */
    private int isCollected;// 是否被收藏,1是，0否
    private String shareUrl; // 分享链接
    private String webUrl; // webview页面链接
    private LocationVo location;// 位置
    private ClickableButtonVo postButton; // 帖子详情底部按钮
    private ColorTextVo freigth; // 未包邮显示条
    private TicketVo subPrice;
    private String updateTime;// 修改时间
    private String lowPriceDesc;
    /**
     * Instance field, evaluated once when the object is constructed; it fixes the size
     * getImageListPages asks for.
     */
    private final int LIST_INFO_IMAGE_WH_DP = ImageSizeConfig.getBaseSize();
    public List<String> getImageListPages() {
        // Built once from pics at LIST_INFO_IMAGE_WH_DP and cached. With no empty-list fallback,
        // this returns null whenever getResizedUrls gives null, and the build is tried again on
        // the next call.
        if (originalPicList == null) {
            originalPicList = ImageUtils.getResizedUrls(pics, LIST_INFO_IMAGE_WH_DP);
        }
        return originalPicList;
    }

    private ShareParamVo shareParam; // 分享参数

    public List<PicInfoVo> picInfos;

    public String userInfoDesc; // 用户信息描述

    private String orderId;// 订单号

    private String metric;

    private String isHide;

    private List<InfoParamsVo> param;

    private List<String> prePics; // 预览图片
    private ArrayList<VideoVo> videos;

    /**
     * 货品育儿信息
     */
    private MommyVo mummy;

    @Deprecated
    private List<InfoServiceVo> serviceInfo;

    private String repeatrequest;
    // 品质声明地址
    private String qualityGuideUrls;

    // 帖子气泡信息
    private PostBubbleInfo postBubbleInfo;
    // 详情页工具条
    private ToolBarVo toolBar;
    // 预约服务信息
    private BookService bookService;

    // 私信内容
    private String chatText;

    public long getInfoId() {
        return infoId;
    }

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public LevelInfoVo getLevelInfo() {
        return levelInfo;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isHide() {
        return "1".equals(isHide);
    }

    public String getNowPrice_f() {
        return nowPrice_f;
    }

    public void setNowPrice_f(String nowPrice_f) {
        this.nowPrice_f = nowPrice_f;
    }

    public String getOriPrice_f() {
        return oriPrice_f;
    }

    public void setOriPrice_f(String oriPrice_f) {
        this.oriPrice_f = oriPrice_f;
    }

    public boolean hasOrderId() {
        // Treats null, "" and "0" as no order: "0" gives false and "123" gives true. The isEmpty
        // check runs first, so equals is never called on null.
        return !TextUtils.isEmpty(orderId) && !orderId.equals("0");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }


    /**
     * Returns pageType, although the accessor is named getType.
     */
    public String getType() {
        return pageType;
    }

    public String getCateId() {
        return cateId;
    }

    public int getStatus() {
        return infoStatus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getNowPrice() {
        return nowPrice;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public boolean isCollected() {
        return isCollected == 1;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public ShareParamVo getShareParam() {
        // Lazily creates an empty ShareParamVo and stores it, so this never returns null, and
        // changes made to the returned object stay on this instance.
        if (shareParam == null)
            shareParam = new ShareParamVo();
        return shareParam;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public LocationVo getLocation() {
        return location;
    }

    public List<InfoParamsVo> getParam() {
        return param;
    }


    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setNowPrice(int nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getMetric() {
        return metric;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }


    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getPics() {
        return pics;
    }

    public SecKillVo getSecKill() {
        return seckill;
    }

    public void setInfoStatus(int infoStatus) {
        this.infoStatus = infoStatus;
    }

    public void setBrowse(String browseCount) {
        this.browseCount = browseCount;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setLocation(LocationVo location) {
        this.location = location;
    }

    public String getSupportService() {
        return supportService;
    }

    public void setFreigth(ColorTextVo freigth) {
        this.freigth = freigth;
    }

    public void setIsCollected(boolean isLike) {
        // Maps true to 1 and false to 0, matching the == 1 test in isCollected.
        this.isCollected = isLike ? 1 : 0;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Writes nickName; the setter spells it setNickname while the getter is getNickName.
     */
    public void setNickname(String nickname) {
        this.nickName = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPicList(List<String> imgs) {
        this.picList = imgs;
    }

    public void setShareParam(ShareParamVo shareParam) {
        this.shareParam = shareParam;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getBrowse() {
        return browseCount;
    }

    public boolean isNoPrice() {
        // Only infoType 2 counts as no price; 0 and 1 give false.
        return infoType == 2;
    }

    public ClickableButtonVo getPostButton() {
        return postButton;
    }

    public ColorTextVo getFreigth() {
        return freigth;
    }

    public CharSequence getLocationDesc() {
        // Returns null when there is no location. Otherwise it joins city and local with no
        // separator and skips empty parts: "A" and "B" give "AB", and two empty parts give an
        // empty builder rather than null.
        if (location == null)
            return null;
        StringBuilder desc = new StringBuilder();
        if (!TextUtils.isEmpty(location.getCity())) {
            desc.append(location.getCity());
        }
        if (!TextUtils.isEmpty(location.getLocal())) {
            desc.append(location.getLocal());
        }
        return desc;
    }


    /**
     * 获取私信内容
     */
    public String getChatText() {
        return chatText;
    }


    public ArrayList<VideoVo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoVo> videos) {
        this.videos = videos;
    }

    public MommyVo getMummy() {
        return mummy;
    }

    public void setMummy(MommyVo mammy) {
        this.mummy = mammy;
    }

    public String getRepeatrequest() {
        return repeatrequest;
    }

    public String getQualityGuideUrls() {
        return qualityGuideUrls;
    }

    public TicketVo getSubPrice() {
        return subPrice;
    }

    public void setSubPrice(TicketVo subPrice) {
        this.subPrice = subPrice;
    }

    private String postVersion;

    public String getPostVersion() {
        return postVersion;
    }

    public void setPostVersion(String postVersion) {
        this.postVersion = postVersion;
    }

    public boolean isNewPic() {
        // Uses lexicographic String compareTo against "3.4.5": "3.4.5" and "3.5.0" give true,
        // "3.4.4" gives false, and null gives false. The result picks the image quality in
        // getImageList.
        return (postVersion != null && (postVersion.compareTo("3.4.5") >= 0));
    }

    /**
     * The JSON key infoActive fills infoSales, so the wire name differs from the field and
     * accessor names.
     */
    @SerializedName("infoActive")
    private SalesVo infoSales;

    public SalesVo getInfoSales() {
        return infoSales;
    }

    public boolean hasSalesInfo() {
        // Tests only that the sales object is present, not what it contains.
        return infoSales != null;
    }

    public void setInfoSales(SalesVo v) {
        this.infoSales = v;
    }


    /**
     * 货品服务信息
     */
    private String supportService;

    @Deprecated
    public List<InfoServiceVo> getServiceInfo() {
        return serviceInfo;
    }

    public boolean hasServiceInfo() {
        // True only when detailService is present and the string provider's isEmpty helper reports
        // its service list as non-empty; the deprecated serviceInfo list plays no part.
        return (detailService != null && !AppUtils.getStringProvider().isEmpty(detailService.getServiceList()));
    }


    public PostBubbleInfo getPostBubbleInfo() {
        return postBubbleInfo;
    }

    public void setPostBubbleInfo(PostBubbleInfo postBubbleInfo) {
        this.postBubbleInfo = postBubbleInfo;
    }

    public String getLowPriceDesc() {
        return lowPriceDesc;
    }

    public void setLowPriceDesc(String lowPriceDesc) {
        this.lowPriceDesc = lowPriceDesc;
    }

    public ToolBarVo getToolBar() {
        return toolBar;
    }

    public void setToolBar(ToolBarVo toolBar) {
        this.toolBar = toolBar;
    }

    public BookService getBookService() {
        return bookService;
    }

    public void setBookService(BookService bookService) {
        this.bookService = bookService;
    }

    public List<String> getPrePics() {
        return prePics;
    }

    public void setPrePics(List<String> prePics) {
        this.prePics = prePics;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    private String extraParam;

}
