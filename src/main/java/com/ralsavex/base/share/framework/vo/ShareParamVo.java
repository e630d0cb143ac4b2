/*
 * Serializable holder of share parameters: public text fields, a nested ShareInfoBean and
 * MiniAppShareVo, and private mini-program, picture and text fields with plain accessors.
 * Behaviour lives only in the boolean checks, which read the string-coded isMiniApp and hide
 * fields. isNeedCombine builds on those checks and also looks at whether a small picture and a
 * title are set.
 */
package com.ralsavex.base.share.framework.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.base.share.vo.ShareInfoBean;

import java.io.Serializable;

/**
 * 详情中分享的参数
 */
public class ShareParamVo implements Serializable {
    private static final long serialVersionUID = -5181276338130644139L;
    /**
     * Public fields read and written directly, separate from the private title and content fields
     * below, which have their own accessors.
     */
    public String shareTitle;
    public String sharePic;
    public String shareContent;

    /**
     * 分享信息
     */
    @Keep
    private ShareInfoBean shareInfo;
    /**
     * 返回小程序的链接
     */
    private MiniAppShareVo miniAppShare;
    /**
     * 微信朋友圈的图片
     */
    private String wechatZonePic;
    /**
     * 微信小程序朋友圈的默认文案
     */
    private String miniAppCircleTitle;
    /**
     * 信息id
     */
    private String infoId;
    /**
     * 小程序二维码图片url
     */
    private String miniQrCodePicUrl;
    /**
     * 最终要输出的分享标题
     */
    private String title;
    /**
     * 最终要输出内容
     */
    private String content;
    /**
     * 小程序图片
     */
    private String smallPicUrl;
    /**
     * 小程序标题
     */
    private String miniAppTitle;
    /**
     * 文案
     */
    private String miniAppContent;
    /**
     * 小程序当前逻辑是否要合图；目前还用不到的。
     */
    private boolean needCombine;

    /**
     * 小程序分享；0：不是；1：是；2：仅微信端
     */
    private String isMiniApp;
    /**
     * A string flag: isHide() treats only "1" as true, and any other value or null as false.
     */
    private String hide;
    private String infoFirstPic;
    private String miniAppHeadPic;
    private String miniAppNickName;
    private String miniPath;
    private String miniAppId;

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public MiniAppShareVo getMiniAppShare() {
        return miniAppShare;
    }

    public void setMiniAppShare(MiniAppShareVo miniAppShare) {
        this.miniAppShare = miniAppShare;
    }

    public String getWechatZonePic() {
        return wechatZonePic;
    }

    public void setWechatZonePic(String wechatZonePic) {
        this.wechatZonePic = wechatZonePic;
    }

    public String getMiniAppCircleTitle() {
        return miniAppCircleTitle;
    }

    public void setMiniAppCircleTitle(String miniAppCircleTitle) {
        this.miniAppCircleTitle = miniAppCircleTitle;
    }



    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getMiniQrCodePicUrl() {
        return miniQrCodePicUrl;
    }

    public void setMiniQrCodePicUrl(String miniQrCodePicUrl) {
        this.miniQrCodePicUrl = miniQrCodePicUrl;
    }

    public String getIsMiniApp() {
        return isMiniApp;
    }

    /**
     * Stores the raw code; the boolean checks below interpret it.
     */
    public void setIsMiniApp(String isMiniApp) {
        this.isMiniApp = isMiniApp;
    }

    /**
     * Only the exact string "1" counts; a null field gives false without error because equals is
     * called on the literal.
     */
    public boolean isMiniApp() {
        return "1".equals(isMiniApp);
    }

    /**
     * True for code "1" or "2"; for example, "2" gives true here but false from isMiniApp().
     */
    public boolean isWxMiniApp() {
        return isMiniApp() || "2".equals(isMiniApp);
    }

    /**
     * True for code "1" or "3"; for example, "2" gives false here although isWxMiniApp() returns
     * true for it.
     */
    public boolean isWzMiniApp() {
        return isMiniApp() || "3".equals(isMiniApp);
    }

    public boolean isHide() {
        return "1".equals(hide);
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public String getInfoFirstPic() {
        return infoFirstPic;
    }

    public void setInfoFirstPic(String infoFirstPic) {
        this.infoFirstPic = infoFirstPic;
    }

    public String getMiniAppHeadPic() {
        return miniAppHeadPic;
    }

    public void setMiniAppHeadPic(String miniAppHeadPic) {
        this.miniAppHeadPic = miniAppHeadPic;
    }

    public String getMiniAppContent() {
        return miniAppContent;
    }

    public void setMiniAppContent(String miniAppContent) {
        this.miniAppContent = miniAppContent;
    }

    public String getMiniAppTitle() {
        return miniAppTitle;
    }

    public void setMiniAppTitle(String miniAppTitle) {
        this.miniAppTitle = miniAppTitle;
    }

    public String getMiniAppNickName() {
        return miniAppNickName;
    }

    public void setMiniAppNickName(String miniAppNickName) {
        this.miniAppNickName = miniAppNickName;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    /**
     * 兼容微信小程序分享的合图逻辑
     */
    public boolean isNeedCombine() {
        // True when isWzMiniApp() holds, or the small picture URL is null or empty, or the title
        // is null or empty; for example, code "2" with both set gives false, while code "3" gives
        // true whatever the picture and title.
        return isWzMiniApp() ||  TextUtils.isEmpty(getSmallPicUrl()) || TextUtils.isEmpty(getTitle());
    }

    public void setNeedCombine(boolean needCombine) {
        this.needCombine = needCombine;
    }
}
