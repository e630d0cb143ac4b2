/*
 * Collects what one share action needs and turns it into the parameter object for the chosen
 * platform. Callers fill shareContent through the setters (title, cleaned text, URL, image), pick
 * a SharePlatform, and then call buildShareParams. That method dispatches to a per-platform
 * builder which copies fields from shareContent and, for WeChat, adds mini-app and command-share
 * data. setPlatform must come before buildShareParams and appendSourceParam, since both switch on
 * the platform and a null enum in a switch throws NullPointerException. Nested classes hold the
 * content for goods, user, shop, short-link and group shares, each with its own completeness
 * check.
 */
package com.ralsavex.base.share.proxy;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dortefen.lego.util.StringUtils;
import com.dortefen.ralsavex.modulebasepageapi.vo.CommandShareVo;
import com.ralsavex.base.helper.UrlParamUtils;
import com.ralsavex.base.init.GlobalConfig;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.framework.QqShareHandler;
import com.ralsavex.base.share.framework.QzoneShareHandler;
import com.ralsavex.base.share.framework.WeiboHandler;
import com.ralsavex.base.share.framework.WeixinHandler;
import com.ralsavex.base.share.framework.params.ShareParams;
import com.ralsavex.base.share.framework.vo.MiniAppShareVo;
import com.ralsavex.base.share.framework.vo.ShareFlag;
import com.ralsavex.base.share.framework.vo.ShareParamVo;
import com.ralsavex.base.share.model.ShareInfo;
import com.ralsavex.base.share.model.SharePlatform;
import com.ralsavex.base.share.vo.ShareInfoBean;
import com.ralsavex.util.impl.AppUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 分享信息类
 */
public class ShareInfoProxy {
    private boolean includeTitle = true;
    private boolean includeImage = true;
    private boolean needSuccessToast = true;
    private SharePlatform platform;
    private String user;
    //用户分享构建器
    public DealPosterInfo userShare;
    //交易分享构建器
    public GoodsShareInfo goodsShare;
    //短链接分享构建器
    public PosterShareInfo shareLink;
    //店铺分享构建器
    public ShopShareBean shopShare;
    //圈子分享
    public CoterieShareInfo coterieShare;
    //分享标识符
    private String shareId;
    //分享类型
    private String shareType;
    //分享成功信息
    private String successToast;
    private WeakReference<BaseActivity> activityRef;
    private String wechatZonePic;
    private MiniAppShareVo miniAppShare;
    private ShareParamVo shareParam;
    private String sourceTag;
    /**
     * When null, sharing is allowed; otherwise isShareAllowed returns the flag's isAsk result.
     */
    private ShareFlag validator;
    public boolean enabled;
    public int shareMode;
    private CommandShareVo commandShare;
    @Keep
    private ShareInfoBean shareInfo;

    /**
     * Single store for title, text, URLs and image data; every platform builder reads from it.
     */
    public ShareInfo shareContent = new ShareInfo();

    /** Marks a share of a user's page. */
    public boolean isUserShare;

    /** Whether the share menu offers its generic poster entry. */
    public boolean isShowPosterIcon = true;

    /**
     * New instances start with a fixed default title and share type 1, so a share never has an
     * empty title.
     */
    public ShareInfoProxy() {
        shareContent.setTitle("转转");
        shareContent.setShareType(1);
    }

    public void setShareId(String id) {
        shareId = id;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoBean info) {
        shareInfo = info;
    }

    public void setShareType(String type) {
        shareType = type;
    }

    public void setCommandShare(CommandShareVo vo) {
        commandShare = vo;
    }

    public void setMiniAppShare(MiniAppShareVo vo) {
        miniAppShare = vo;
    }

    public String getWechatZonePic() {
        return wechatZonePic;
    }

    public void setWechatZonePic(String url) {
        wechatZonePic = url;
    }

    public ShareParamVo getShareParam() {
        return shareParam;
    }

    /**
     * vo must not be null, because the info id is written into it at once; the object is stored as
     * given, so the caller's vo is changed too.
     */
    public void setShareParam(ShareParamVo vo, String infoId) {
        this.shareParam = vo;
        this.shareParam.setInfoId(infoId);
    }

    public boolean isNeedSuccessToast() {
        return needSuccessToast;
    }

    public void setNeedSuccessToast(boolean needSuccessToast) {
        this.needSuccessToast = needSuccessToast;
    }

