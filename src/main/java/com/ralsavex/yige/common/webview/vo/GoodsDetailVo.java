/*
 * Holds the data of one goods detail page as a serializable bean. Its fields are filled from JSON
 * by reflection, with Gson's SerializedName on freight mapping a differently spelled key, and are
 * read through plain getters and setters. A few members derive values instead of returning a
 * field. The pics string becomes a cached image URL list that setPics resets. The JSON text in
 * extraData is parsed on first use into extraVo, which getWebUrl and isMPage read. Integer or
 * string flags become booleans by comparing them with 1 or "1". The Keep annotation stops code
 * shrinking from renaming or removing the class and its members, which reflective filling depends
 * on.
 */
package com.ralsavex.yige.common.webview.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.ralsavex.base.bean.OrderYpVo;
import com.ralsavex.base.share.framework.vo.ShareParamVo;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品详情页
 */
@Keep
public class GoodsDetailVo implements Serializable {
    /**
     * String.split treats its argument as a regular expression, so the bar is escaped. An
     * unescaped "|" is an empty alternation that matches between every character, which turns
     * "a|b" into "a", "|", "b" instead of "a", "b".
     */
    private static final String SPLIT_CHAR_FOR_LIST_STRING = "\\|";
    /**
     * Fixed so that instances written by Java serialization still read back after compatible
     * changes such as added fields. Changing this number makes any instance serialized with the
     * old number fail to deserialize.
     */
    private static final long serialVersionUID = -5554255248773793449L;

    public String TYPE_ZERO = "0";
    public String TYPE_ONE = "1";

    private long uid;
    private long collectCount;
    /**
     * Location comes in four levels: city, area, business and village. Each level is held as a
     * numeric id plus a display name. Each setter writes only one half of a pair, so both must be
     * set to keep the id and name consistent.
     */
    private long city;
    private String cityName;
    private long area;
    private String areaName;
    private long business;
    private String businessName;
    private long village;
    private String villageName;
    private String title; //帖子标题
    private String pics;// 帖子图片地址，用|分割
    private List<String> picList;//从pics取值，由于是list方便操作，lazy load
    private String nickName; //用户昵称
    private UserIdentityLabel userLabel; //商户官标等
    private double oriPrice; //原价
    /**
     * The JSON key is spelled "freigth" while the Java field is freight, and this annotation links
     * them. Correcting the spelling here would leave freight at 0.0 for payloads that still use
     * the original key.
     */
    @SerializedName("freigth")
    private double freight; //邮费
    private double lat; //帖子坐标纬度
    private double lon; //帖子坐标经度
    private int status; //帖子的状态
    private String label;//标示跟卖，二手，闲置等字样
    private long infoId; //帖子id
    /**
     * Held as an int while oriPrice is a double, so a fractional retail price cannot be stored
     * here. nowPrice_f and oriPrice_f carry prices as text.
     */
    private int nowPrice; //零售价格
    private String portrait;//用户头像
    private String content;//帖子摘要
    private String infoTip;//帖子的标签
    private String infoUrl;//物品详情页url地址
    private int commentCount; //留言和评论的数量
    private long goodCommentCount;
    private long sellingCount; //买过的人数
    private int joinDays; //加入天数
    private int viewCount; //浏览的次数
    private int isCollected; //是否收藏 1-已经收藏，非1-没有收藏
    private String cateId;
    private int postageExplain; //邮费方式和金额
    private String orderId;
    private String userLocation;//用户位置
    private int isCredited;//是否芝麻信用
    private String relationship;//好友关系
    private String nowPrice_f; // 专转价
    private String oriPrice_f; // 原价
    private int zhima;//是否支付宝验证
    private int zhimaScore;//支付宝信用分
    private int zhimaLevel;
    private String zhimaUrl;//支付宝链接
    private String verifyIcon; //手机号验证跳转链接
    private String overview;//手机号验证文案

