/*
 * Holds one user's profile-page data as a plain value object, with getters and setters over a
 * large set of fields and a few boolean views over flag fields that treat only "1" or 1 as true.
 * It moves between Android components as a Parcelable: the Parcel constructor and writeToParcel
 * read and write the same fields in the same fixed order, and the CREATOR calls that constructor.
 * It is also Serializable. Its clone copies the whole object shallowly and then deep-copies the
 * label arrays, the verify list and the detailed address. The tab lookup scans the tab array and
 * returns the first tab that matches an id.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ralsavex.base.share.framework.vo.MiniAppShareVo;
import com.ralsavex.base.share.framework.vo.ShareParamVo;
import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.util.impl.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页Vo
 */
@Keep
public class HomePageVo implements Parcelable, Serializable, Cloneable {
    /**
     * 序列化Id
     */
    private static final long serialVersionUID = 8945487312992959731L;
    /**
     * Raw-typed Creator that Android calls to rebuild instances from a Parcel. The two overridden
     * methods return Object and pass the work to the typed helpers below, so callers still get
     * HomePageVo objects and HomePageVo arrays.
     */
    public static final Creator<HomePageVo> CREATOR = new Creator() {
        // Builds an instance through the protected Parcel constructor, which must consume fields
        // in exactly the order writeToParcel produced them.
        public HomePageVo newVo(Parcel in) {
            return new HomePageVo(in);
        }

        public HomePageVo[] newVoArray(int size) {
            return new HomePageVo[size];
        }

        // Required by Creator for Parcel array reads; it returns an array of nulls with the
        // requested length, created by newVoArray.
        @Override
        public Object[] newArray(int size) {
            return newVoArray(size);
        }

        // Entry point the platform calls for each parcelled HomePageVo; it simply forwards to
        // newVo.
        @Override
        public Object createFromParcel(Parcel source) {
            return newVo(source);
        }
    };
    /**
     * 默认页面类型
     */
    public static final int TYPE_DEFAULT = 1;
    /**
     * 宝妈
     */
    public static final int TYPE_BABY = 2;
    /**
     * 专家
     */
    public static final int TYPE_EXPERT = 3;
    /**
     * 用户Id
     */
    private long uid = 0;

    /**
     * 昵称
     */
    private String nickname = "";

    /**
     * 等级
     */
    private LevelInfoVo levelInfo;

    /**
     * 头像
     */
    private String portrait = "";

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 性别
     */
    private int gender;

    /**
     * 微信号
     */
    private String wechat = "";

    /**
     * 当前居住地
     */
    private String residence = "";

    /**
     * 当前交易地址
     */
    private String address = "";

    /**
     * info.数量
     */
    private int infocount;

    /**
     * 好评数
     */
    private int goodcount;

    /**
     * 差评数
     */
    private int badcount;

    /**
     * 用户评分
     */
    private int score;

    /**
     * Parcelled as plain ints directly after score, largeScore first; they have only getters and
     * setters and no derived logic here.
     */
    private int largeScore;
    private int smallScore;

    /**
     * 手机号码
     */
    private String mobile = "";

    /**
     * 交易过转转次数
     */
    private int tradeCount;

    /**
     * 在转转天数
     */
    private int days;
    /**
     * 邀请人的昵称-邀请码
     */
    private String invitedCoderUrl = "";

    /**
     * 分享信息
     */
    private String shareUrl = "";

    /**
     * 评价的标签们——相当于赞
     */
    private EvaluateLabel[] labels;

    /**
     * 用户身份标签们
     */
    private UserIdentityLabel[] userLabelArr;

    /**
     * 是否为质检用户
     */
    private String qualifiUser = "";

    /**
     * 是否被拉黑
     */
    private int isBlock;

    /**
     * 熟人标签名
     */
    private String friendTag = "";

    /**
     * 熟人的数量
     */
    private int friendsAmount;

    /**
     * 认证一些商品信息的List
     */
    private List<VerifyContentVo> verifyLabels;

    /**
     * 评价图片
     */
    private String judgmentImages = "";

    /**
     * 评价内容
     */
    private String judgmentContent = "";

    /**
     * 是否认证用户
     */
    private int isAuthenticationUser;

    /**
     * 芝麻信用标签
     */
    private int zhima;

    /**
     * 芝麻信用分数
     */
    private int zhimaScore;

    /**
     * 认证的图标
     */
    private String verifyIcon = "";