    public String getSuccessToast() {
        return successToast;
    }

    public void setSuccessToast(String successToast) {
        this.successToast = successToast;
    }

    public GoodsShareInfo createGoodsShare() {
        goodsShare = new GoodsShareInfo();
        return goodsShare;
    }

    public DealPosterInfo createUserShare() {
        userShare = new DealPosterInfo();
        return userShare;
    }

    public void setIncludeTitle(boolean value) {
        includeTitle = value;
    }

    public void setIncludeImage(boolean value) {
        includeImage = value;
    }

    public boolean isShareAllowed() {
        return validator == null || validator.isAsk();
    }

    public PosterShareInfo createShareLink() {
        shareLink = new PosterShareInfo();
        return shareLink;
    }

    public void setPlatform(SharePlatform p) {
        this.platform = p;
    }

    /**
     * With needPrefix the same fixed text used by the constructor is put in front, so "abc"
     * becomes that prefix followed by "abc".
     */
    public void setTitleWithPrefix(String text, boolean needPrefix) {
        shareContent.setTitle(needPrefix ? "转转" + text : text);
    }

    public String getTitle() {
        return shareContent.getTitle();
    }

    public void setContent(String content) {
        // Removes bracket markers first. Null or empty input is stored as "", which keeps later
        // calls such as getText().length() in the Weibo builder working.
        content = stripBrackets(content);
        shareContent.setText(content == null ? "" : content);
    }

    public String getContent() {
        return shareContent.getText();
    }

    /**
     * Matches "[{", then one or more characters that are neither '[' nor '{', then "}]".
     */
    private static String bracketPattern = "\\[\\{([^\\[\\{])+\\}\\]";

    /**
     * Splits on every marker and joins the pieces, so "a[{x}]b" becomes "ab". Returns null for
     * empty input rather than "".
     */
    private static String stripBrackets(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        String[] split = text.split(bracketPattern);
        StringBuilder builder = new StringBuilder();
        for (String str : split) {
            builder.append(str);
        }
        return builder.toString();
    }

    public void setImageUrl(String url) {
        shareContent.setImageUrl(url);
    }

    public void setImagePath(String path) {
        shareContent.setImagePath(path);
    }

    public void setExtraUrl(String param) {
        shareContent.setLogParam(param);
    }

    public void setExtraLink(String link) {
        shareContent.setJsCallback(link);
    }

    public String getUrl() {
        return shareContent.getUrl();
    }

    public void setUrl(String url) {
        shareContent.setUrl(url);
    }

    public void appendSourceParam() {
        String url = getUrl();
        // Runs only when there is a URL that does not already carry a zzfrom parameter, so calling
        // it again does not add a second one.
        if (!TextUtils.isEmpty(url) && !url.contains("zzfrom")) {
            // Platforms without a case below keep this default value.
            String param = "WXTimeline";
            switch (getPlatform()) {
                case WEIXIN_ZONE:
                    param = "WXTimeline";
                    break;
                case WEIXIN:
                    param = "WXSession";
                    break;
                case SINA_WEIBO:
                    param = "Weibo";
                    break;
                case Q_ZONE:
                    param = "QQZone";
                    break;
                case QQ:
                    param = "QQ";
                    break;
            }
            // For example, with platform WEIXIN the appended parameter is "zzfrom=WXSession".
            url = UrlParamUtils.appendParam(url, "zzfrom=" + param);
            setUrl(url);
        }
    }

    public SharePlatform getPlatform() {
        return this.platform;
    }

    public ShareParams buildShareParams() {
        ShareParams params = null;
        // Platforms without a case leave params null, so callers must handle a null result.
        switch (platform) {
            case WEIXIN_ZONE:
                params = buildWechatParams(true);
                break;
            case WEIXIN:
                params = buildWechatParams(false);
                break;
            case SINA_WEIBO:
                params = buildWeiboParams();
                break;
            case Q_ZONE:
                params = buildQZoneParams();
                break;
            case QQ:
                params = buildQQParams();
                break;
        }
        return params;
    }

    /**
     * Only title and text are shared this way; the Weibo and QQ builders set their fields without
     * this method.
     */
    public void fillCommonFields(ShareParams params) {
        params.setTitle(shareContent.getTitle());
        params.setText(shareContent.getText());
    }