    private ArrayList<GoodsServiceVo> serviceInfo;//包含的服务信息
    private ArrayList<LikeUserVo> collectedUserPics;
    private ArrayList<QualityLabelVo> qualityCheckingLable;//品质检车标签
    private String qualityDes;//品质检测描述
    private String pageType;//价格展示模板
    private String alertText;//价格弹出弹框文案
    private String qualitySafeTip;//安全交易提示文案
    private String qualityGuideUrls;//跳转链接
    private String type;//frameworkType
    private String metric;

    private String isHide;//是否隐藏地址 1。。隐藏

    private int isPopSafeTrade;//是否弹出安全交易提示，1为弹出，0为不弹出
    private ArrayList<BannerFooterVo> bannerfooter;
    private BannerTopVo bannertop;//顶部轮播信息
    private String udeskUrl;
    private DiscountInfo discountInfo;//原配价

    private String dailyPriceText;  // 人均日租文案

    private String secKillLabelUrl; // 秒杀皮肤key

    private String activePrompt; // 直租开启活动提示

    private int scheduleStatus;

    /**
     * A value of -1 stands for a time that was not supplied. The initializer runs in the implicit
     * no-argument constructor, so an instance built through it keeps -1 until a setter or a
     * deserialized value replaces it.
     */
    private long endTime = -1;
    private long startTime = -1;

    private ShareParamVo shareParam;
    private String shareContent;
    private String shareTitle;
    private LevelInfoVo levelInfo;

    /**
     * Stored and returned exactly as given. Unlike extraData, nothing in this class parses it.
     */
    private String extraParam;

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getDailyPriceText() {
        return dailyPriceText;
    }

    public void setDailyPriceText(String dailyPriceText) {
        this.dailyPriceText = dailyPriceText;
    }

    public String getSecKillLabelUrl() {
        return secKillLabelUrl;
    }

    public void setSecKillLabelUrl(String secKillLabelUrl) {
        this.secKillLabelUrl = secKillLabelUrl;
    }

    public String getActivePrompt() {
        return activePrompt;
    }

    public void setActivePrompt(String activePrompt) {
        this.activePrompt = activePrompt;
    }

    public String getUdeskUrl() {
        return udeskUrl;
    }

    public void setUdeskUrl(String udeskUrl) {
        this.udeskUrl = udeskUrl;
    }

    public BannerTopVo getBannertop() {
        return bannertop;
    }

    public void setBannertop(BannerTopVo bannertop) {
        this.bannertop = bannertop;
    }

    public ArrayList<BannerFooterVo> getBannerfooter() {
        return bannerfooter;
    }