    /**
     * 芝麻信用地址
     */
    private String zhimaUrl = "";

    /**
     * 用户标签
     */
    private List<LabInfo> userLabels;

    /**
     * 推送开关
     */
    protected String notifySwitch = "0";

    /**
     * Holds the same "1"/"0" encoding as notifySwitch; getDirectNotifySwitch reports true only
     * when it equals "1", so the default "0" reads as off.
     */
    protected String directNotifySwitch = "0";

    /**
     * 声音开关
     */
    protected String soundSwitch = "1";

    /**
     * 圈子id
     */
    private String groupId = "";

    /**
     * 当前圈子状态
     */
    private String groupStatus = "1";

    /**
     * 个人介绍
     */
    private String userIntroduction = "";

    /**
     * 出生日期
     */
    private String userBirth = "";

    /**
     * 成长过程人群
     */
    private String userGroupInfoDesc = "";

    /**
     * 宝宝出生时间
     */
    private long userBabyBirth = 0;

    /**
     * 活跃度
     */
    private String userActiveInfo = "";

    /**
     * 响应速度
     */
    private String userResponseRate = "";

    /**
     * 用户描述
     */
    private String userDesc = "";

    /**
     * 用户资料完整度
     */
    private int userDataIntegrity;

    /**
     * 详细交易地址
     */
    private AddressDetailEntity addressDetail;

    /**
     * 页面类型
     */
    private int pageType;

    /**
     * 是否可以关注该用户
     */
    private String isShowFocusButton = "1";

    /**
     * 关注数
     */
    private String focusNum = "0";

    /**
     * 粉丝数
     */
    private String fansNum = "0";

    /**
     * 宝宝状态
     */
    private String userBabyStatus = "1";

    /**
     * 用户圈子角色
     */
    private String groupRoleLabel = "";

    /**
     * 芝麻信用等级
     */
    private int zhimaLevel;

    /**
     * 宝宝性别，1男，2女
     */
    private int userBabyGender;

    /**
     * 交易保密开关 0 不保密 1保密
     */
    private int tradeHideSwitch;

    private ZZCreditInfoVo zzCreditInfo;
    /**
     * 标签展示位置
     */
    private LabInfolVo labelPosition;
    /**
     * 拓展字段
     */
    private UserLabelExtVo userLabelExt;

    private String honorDesc;

    private String honorJumpUrl;

    private RealAuthInfo realAuthInfo;

    private List<RealAuthInfo> realAuthInfos;

    /**
     * isPlayerUser compares this against "6" with TextUtils.equals, so a null value simply yields
     * false.
     */
    private String userType;
    //卖家等级
    private SellerLevelVo sellerLevel;

    private String borderPic;

    /**
     * 背景图片
     */
    private String backgroundPic;

    /**
     * 勋章图片
     */
    private String medalImgUrl;

    private UserVideoVo userVideo;
    /**
     * 分享参数
     */
    private ShareParamVo shareParam;
    /**
     * 微信小程序分享
     */
    private MiniAppShareVo miniAppShare;
    /**
     * 是否有视频Tab
     */
    private String hasZhuanVideoTab;
    private String businessCard;
    /**
     * Tab展示信息
     */
    private HpTabInfo[] tabShowInfos;

    /**
     * 分享包
     */
    private SharePackVo sharePack;

    public HpTabInfo[] getTabShowInfos() {
        return tabShowInfos;
    }

    public void setTabShowInfos(HpTabInfo[] tabShowInfos) {
        this.tabShowInfos = tabShowInfos;
    }