    public ShareParams buildWechatParams(boolean isTimeline) {
        WeixinHandler.WeChatShareParams params = new WeixinHandler.WeChatShareParams();
        fillCommonFields(params);
        // Blank image URLs are not copied. The mini-app branch below reads params.getImageUrl(),
        // so this step must run first.
        if (!StringUtils.isBlank(shareContent.getImageUrl())) {
            params.setImageUrl(shareContent.getImageUrl());
        }

        // A mini-app share with both app id and path wins over shareParam; if either is empty,
        // shareParam is used when present.
        if (miniAppShare != null && hasMiniAppInfo(miniAppShare)) {
            params.setShareData(true, false,
                    miniAppShare.getAppId(), miniAppShare.getPath(),
                    miniAppShare.getTitle(), miniAppShare.getContent(), miniAppShare.getPic());
        } else if (shareParam != null) {
            params.setShareData(shareParam.isWxMiniApp(), shareParam.isWzMiniApp(),
                    shareParam.getMiniAppId(), shareParam.getMiniPath(),
                    shareParam.getMiniAppTitle(), shareParam.getMiniAppContent(),
                    params.getImageUrl());
        }

        // A command share overwrites the shareId field with "2" for good, so later builds also use
        // that target.
        if (shareType != null && shareType.contains("WXCommand")) {
            if (commandShare != null) {
                shareId = "2";
                params.setCommandShare(commandShare);
            }
        }
        if (shareId != null) {
            params.setShareTarget(shareId);
        }

        // 1：朋友圈，0：会话
        if (isTimeline) {
            params.setShareMode(1);
        } else {
            params.setShareMode(0);
        }

        if (!StringUtils.isBlank(shareContent.getUrl())) {
            params.setUrl(shareContent.getUrl());
        }

        if (!StringUtils.isBlank(shareContent.getImagePath())) {
            params.setImagePath(shareContent.getImagePath());
        }

        return params;
    }

    private boolean hasMiniAppInfo(MiniAppShareVo data) {
        return !StringUtils.isEmpty(data.getAppId()) && !StringUtils.isEmpty(data.getPath());
    }

    private WeiboHandler.WeiboShareParams buildWeiboParams() {
        WeiboHandler.WeiboShareParams params = new WeiboHandler.WeiboShareParams();
        // The text is a fixed hashtag, the share text, a space and the URL.
        String text = "#买卖闲置，常来转转#" + shareContent.getText() + " " + shareContent.getUrl();
        // Texts over 120 characters are cut to 118 and followed by "... "; a 150-character text
        // keeps its first 118.
        if (shareContent.getText().length() > 120) {
            text = "#买卖闲置，常来转转#"
                    + shareContent.getText().substring(0, 120 - 2)
                    + "... " + shareContent.getUrl();
        }
        params.setText(text);

        // Image size is passed only when both dimensions are known, with -1 meaning unknown.
        if (shareContent.getImageWidth() != -1 && shareContent.getImageHeight() != -1) {
            params.setXOffset(shareContent.getImageWidth());
            params.setYOffset(shareContent.getImageHeight());
        }
        if (shareContent.getImageUrl() != null) {
            String url = shareContent.getImageUrl();
            if (url.startsWith("https://")) {
                url = url.replace("https://", "http://");
            }
            int symbolPosition = url.indexOf("?");
            if (symbolPosition >= 0) {
                url = url.substring(0, symbolPosition);
            }
            params.setImageUrl(url);
        }

        return params;
    }

    private ShareParams buildQZoneParams() {
        QzoneShareHandler.QzoneShareParams params = new QzoneShareHandler.QzoneShareParams();
        fillCommonFields(params);
        params.setSummary(shareContent.getText());
        params.setTargetUrl(shareContent.getUrl());
        // The site URL comes from the original URL, which appendSourceParam does not change.
        params.setSiteUrl(shareContent.getOriginalUrl());
        params.setImageUrl(shareContent.getImageUrl());
        params.setAppName(AppUtils.getApplicationProvider().getAppName());
        return params;
    }