    public void setBannerfooter(ArrayList<BannerFooterVo> bannerfooter) {
        this.bannerfooter = bannerfooter;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getOriPrice_f() {
        return oriPrice_f;
    }

    public void setOriPrice_f(String oriPrice_f) {
        this.oriPrice_f = oriPrice_f;
    }

    public String getNowPrice_f() {
        return nowPrice_f;
    }

    public void setNowPrice_f(String nowPrice_f) {
        this.nowPrice_f = nowPrice_f;
    }

    /**
     * Creates an empty ShareParamVo on the first call and keeps it, so callers never receive null.
     * After setShareParam(null), the next call creates a fresh empty one. Because toString prints
     * the field directly, it shows null until this getter or the setter has run.
     */
    public ShareParamVo getShareParam() {
        if (shareParam == null) {
            shareParam = new ShareParamVo();
        }
        return shareParam;
    }

    /**
     * Returns the url of the parsed extraVo, or null when extraData is empty or failed to parse.
     * The second getExtraVo call runs only when the first returned an object, and it reuses that
     * cached object instead of parsing again.
     */
    public String getWebUrl() {
        return getExtraVo() == null ? null : getExtraVo().getUrl();
    }

    //空地价
    public static final int HAS_PRICE = 1;
    /**
     * HAS_PRICE and NO_PRICE are the values that infoType is compared with.
     */
    public static final int NO_PRICE = 2;

    /**
     * Only an infoType equal to NO_PRICE counts as having no price. The default 0, HAS_PRICE and
     * any other number all give false, so a payload without infoType is treated as priced.
     */
    public boolean isNoPrice() {
        return infoType == NO_PRICE;
    }

    public void setShareParam(ShareParamVo shareParam) {
        this.shareParam = shareParam;
    }

    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(int scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public ArrayList<LikeUserVo> getCollectedUserPics() {
        return collectedUserPics;
    }

    public void setCollectedUserPics(ArrayList<LikeUserVo> collectedUserPics) {
        this.collectedUserPics = collectedUserPics;
    }

    public int getZhimaLevel() {
        return zhimaLevel;
    }

    public void setZhimaLevel(int zhimaLevel) {
        this.zhimaLevel = zhimaLevel;
    }

    public String getGroupSpeInfoLabel() {
        return groupSpeInfoLabel;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupSectionId() {
        return groupSectionId;
    }

    public void setGroupSectionId(String groupSectionId) {
        this.groupSectionId = groupSectionId;
    }

    // 慈善字段
    private String charityPic;
    private String charityDesc;
    private String charityMurl;
    /**
     * These four group fields are package-private. Three of them have only getters, so they are
     * written by deserialization or by code in this package; groupSectionId also has a setter.
     */
    String groupSpeInfoLabel;
    String groupId;
    String groupName;
    String groupSectionId;

    private String distance;//距离
    private String updateTimeDiff;//时间差
    private String responseRate;//卖家响应率
    private String sellingCountDesc;
    private String responseRateDesc;
    private LabelsIdSet labels;
    // 优品标
    private String ypFlow;

    /**
     * Stored as an array rather than a list. toString prints it through Arrays.toString, so its
     * elements appear instead of the array's identity.
     */
    private OrderYpVo[] presentsList;//送的优品数组

    /**
     * extraVo is a cache derived from extraData by getExtraVo. It starts as null unless setExtraVo
     * or the deserializer writes it.
     */
    private GoodDetailExtraDataVo extraVo;
    private String extraData;

    private int infoType;//是否是空地价

    public LabelsIdSet getLabels() {
        return labels;
    }

    public void setLabels(LabelsIdSet labels) {
        this.labels = labels;
    }

    public String getResponseRate() {
        return responseRate;
    }

    public void setResponseRate(String responseRate) {
        this.responseRate = responseRate;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getArea() {
        return area;
    }

    public void setArea(long area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getBusiness() {
        return business;
    }

    public void setBusiness(long business) {
        this.business = business;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public long getVillage() {
        return village;
    }

    public void setVillage(long village) {
        this.village = village;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPics() {
        return pics;
    }

    /**
     * Resetting picList keeps getImageList in step: it rebuilds the list from the new pics on its
     * next call. Assigning pics any other way inside this class would leave the old URLs cached.
     */
    public void setPics(String pics) {
        this.pics = pics;
        // 图片列表需按新的pics重新生成
        picList = null;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public UserIdentityLabel getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(UserIdentityLabel userLabel) {
        this.userLabel = userLabel;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public int getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(int nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoTip() {
        return infoTip;
    }

    public void setInfoTip(String infoTip) {
        this.infoTip = infoTip;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getGoodCommentCount() {
        return goodCommentCount;
    }

    public void setGoodCommentCount(long goodCommentCount) {
        this.goodCommentCount = goodCommentCount;
    }

    public long getSellingCount() {
        return sellingCount;
    }

    public void setSellingCount(long sellingCount) {
        this.sellingCount = sellingCount;
    }

    public int getJoinDays() {
        return joinDays;
    }

    public void setJoinDays(int joinDays) {
        this.joinDays = joinDays;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getIsCollected() {
        return isCollected;
    }

    /**
     * Returns true only when the value is exactly 1. Values such as 0, 2 or -1 all read as not
     * collected.
     */
    public boolean isCollected() {
        return isCollected == 1;
    }

    /**
     * Stores the raw number as given. Values other than 0 and 1 are kept and read as not collected
     * by isCollected().
     */
    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * Maps true to 1 and false to 0, so a value set here reads back unchanged through
     * isCollected().
     */
    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected ? 1 : 0;
    }

    /**
     * The share URL is the infoUrl field. There is no getInfoUrl, so this is the only reader of
     * what setInfoUrl stores.
     */
    public String getShareUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public int getPostageExplain() {
        return postageExplain;
    }

    public void setPostageExplain(int postageExplain) {
        this.postageExplain = postageExplain;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public int getIsCredited() {
        return isCredited;
    }

    public void setIsCredited(int isCredited) {
        this.isCredited = isCredited;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public int getZhima() {
        return zhima;
    }

    /**
     * As with isCollected, only a zhima value of exactly 1 gives true. Any other number, including
     * the default 0, gives false.
     */
    public boolean isZhimaAuth() {
        return zhima == 1;
    }

    public void setZhima(int zhima) {
        this.zhima = zhima;
    }

    public int getZhimaScore() {
        return zhimaScore;
    }

    public void setZhimaScore(int zhimaScore) {
        this.zhimaScore = zhimaScore;
    }

    public String getZhimaUrl() {
        return zhimaUrl;
    }

    public void setZhimaUrl(String zhimaUrl) {
        this.zhimaUrl = zhimaUrl;
    }

    public String getVerifyIcon() {
        return verifyIcon;
    }

    public void setVerifyIcon(String verifyIcon) {
        this.verifyIcon = verifyIcon;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * object. The same holds for the other list and array getters in this class.
     */
    public ArrayList<GoodsServiceVo> getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ArrayList<GoodsServiceVo> serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public ArrayList<QualityLabelVo> getQualityCheckingLable() {
        return qualityCheckingLable;
    }

    public void setQualityCheckingLable(ArrayList<QualityLabelVo> qualityCheckingLable) {
        this.qualityCheckingLable = qualityCheckingLable;
    }

    public String getQualityDes() {
        return qualityDes;
    }

    public void setQualityDes(String qualityDes) {
        this.qualityDes = qualityDes;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getAlertText() {
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getQualitySafeTip() {
        return qualitySafeTip;
    }

    public void setQualitySafeTip(String qualitySafeTip) {
        this.qualitySafeTip = qualitySafeTip;
    }

    public String getQualityGuideUrls() {
        return qualityGuideUrls;
    }

    public void setQualityGuideUrls(String qualityGuideUrls) {
        this.qualityGuideUrls = qualityGuideUrls;
    }

    public OrderYpVo[] getPresentsList() {
        return presentsList;
    }

    public void setPresentsList(OrderYpVo[] presentsList) {
        this.presentsList = presentsList;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getIsPopSafeTrade() {
        return isPopSafeTrade;
    }

    public void setIsPopSafeTrade(int isPopSafeTrade) {
        this.isPopSafeTrade = isPopSafeTrade;
    }

    public String getSpecialInfoType() {
        return specialInfoType;
    }

    public void setSpecialInfoType(String specialInfoType) {
        this.specialInfoType = specialInfoType;
    }

    private String specialInfoType;//조합분양

    public boolean hasVideo() {
        return false;
    }

    private ToolBarVo toolBar;

    /**
     * The constant comes first in equals, so a null specialInfoType returns false instead of
     * throwing.
     */
    public boolean isPackSaleType() {
        return "1".equals(specialInfoType);
    }

    /**
     * Parses extraData on the first call that finds it non-empty while extraVo is still null, then
     * keeps the result so later calls skip parsing. If parsing throws, the stack trace is printed,
     * extraVo stays null, the method returns null, and each later call tries the same text again.
     * An extraVo already set, by parsing or by setExtraVo, stays in use after setExtraData;
     * setExtraVo(null) lets the next call parse the new text.
     */
    public GoodDetailExtraDataVo getExtraVo() {
        if (!TextUtils.isEmpty(extraData) && extraVo == null) {
            try {
                extraVo = AppUtils.getFileProvider().fromJson(extraData, GoodDetailExtraDataVo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extraVo;
    }

    public void setExtraVo(GoodDetailExtraDataVo extraVo) {
        this.extraVo = extraVo;
    }

    /**
     * Calls getExtraVo only for its side effect of filling the extraVo field, then reads that
     * field. Returns true only when extraData parsed to an object whose url is non-empty.
     */
    public boolean isMPage() {
        getExtraVo();
        return extraVo != null && !TextUtils.isEmpty(extraVo.getUrl());
    }

    /**
     * Returns true for any non-null crowdfunding object, whatever its contents.
     */
    public boolean isYYG() {
        return crowdfunding != null;
    }


    /**
     * On the first call, builds picList from ImageUtils.getResizedUrls with the raw pics string,
     * which may be null, and caches it. Later calls return the same list instance until setPics
     * clears it, so changes a caller makes to the returned list persist.
     */
    public List<String> getImageList() {
        if (picList == null) {
            picList = ImageUtils.getResizedUrls(pics, 800);
        }
        // If the helper returned null, an empty list is cached instead. This means the method
        // never returns null, and the helper is not called again until setPics runs.
        if (picList == null) {
            picList = new ArrayList<String>();
        }
        return picList;
    }

    private List<String> getSplitList(String string) {
        if (TextUtils.isEmpty(string)) return null;
        String[] array = string.split(SPLIT_CHAR_FOR_LIST_STRING);
        return new ArrayList<String>(Arrays.asList(array));
    }

    //众筹标
    private CrowdFundingVo crowdfunding;

    public CrowdFundingVo getCrowdfunding() {
        return crowdfunding;
    }

    public void setCrowdfunding(CrowdFundingVo crowdfunding) {
        this.crowdfunding = crowdfunding;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * levelInfo is private and has no setter, so only reflective filling sets it; otherwise this
     * returns null.
     */
    public LevelInfoVo getLevelInfo() {
        return levelInfo;
    }

    public String getCharityPic() {
        return charityPic;
    }

    public void setCharityPic(String charityPic) {
        this.charityPic = charityPic;
    }

    public String getCharityDesc() {
        return charityDesc;
    }

    public void setCharityDesc(String charityDesc) {
        this.charityDesc = charityDesc;
    }

    public String getCharityMurl() {
        return charityMurl;
    }

    public void setCharityMurl(String charityMurl) {
        this.charityMurl = charityMurl;
    }

    /**
     * Prints picList, extraVo and shareParam as currently cached, without triggering their lazy
     * builds. The same object therefore prints null for them before getImageList, getExtraVo or
     * getShareParam has run, and the built values afterwards.
     */
    @Override
    public String toString() {
        return "GoodsDetailVo{" +
                "TYPE_ZERO='" + TYPE_ZERO + '\'' +
                ", TYPE_ONE='" + TYPE_ONE + '\'' +
                ", uid=" + uid +
                ", collectCount=" + collectCount +
                ", city=" + city +
                ", cityName='" + cityName + '\'' +
                ", area=" + area +
                ", areaName='" + areaName + '\'' +
                ", business=" + business +
                ", businessName='" + businessName + '\'' +
                ", village=" + village +
                ", villageName='" + villageName + '\'' +
                ", title='" + title + '\'' +
                ", pics='" + pics + '\'' +
                ", picList=" + picList +
                ", nickName='" + nickName + '\'' +
                ", userLabel=" + userLabel +
                ", oriPrice=" + oriPrice +
                ", freight=" + freight +
                ", lat=" + lat +
                ", lon=" + lon +
                ", status=" + status +
                ", label='" + label + '\'' +
                ", infoId=" + infoId +
                ", nowPrice=" + nowPrice +
                ", portrait='" + portrait + '\'' +
                ", content='" + content + '\'' +
                ", infoTip='" + infoTip + '\'' +
                ", commentCount=" + commentCount +
                ", goodCommentCount=" + goodCommentCount +
                ", sellingCount=" + sellingCount +
                ", joinDays=" + joinDays +
                ", viewCount=" + viewCount +
                ", isCollected=" + isCollected +
                ", infoUrl='" + infoUrl + '\'' +
                ", cateId='" + cateId + '\'' +
                ", postageExplain=" + postageExplain +
                ", orderId='" + orderId + '\'' +
                ", userLocation='" + userLocation + '\'' +
                ", isCredited=" + isCredited +
                ", relationship='" + relationship + '\'' +
                ", zhima=" + zhima +
                ", zhimaScore=" + zhimaScore +
                ", zhimaUrl='" + zhimaUrl + '\'' +
                ", verifyIcon='" + verifyIcon + '\'' +
                ", overview='" + overview + '\'' +
                ", serviceInfo=" + serviceInfo +
                ", qualityCheckingLable=" + qualityCheckingLable +
                ", qualityDes='" + qualityDes + '\'' +
                ", pageType='" + pageType + '\'' +
                ", alertText='" + alertText + '\'' +
                ", qualitySafeTip='" + qualitySafeTip + '\'' +
                ", qualityGuideUrls='" + qualityGuideUrls + '\'' +
                ", type='" + type + '\'' +
                ", isPopSafeTrade=" + isPopSafeTrade +
                ", metric='" + metric + '\'' +
                ", crowdfunding=" + crowdfunding +
                ", extraData='" + extraData + '\'' +
                ", extraVo=" + extraVo +
                ", presentsList=" + Arrays.toString(presentsList) +
                ", ypFlow='" + ypFlow + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", updateTimeDiff='" + updateTimeDiff + '\'' +
                ", distance='" + distance + '\'' +
                ", responseRate='" + responseRate + '\'' +
                ", sellingCountDesc='" + sellingCountDesc + '\'' +
                ", responseRateDesc='" + responseRateDesc + '\'' +
                ", labels=" + labels +
                ", charityPic='" + charityPic + '\'' +
                ", charityDesc='" + charityDesc + '\'' +
                ", charityMurl='" + charityMurl + '\'' +
                ", groupSpeInfoLabel='" + groupSpeInfoLabel + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupSectionId='" + groupSectionId + '\'' +
                ", infoType=" + infoType +
                ", collectedUserPics=" + collectedUserPics +
                ", bannertop=" + bannertop +
                ", bannerfooter=" + bannerfooter +
                ", discountInfo=" + discountInfo +
                ", udeskUrl='" + udeskUrl + '\'' +
                ", dailyPriceText='" + dailyPriceText + '\'' +
                ", secKillLabelUrl='" + secKillLabelUrl + '\'' +
                ", activePrompt='" + activePrompt + '\'' +
                ", scheduleStatus=" + scheduleStatus +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", shareParam=" + shareParam+
                ", zhimaLevel=" + zhimaLevel+
                '}';
    }

    public String getResponseRateDesc() {
        return responseRateDesc;
    }

    public void setResponseRateDesc(String responseRateDesc) {
        this.responseRateDesc = responseRateDesc;
    }

    public String getSellingCountDesc() {
        return sellingCountDesc;
    }

    public void setSellingCountDesc(String sellingCountDesc) {
        this.sellingCountDesc = sellingCountDesc;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUpdateTimeDiff() {
        return updateTimeDiff;
    }

    public void setUpdateTimeDiff(String updateTimeDiff) {
        this.updateTimeDiff = updateTimeDiff;
    }

    public String getYpFlow() {
        return ypFlow;
    }

    public void setYpFlow(String ypFlow) {
        this.ypFlow = ypFlow;
    }

    public ToolBarVo getToolBar() {
        return toolBar;
    }

    public void setToolBar(ToolBarVo toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Compares the isHide string with "1", so null, empty or any other text means the address is
     * not hidden. The boolean method and the String field share a name but not a type.
     */
    public boolean isHide() {
        return "1".equals(isHide);
    }

    public SecKillVo getSecKillVo() {
        return null;
    }

    public boolean isDeerVersion() {
        return false;
    }

    public String getQuickDialogue() {
        return null;
    }
}