    /**
     * Linear scan that returns the first tab whose is(id) check passes. Null entries are skipped.
     * The result is null when the array itself is null or no entry matches, so callers must handle
     * a missing tab.
     */
    @Nullable
    public HpTabInfo getTabShowInfoById(String id) {
        if (tabShowInfos != null) {
            for (HpTabInfo item : tabShowInfos) {
                if (item != null && item.is(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the field initialisers: empty strings, counts and flags of zero, focus button "1",
     * sound "1" and notify "0". clone also falls back to this constructor when copying fails.
     */
    public HomePageVo() {
    }

    /**
     * Restores every parcelled field in the same order writeToParcel wrote them. Parcel data has
     * no field names, so adding, removing or moving a read here without the matching write shifts
     * every later value. For example, an extra readInt after score would give largeScore the value
     * of smallScore. String fields may come back null even though the no-arg constructor would
     * give "".
     */
    protected HomePageVo(Parcel in) {
        this.uid = in.readLong();
        this.nickname = in.readString();
        // Each nested Parcelable is read with its own class's loader, so the right CREATOR can be
        // found. A null written by writeParcelable comes back as null.
        this.levelInfo = in.readParcelable(LevelInfoVo.class.getClassLoader());
        this.portrait = in.readString();
        this.timestamp = in.readLong();
        this.gender = in.readInt();
        this.wechat = in.readString();
        this.residence = in.readString();
        this.address = in.readString();
        this.infocount = in.readInt();
        this.goodcount = in.readInt();
        this.badcount = in.readInt();
        this.score = in.readInt();
        this.largeScore = in.readInt();
        this.smallScore = in.readInt();
        this.mobile = in.readString();
        this.tradeCount = in.readInt();
        this.days = in.readInt();
        // Typed arrays and lists are rebuilt through the element types' CREATORs. A null array
        // written by writeTypedArray is read back as null, not as an empty array.
        this.labels = in.createTypedArray(EvaluateLabel.CREATOR);
        this.userLabelArr = in.createTypedArray(UserIdentityLabel.CREATOR);
        this.invitedCoderUrl = in.readString();
        this.shareUrl = in.readString();
        this.qualifiUser = in.readString();
        this.isBlock = in.readInt();
        this.friendTag = in.readString();
        this.friendsAmount = in.readInt();
        this.verifyLabels = in.createTypedArrayList(VerifyContentVo.CREATOR);
        this.judgmentImages = in.readString();
        this.judgmentContent = in.readString();
        this.isAuthenticationUser = in.readInt();
        this.zhima = in.readInt();
        this.zhimaScore = in.readInt();
        this.verifyIcon = in.readString();
        this.zhimaUrl = in.readString();
        // The switches are restored as raw strings, and the boolean getters below interpret them.
        // Any value other than "1" therefore reads as false.
        this.notifySwitch = in.readString();
        this.soundSwitch = in.readString();
        this.groupId = in.readString();
        this.groupStatus = in.readString();
        this.userIntroduction = in.readString();
        this.userBirth = in.readString();
        this.userDataIntegrity = in.readInt();
        this.userGroupInfoDesc = in.readString();
        this.userActiveInfo = in.readString();
        this.userResponseRate = in.readString();
        this.userDesc = in.readString();
        this.addressDetail = in.readParcelable(AddressDetailEntity.class.getClassLoader());
        this.pageType = in.readInt();
        this.isShowFocusButton = in.readString();
        this.focusNum = in.readString();
        this.fansNum = in.readString();
        this.userBabyStatus = in.readString();
        this.groupRoleLabel = in.readString();
        this.zhimaLevel = in.readInt();
        this.userBabyBirth = in.readLong();
        this.userBabyGender = in.readInt();
        this.tradeHideSwitch = in.readInt();
        this.zzCreditInfo = in.readParcelable(ZZCreditInfoVo.class.getClassLoader());
        this.labelPosition = in.readParcelable(LabInfolVo.class.getClassLoader());
        this.userLabelExt = in.readParcelable(UserLabelExtVo.class.getClassLoader());
        this.honorDesc = in.readString();
        this.honorJumpUrl = in.readString();
        this.realAuthInfo = in.readParcelable(RealAuthInfo.class.getClassLoader());
        this.realAuthInfos = in.createTypedArrayList(RealAuthInfo.CREATOR);
        this.userType = in.readString();
        this.sellerLevel = in.readParcelable(SellerLevelVo.class.getClassLoader());
        this.borderPic = in.readString();
        this.backgroundPic = in.readString();
        this.medalImgUrl = in.readString();
        // miniAppShare travels as a Serializable rather than a Parcelable, so its class must stay
        // Serializable for this read to match writeSerializable.
        this.miniAppShare = (MiniAppShareVo) in.readSerializable();
        this.hasZhuanVideoTab = in.readString();
        // Restores the tab array that getTabShowInfoById scans.
        this.tabShowInfos = in.createTypedArray(HpTabInfo.CREATOR);
        this.userVideo = in.readParcelable(UserVideoVo.class.getClassLoader());
    }

    public LevelInfoVo getLevelInfo() {
        return levelInfo;
    }

    /**
     * 是否有视频Tab
     * @return true如果有，false如果没有
     */
    public boolean hasZhuanVideoTab() {
        // True only for the exact string "1"; null, "0" or any other value means no tab.
        return "1".equals(hasZhuanVideoTab);
    }

    public MiniAppShareVo getMiniAppShare() {
        return miniAppShare;
    }

    public void setMiniAppShare(MiniAppShareVo miniAppShare) {
        this.miniAppShare = miniAppShare;
    }

    public List<RealAuthInfo> getRealAuthInfos() {
        return realAuthInfos;
    }

    public void setRealAuthInfos(List<RealAuthInfo> realAuthInfos) {
        this.realAuthInfos = realAuthInfos;
    }

    /**
     * Derived from the show-focus-button flag: "1" means the button is still shown, so the user is
     * not followed. Any other value, including null, counts as followed.
     */
    public boolean isFocused() {
        return !"1".equals(isShowFocusButton);
    }

    /**
     * Writes the inverse encoding used by isFocused, so that isFocused returns exactly the boolean
     * passed here.
     */
    public void setIsFocus(boolean isFocus) {
        if (isFocus) {
            this.isShowFocusButton = "0";
        } else {
            this.isShowFocusButton = "1";
        }
    }

    public String getFocusNum() {
        return focusNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFocusNum(String focusNum) {
        this.focusNum = focusNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getUserBabyStatus() {
        return userBabyStatus;
    }

    public void setUserBabyStatus(String userBabyStatus) {
        this.userBabyStatus = userBabyStatus;
    }

    public int getPageType() {
        return pageType;
    }

    public AddressDetailEntity getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(AddressDetailEntity addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getUserIntroduction() {
        return userIntroduction;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    public int getUserDataIntegrity() {
        return userDataIntegrity;
    }

    public void setUserDataIntegrity(int userDataIntegrity) {
        this.userDataIntegrity = userDataIntegrity;
    }

    public String getUserGroupInfoDesc() {
        return userGroupInfoDesc;
    }

    public int getUserBabyGender() {
        return userBabyGender;
    }

    public String getUserActiveInfo() {
        return userActiveInfo;
    }

    public String getUserResponseRate() {
        return userResponseRate;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public SharePackVo getSharePackVo() {
        return sharePack;
    }

    public void setSharePackVo(SharePackVo sharePackVo) {
        this.sharePack = sharePackVo;
    }

    public UserIdentityLabel[] getUserLabelArr() {
        return userLabelArr;
    }

    public void setUserLabelArr(UserIdentityLabel[] userLabelArr) {
        this.userLabelArr = userLabelArr;
    }

    public int getLargeScore() {
        return largeScore;
    }

    public void setLargeScore(int largeScore) {
        this.largeScore = largeScore;
    }

    public int getSmallScore() {
        return smallScore;
    }

    public void setSmallScore(int smallScore) {
        this.smallScore = smallScore;
    }

    public String getQualifiUser() {
        return qualifiUser;
    }

    public void setQualifiUser(String qualifiUser) {
        this.qualifiUser = qualifiUser;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getInvitedCoderUrl() {
        return invitedCoderUrl;
    }

    public void setInvitedCoderUrl(String invitedCoderUrl) {
        this.invitedCoderUrl = invitedCoderUrl;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getTradeCount() {
        return tradeCount;
    }

    public void setTradeCount(int tradeCount) {
        this.tradeCount = tradeCount;
    }

    public EvaluateLabel[] getLabels() {
        return labels;
    }

    public void setLabels(EvaluateLabel[] labels) {
        // Ignores arrays that the string provider reports as empty, so passing an empty array
        // keeps the labels already held instead of clearing them.
        if (!AppUtils.getStringProvider().isArrayEmpty(labels)) {
            this.labels = labels;
        }
    }

    /**
     * Alias that returns the same nickname field through getNickName.
     */
    public String getName() {
        return getNickName();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getInfocount() {
        return infocount;
    }

    public void setInfocount(int infocount) {
        this.infocount = infocount;
    }

    public int getGoodcount() {
        return goodcount;
    }

    public void setGoodcount(int goodcount) {
        this.goodcount = goodcount;
    }

    public int getBadcount() {
        return badcount;
    }

    public void setBadcount(int badcount) {
        this.badcount = badcount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    /**
     * Reads the same field as getNickName; setNickname and setNickName also write that one field,
     * so either pair can be used.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFriendTag() {
        return friendTag;
    }

    public void setFriendTag(String friendTag) {
        this.friendTag = friendTag;
    }

    public int getFriendsAmount() {
        return friendsAmount;
    }

    public void setFriendsAmount(int friendsAmount) {
        this.friendsAmount = friendsAmount;
    }

    public String getJudgmentImages() {
        return judgmentImages;
    }

    public void setJudgmentImages(String judgmentImages) {
        this.judgmentImages = judgmentImages;
    }

    public String getJudgmentContent() {
        return judgmentContent;
    }

    public void setJudgmentContent(String judgmentContent) {
        this.judgmentContent = judgmentContent;
    }

    public int getIsAuthenticationUser() {
        return isAuthenticationUser;
    }

    /**
     * Boolean view of the int flag: only 1 counts as authenticated, and zero, the default, does
     * not.
     */
    public boolean isAuthenticationUser() {
        return isAuthenticationUser == 1;
    }

    public void setIsAuthenticationUser(int isAuthenticationUser) {
        this.isAuthenticationUser = isAuthenticationUser;
    }

    /**
     * Exposes the verifyLabels field under a different name; the setter below writes the same list
     * reference.
     */
    public List<VerifyContentVo> getVerifyContents() {
        return verifyLabels;
    }

    public void setVerifyContents(List<VerifyContentVo> verifyContents) {
        this.verifyLabels = verifyContents;
    }

    /**
     * Same field as getSharePackVo and setSharePackVo; both pairs read and write sharePack.
     */
    public SharePackVo getSharePack() {
        return sharePack;
    }

    public void setSharePack(SharePackVo sharePack) {
        this.sharePack = sharePack;
    }

    public int getZhima() {
        return zhima;
    }

    /**
     * True only when the int flag equals 1; the default zero reads as not authorised.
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

    public String getVerifyIcon() {
        return verifyIcon;
    }

    public void setVerifyIcon(String verifyIcon) {
        this.verifyIcon = verifyIcon;
    }

    public String getZhimaUrl() {
        return zhimaUrl;
    }

    public void setZhimaUrl(String zhimaUrl) {
        this.zhimaUrl = zhimaUrl;
    }

    public List<LabInfo> getUserLabels() {
        return userLabels;
    }

    public void setUserLabels(List<LabInfo> userLabels) {
        this.userLabels = userLabels;
    }

    /**
     * Turns the stored string into a boolean: only "1" is on, so the default "0" or a null value
     * from a parcel reads as off.
     */
    public boolean getNotifySwitch() {
        return "1".equals(notifySwitch);
    }

    public boolean getDirectNotifySwitch() {
        return "1".equals(directNotifySwitch);
    }

    /**
     * Stores the boolean back as "1" or "0", the same encoding the getter and the parcel use.
     */
    public void setNotifySwitch(boolean isNoitfy) {
        notifySwitch = isNoitfy ? "1" : "0";
    }

    public void setDirectNotifySwitch(boolean isNoitfy) {
        directNotifySwitch = isNoitfy ? "1" : "0";
    }

    /**
     * Defaults to on, because the field starts as "1"; like the other switches, only "1" is true.
     */
    public boolean getSoundSwitch() {
        return "1".equals(soundSwitch);
    }

    public void setSoundSwitch(boolean isSound) {
        soundSwitch = isSound ? "1" : "0";
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getZhimaLevel() {
        return zhimaLevel;
    }

    public void setZhimaLevel(int zhimaLevel) {
        this.zhimaLevel = zhimaLevel;
    }

    public ShareParamVo getShareParam() {
        return shareParam;
    }

    public void setShareParam(ShareParamVo shareParam) {
        this.shareParam = shareParam;
    }

    /**
     * Writes every parcelled field in the order the Parcel constructor reads them. Any change here
     * needs the mirror change there at the same position, or every later field is decoded from the
     * wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickname);
        dest.writeParcelable(this.levelInfo, flags);
        dest.writeString(this.portrait);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.gender);
        dest.writeString(this.wechat);
        dest.writeString(this.residence);
        dest.writeString(this.address);
        dest.writeInt(this.infocount);
        dest.writeInt(this.goodcount);
        dest.writeInt(this.badcount);
        dest.writeInt(this.score);
        dest.writeInt(this.largeScore);
        dest.writeInt(this.smallScore);
        dest.writeString(this.mobile);
        dest.writeInt(this.tradeCount);
        dest.writeInt(this.days);
        // Typed arrays pass the caller's flags on to each element; the element type's CREATOR must
        // match what createTypedArray uses on the read side.
        dest.writeTypedArray(this.labels, flags);
        dest.writeTypedArray(this.userLabelArr, flags);
        dest.writeString(this.invitedCoderUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.qualifiUser);
        dest.writeInt(this.isBlock);
        dest.writeString(this.friendTag);
        dest.writeInt(this.friendsAmount);
        // writeTypedList takes no flags and writes null lists so that createTypedArrayList returns
        // null on the read side.
        dest.writeTypedList(this.verifyLabels);
        dest.writeString(this.judgmentImages);
        dest.writeString(this.judgmentContent);
        dest.writeInt(this.isAuthenticationUser);
        dest.writeInt(this.zhima);
        dest.writeInt(this.zhimaScore);
        dest.writeString(this.verifyIcon);
        dest.writeString(this.zhimaUrl);
        dest.writeString(this.notifySwitch);
        dest.writeString(this.soundSwitch);
        dest.writeString(this.groupId);
        dest.writeString(this.groupStatus);
        dest.writeString(this.userIntroduction);
        dest.writeString(this.userBirth);
        dest.writeInt(this.userDataIntegrity);
        dest.writeString(this.userGroupInfoDesc);
        dest.writeString(this.userActiveInfo);
        dest.writeString(this.userResponseRate);
        dest.writeString(this.userDesc);
        dest.writeParcelable(this.addressDetail, flags);
        dest.writeInt(this.pageType);
        dest.writeString(this.isShowFocusButton);
        dest.writeString(this.focusNum);
        dest.writeString(this.fansNum);
        dest.writeString(this.userBabyStatus);
        dest.writeString(this.groupRoleLabel);
        dest.writeInt(this.zhimaLevel);
        dest.writeLong(this.userBabyBirth);
        dest.writeInt(this.userBabyGender);
        dest.writeInt(this.tradeHideSwitch);
        dest.writeParcelable(this.zzCreditInfo, flags);
        dest.writeParcelable(this.labelPosition, flags);
        dest.writeParcelable(this.userLabelExt, flags);
        dest.writeString(this.honorDesc);
        dest.writeString(this.honorJumpUrl);
        dest.writeParcelable(this.realAuthInfo, flags);
        dest.writeTypedList(this.realAuthInfos);
        dest.writeString(this.userType);
        dest.writeParcelable(this.sellerLevel, flags);
        dest.writeString(this.borderPic);
        dest.writeString(this.backgroundPic);
        dest.writeString(this.medalImgUrl);

        // Java serialization is used for this field instead of Parcelable; it must stay paired
        // with the readSerializable cast in the constructor.
        dest.writeSerializable(this.miniAppShare);
        dest.writeString(this.hasZhuanVideoTab);
        dest.writeTypedArray(this.tabShowInfos, flags);
        dest.writeParcelable(this.userVideo, flags);
    }

    /**
     * Starts from Object.clone, which copies every field and shares every referenced object. It
     * then replaces labels, userLabelArr, verifyLabels and addressDetail with copies built by
     * cloning each element, so edits to those on the copy leave the original alone. Every other
     * reference field, such as levelInfo, tabShowInfos or realAuthInfos, stays shared with the
     * original.
     */
    @Override
    public Object clone() {
        HomePageVo homePageVo = null;
        try {
            // Succeeds because the class implements Cloneable; the copy at this point still shares
            // all arrays and lists with this object.
            homePageVo = (HomePageVo) super.clone();
            // Rebuilds the array at the same length and clones element by element. When the
            // provider reports the source as empty, the copy keeps the array reference taken by
            // super.clone.
            if (!AppUtils.getStringProvider().isArrayEmpty(this.labels)) {
                homePageVo.labels = new EvaluateLabel[this.labels.length];
                for (int i = 0; i < this.labels.length; i++) {
                    // 对每个对象进行克隆
                    homePageVo.labels[i] = (EvaluateLabel) this.labels[i].clone();
                }
            }
            if (!AppUtils.getStringProvider().isArrayEmpty(this.userLabelArr)) {
                homePageVo.userLabelArr = new UserIdentityLabel[this.userLabelArr.length];
                for (int i = 0; i < this.userLabelArr.length; i++) {
                    // 对每个对象进行克隆
                    homePageVo.userLabelArr[i] = (UserIdentityLabel) this.userLabelArr[i].clone();
                }
            }
            // The new list is pre-sized to the source size and filled with per-item clones in the
            // original order.
            if (!AppUtils.getStringProvider().isListEmpty(this.verifyLabels)) {
                homePageVo.verifyLabels = new ArrayList<VerifyContentVo>(this.verifyLabels.size());
                for (VerifyContentVo item : this.verifyLabels) {
                    // 对每个对象进行克隆
                    homePageVo.verifyLabels.add((VerifyContentVo) item.clone());
                }
            }
            // Clones the detailed address only when present; when it is null, the copy already
            // holds null from super.clone.
            if (this.addressDetail != null) {
                homePageVo.addressDetail = (AddressDetailEntity) this.addressDetail.clone();
            }
        } catch (CloneNotSupportedException e) {
            // If any clone step throws CloneNotSupportedException, the trace is printed and a
            // blank default instance is returned instead, not a partially copied object.
            e.printStackTrace();
            homePageVo = new HomePageVo();
        }
        return homePageVo;
    }

    /**
     * Returns 0 because the contents contain no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getUserBabyBirth() {
        return userBabyBirth;
    }

    public void setUserBabyBirth(long userBabyBirth) {
        this.userBabyBirth = userBabyBirth;
    }

    /**
     * isBoy and isGirl test the codes 1 and 2 documented on the field; the default zero makes both
     * return false.
     */
    public boolean isBoy() {
        return userBabyGender == 1;
    }

    public boolean isGirl() {
        return userBabyGender == 2;
    }

    public String getGroupRoleLabel() {
        return groupRoleLabel;
    }

    public void setGroupRoleLabel(String groupRoleLabel) {
        this.groupRoleLabel = groupRoleLabel;
    }

    public int getTradeHideSwitch() {
        return tradeHideSwitch;
    }

    public void setTradeHideSwitch(int tradeHideSwitch) {
        this.tradeHideSwitch = tradeHideSwitch;
    }

    /**
     * Returns true only for 1. Both the explicit 0 branch and any other value fall through to
     * false.
     */
    public boolean isOpenTradeHideSwitch() {
        if (1 == getTradeHideSwitch()) {
            return true;
        } else if (getTradeHideSwitch() == 0) {
            return false;
        }
        return false;
    }

    public ZZCreditInfoVo getZzCreditInfo() {
        return zzCreditInfo;
    }

    public void setZzCreditInfo(ZZCreditInfoVo zzCreditInfo) {
        this.zzCreditInfo = zzCreditInfo;
    }

    public UserLabelExtVo getUserLabelExt() {
        return userLabelExt;
    }

    public void setUserLabelExt(UserLabelExtVo userLabelExt) {
        this.userLabelExt = userLabelExt;
    }

    public String getHonorDesc() {
        return honorDesc;
    }

    public void setHonorDesc(String honorDesc) {
        this.honorDesc = honorDesc;
    }

    public String getHonorJumpUrl() {
        return honorJumpUrl;
    }

    public void setHonorJumpUrl(String honorJumpUrl) {
        this.honorJumpUrl = honorJumpUrl;
    }

    public LabInfolVo getLabelPosition() {
        return labelPosition;
    }

    public RealAuthInfo getRealAuthInfo() {
        return realAuthInfo;
    }

    public void setRealAuthInfo(RealAuthInfo realAuthInfo) {
        this.realAuthInfo = realAuthInfo;
    }

    public String getMedalImgUrl() {
        return medalImgUrl;
    }

    public void setMedalImgUrl(String medalImgUrl) {
        this.medalImgUrl = medalImgUrl;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public SellerLevelVo getSellerLevel() {
        return sellerLevel;
    }

    public void setSellerLevel(SellerLevelVo sellerLevel) {
        this.sellerLevel = sellerLevel;
    }

    public String getBorderPic() {
        return borderPic;
    }

    public void setBorderPic(String borderPic) {
        this.borderPic = borderPic;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public UserVideoVo getUserVideo() {
        return userVideo;
    }

    public void setUserVideo(UserVideoVo userVideo) {
        this.userVideo = userVideo;
    }

    public String getBusinessCard() {
        return businessCard;
    }

    /**
     * TextUtils.equals accepts null, so a missing userType gives false instead of throwing.
     */
    public boolean isPlayerUser() {
        return TextUtils.equals(userType, "6");
    }
}
