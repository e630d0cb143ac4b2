/*
 * Plain holder for static configuration text and URLs. StaticConfigDataUtils writes it as JSON
 * with Gson and reads it back from its cache file or asset. No serialized-name annotations are
 * used, so each JSON key equals a field name exactly. Every serialized field is a String, so
 * flag-like values such as showFootPrint arrive as text for callers to interpret. A freshly
 * constructed instance, which is returned when no source can be read, has every field null.
 */
package com.ralsavex.storagelibrary.cache;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 本地静态配置使用实体
 * 已废弃
 */

@Keep
@Deprecated
public class ModuleCacheStaticConfigVo {

    /**
     * These names are the JSON keys, so renaming a field stops it from being read from files and
     * assets that were already written.
     */
    private String largeGoodsCate;
    private String allowMobileTip;
    private String showFootPrint;
    private String publishImageWording;
    private String pubBlockFriendsWord;
    private String pubMulImageWording;
    private String pubPrivateSettingWording;
    private String friendMomentPrivacySettingTopWord;
    private String pubCateWording;
    private String freightTip;
    private String freightUrl;
    private String descHintText;
    private String titleHintText;
    private String msgOpenTip;
    /**
     * The capital S is part of the key, so JSON is read and written under "SimilarInfoListUrl".
     */
    private String SimilarInfoListUrl;
    private String nonOrderExpressUrl;
    private String sendGoodsTip;
    private String showPublishInQueryTrade;
    private String orderDialogVoAlerts;
    private String publishActionTitle;
    private String publishActionExplain;
    private String publishSubmitAction;
    private String publishGuideUrl;
    private String postPicsRegular;
    private String descTips;
    private String loginSlogan;
    private String cateTabsSort;
    private String midPrompt;
    private String buyerPrompt;
    private String sellerPrompt;
    private String changeZhiMaMobileHelpUrl;
    /**
     * This field is exposed through getGoodsReportReason, not through a getter named after it.
     */
    private String homeGoodsReportReason;

    /**
     * Marked transient, so Gson skips these lists both when saving and when loading, and they
     * never appear in the JSON.
     */
    private transient List<String> midPromptList;
    private transient List<String> buyerPromptList;
    private transient List<String> sellerPromptList;

    public String getDescTips() {
        return descTips;
    }

    public String getLoginSlogan() {
        return loginSlogan;
    }

    /**
     * Only some fields have setters; the rest change only through deserialization.
     */
    public void setLoginSlogan(String loginSlogan) {
        this.loginSlogan = loginSlogan;
    }

    public String getChangeZhiMaMobileHelpUrl() {
        return changeZhiMaMobileHelpUrl;
    }

    public void setChangeZhiMaMobileHelpUrl(String changeZhiMaMobileHelpUrl) {
        this.changeZhiMaMobileHelpUrl = changeZhiMaMobileHelpUrl;
    }

    public String getNonOrderExpressUrl() {
        return nonOrderExpressUrl;
    }

    public String getPostPicsRegular() {
        return postPicsRegular;
    }

    public String getFriendMomentPrivacySettingTopWord() {
        return friendMomentPrivacySettingTopWord;
    }

    public String getPubCateWording() {
        return pubCateWording;
    }

    public String getPublishActionTitle() {
        return publishActionTitle;
    }

    public String getPublishActionExplain() {
        return publishActionExplain;
    }

    public String getPublishSubmitAction() {
        return publishSubmitAction;
    }

    public String getPublishGuideUrl() {
        return publishGuideUrl;
    }

    public String getPublishImageWording() {
        return publishImageWording;
    }

    public String getPubBlockFriendsWord() {
        return pubBlockFriendsWord;
    }

    public String getPubMulImageWording() {
        return pubMulImageWording;
    }

    public String getSendGoodsTip() {
        return sendGoodsTip;
    }

    public String getOrderDialogVoAlerts() {
        return orderDialogVoAlerts;
    }

    public String getGoodsReportReason() {
        return homeGoodsReportReason;
    }

    public String getAllowMobileTip() {
        return allowMobileTip;
    }

    public String getFreightUrl() {
        return freightUrl;
    }

    public String getFreightTip() {
        return freightTip;
    }

    public String getSimilarInfoListUrl() {
        return SimilarInfoListUrl;
    }

    public String getLargeGoodsCate() {
        return largeGoodsCate;
    }

    public String getShowFootPrint() {
        return showFootPrint;
    }

    /**
     * Returns titleHintText; the getter name drops the Text suffix, just as getDescHint does for
     * descHintText.
     */
    public String getTitleHint() {
        return titleHintText;
    }

    public String getDescHint() {
        return descHintText;
    }

    public String getShowPublishInQueryTrade() {
        return showPublishInQueryTrade;
    }

    public void setPublishGuideUrl(String publishGuideUrl) {
        this.publishGuideUrl = publishGuideUrl;
    }

    public void setPublishImageWording(String publishImageWording) {
        this.publishImageWording = publishImageWording;
    }

    public void setPubBlockFriendsWord(String pubBlockFriendsWord) {
        this.pubBlockFriendsWord = pubBlockFriendsWord;
    }

    public void setPubMulImageWording(String pubMulImageWording) {
        this.pubMulImageWording = pubMulImageWording;
    }

    public void setPublishSubmitAction(String publishSubmitAction) {
        this.publishSubmitAction = publishSubmitAction;
    }

    public void setPublishActionTitle(String publishActionTitle) {
        this.publishActionTitle = publishActionTitle;
    }

    public void setPublishActionExplain(String publishActionExplain) {
        this.publishActionExplain = publishActionExplain;
    }

    public String getPubPrivateSettingWording() {
        return pubPrivateSettingWording;
    }

    public String getCateTabsSort() {
        return cateTabsSort;
    }

    /**
     * Returns the raw string; the transient buyerPromptList is not built from it in this class.
     */
    public String getBuyerPrompt() {
        return buyerPrompt;
    }

    public String getSellerPrompt() {
        return sellerPrompt;
    }

    public String getMidPrompt() {
        return midPrompt;
    }

    public String getMsgOpenTip() {
        return msgOpenTip;
    }
}