    private ShareParams buildQQParams() {
        QqShareHandler.QqShareParams params = new QqShareHandler.QqShareParams();
        params.setTitle(shareContent.getTitle());
        params.setSummary(shareContent.getText());
        params.setTargetUrl(shareContent.getUrl());
        if (shareContent.getImageUrl() != null) {
            params.setImageUrl(shareContent.getImageUrl());
        }
        // The share link, when present, is sent in the music URL field.
        if (shareContent.getShareLink() != null) {
            params.setMusicUrl(shareContent.getShareLink());
        }
        params.setAppName(AppUtils.getApplicationProvider().getAppName());
        return params;
    }

    public WeakReference<BaseActivity> getActivityRef() {
        return activityRef;
    }

    public void setActivity(BaseActivity activity) {
        // A weak reference, so keeping this proxy does not keep the activity alive; null clears
        // it.
        this.activityRef = (activity == null) ? null : new WeakReference<>(activity);
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getUser() {
        return user;
    }

    /**
     * 商品分享内容结构体
     */
    public static class GoodsShareInfo {
        public String gid;
        public String title;
        public String content;
        public List<String> imageList;
        public String nowPrice;
        public String oriPrice;
        public String name;
        public String url;

        /**
         * Valid only when imageList has at least one entry and url, title and nowPrice are all
         * non-empty. gid, content, oriPrice and name are not checked.
         */
        public boolean isValid() {
            return imageList == null
                    || imageList.isEmpty()
                    || url == null
                    || url.isEmpty()
                    || title == null
                    || title.isEmpty()
                    || nowPrice == null
                    || nowPrice.isEmpty() ? false : true;
        }

        @Override
        public String toString() {
            String var = "";
            if (GlobalConfig.debugMode) {
                var = "GoodsShareBean{"
                        + "gid='" + gid + '\''
                        + ", title='" + title + '\''
                        + ", content='" + content + '\''
                        + ", imageList=" + imageList
                        + ", nowPrice='" + nowPrice + '\''
                        + ", oriPrice='" + oriPrice + '\''
                        + ", name='" + name + '\''
                        + ", url='" + url + '\''
                        + '}';
            }
            return var;
        }
    }

    /**
     * 用户分享内容结构体
     */
    public class DealPosterInfo {
        public String userIcon;
        public String userName;
        public String shareContent;
        public String shareTitle;
        public String shareImage;
        public String shareUrl;
        public String shareTag;

        public boolean isValid() {
            // Checks only for null, so empty strings pass. shareTag is not checked.
            return userIcon != null
                    && userName != null
                    && shareContent != null
                    && shareTitle != null
                    && shareImage != null
                    && shareUrl != null;
        }
    }

    /**
     * 店铺分享内容结构体
     */
    public class ShopShareBean {
        public List<String> imageList;
        public String url;
        public String count;
        public String name;
        public String uid;
        public String address;
        public String shopCode;
        public String label;

        public boolean isValid() {
            // Valid only when imageList has at least one entry and url, shopCode, uid and name are
            // all non-empty. count, address and label are not checked.
            return imageList == null
                    || imageList.isEmpty()
                    || url == null
                    || url.isEmpty()
                    || shopCode == null
                    || shopCode.isEmpty()
                    || uid == null
                    || uid.isEmpty()
                    || name == null
                    || name.isEmpty() ? false : true;
        }
    }

    /**
     * 短链分享内容结构体
     */
    public class PosterShareInfo {
        public String linkCode;
        public String linkTag;
        public String linkTitle;
        public String picUrl;
        public String c;
        public String url;
        public String x;
        public String y;
        public String w;

        public boolean isValid() {
            // Only url and linkTag must be non-empty; every other field is optional.
            return url == null
                    || url.isEmpty()
                    || linkTag == null
                    || linkTag.isEmpty() ? false : true;
        }

        /**
         * True only when x, y and w are all non-empty strings; their values are not parsed here.
         */
        public boolean hasQrStyle() {
            return x == null
                    || x.length() == 0
                    || y == null
                    || y.length() == 0
                    || w == null
                    || w.length() == 0 ? false : true;
        }
    }

    /**
     * 圈子分享内容结构体
     */
    public class CoterieShareInfo {
        public String coterieId;
        public String coterieCode;
        public String coterieTitle;
        public String coterieText;
        public String coterieLink;
        public String coterieImage;
        public String coterieTag;
        public String userIcon;
        public String username;

        public boolean isValid() {
            // Checks only coterieCode, coterieTitle and coterieId for null; empty strings pass.
            return coterieCode == null
                    || coterieTitle == null
                    || coterieId == null ? false : true;
        }
    }
}
