/*
 * Gathers everything one share action needs: text, image and link, a logging payload, a poster
 * image, panel and share type codes, success toast settings, a mini app card, QR code placement, a
 * goods detail block, third-party parameters, a JS callback name and a command-share result.
 * Subclasses such as PlatformShareVo add a target on top. All members are plain get/set pairs with
 * no checks; only the four QR code fields have initializers, the toast flag starts false and every
 * other field starts null.
 */
package com.ralsavex.yige.common.webview.vo;

import com.dortefen.ralsavex.modulebasepageapi.vo.CommandShareVo;
import com.ralsavex.base.share.framework.vo.MiniAppShareVo;
import com.ralsavex.base.share.framework.vo.ShareParamVo;

/**
 * 进行分享的VO
 *
 */
public class ShareBaseVo {

    /**
     * 标题。<br/>
     * 微信分享：名称<br/>
     * 微博：名称<br/>
     * qq：名称<br/>
     */
    private String title;

    /**
     * 描述。<br/>
     * 微信分享：描述<br/>
     * 微博：描述<br/>
     * qq：描述<br/>
     */
    private String content;

    /**
     * 图片地址，官方建议1：1，微信要求小于32K
     */
    private String picPath;

    /**
     * 如果为深度链接，直接打开进行h5处理<br/>
     * 微信分享：点开微信页面链接<br/>
     * 微博：h5地址<br/>
     * qq：链接<br/>
     */
    private String url;

    /**
     * log-param日志记录的数据json格式<br/>
     */
    private String logParam;

    /**
     * 微信分享朋友圈时需要分享的海报图片，长宽比为样式：<br/>
     * 0.625000，800，1280，200x320<br/>
     * 0.452632，860，1900，215×475<br/>
     * 0.562500，900，1600，225x400<br/>
     * 0.470000，940，2000，235×500<br/>
     */
    private String posterPicPath;

    /**
     * 分享面板类型。<br/>
     */
    private String panelType;

    /**
     * 分享形式<br/>
     * 1 => 链接<br/>
     * 2 => 图片<br/>
     * 3 => 文字<br/>
     * 4 => 收藏<br/>
     * 5 => 微信小程序卡片<br/>
     * 6 => 微信朋友圈
     * 7 => 保存本地
     * 8 => 更多
     */
    private String shareType;

    /**
     * buttonType 对应按钮名称<br/>
     * 微信朋友圈 => 微信朋友圈<br/>
     */
    private String buttonType;

    /**
     * 分享时是否显示成功提示
     */
    private boolean needSuccessToast;

    /**
     * 分享成功提示文案
     */
    private String successToast;

    /**
     * 小程序分享卡片
     */
    private MiniAppShareVo miniAppShare;

    /**
     * 微信朋友圈定制图片链接
     */
    private String wechatZonePic;

    /**
     * 二维码中心点X轴,默认是固定值30
     */
    private String twoDimensionCodeX = "30";

    /**
     * 二维码中心点Y轴,默认是固定值30
     */
    private String twoDimensionCodeY = "30";

    /**
     * 二维码图像宽度,默认是固定值200
     */
    private String twoDimensionCodeW = "200";

    /**
     * 二维码颜色,默认是黑色
     */
    private String twoDimensionCodeColor = "#000000";

    /**
     * 商详分享VO
     */
    private GoodsDetailVo goodsDetailVo;

    /**
     * 三方分享参数的VO
     */
    private ShareParamVo shareParamVo;

    /**
     * 分享结果回调的js
     */
    private String jsCallback;

    /**
     * 口令分享的结果
     */
    private CommandShareVo commandShare;

    public CommandShareVo getCommandShare() {
        return commandShare;
    }

    public void setCommandShare(CommandShareVo commandShare) {
        this.commandShare = commandShare;
    }

    /**
     * Returns false until set, since the field is a primitive with no initializer; it does not
     * look at successToast.
     */
    public boolean isNeedSuccessToast() {
        return needSuccessToast;
    }

    public void setNeedSuccessToast(boolean needSuccessToast) {
        this.needSuccessToast = needSuccessToast;
    }

    /**
     * The toast text is independent of the flag above: it may be set while the flag is false, and
     * may be null while the flag is true.
     */
    public String getSuccessToast() {
        return successToast;
    }

    public void setSuccessToast(String successToast) {
        this.successToast = successToast;
    }

    public MiniAppShareVo getMiniAppShare() {
        return miniAppShare;
    }

    public void setMiniAppShare(MiniAppShareVo miniAppShare) {
        this.miniAppShare = miniAppShare;
    }

    /**
     * A separate image URL from posterPicPath and picPath; nothing here falls back from one to
     * another.
     */
    public String getWechatZonePic() {
        return wechatZonePic;
    }

    public void setWechatZonePic(String wechatZonePic) {
        this.wechatZonePic = wechatZonePic;
    }

    public GoodsDetailVo getGoodsDetailVo() {
        return goodsDetailVo;
    }

    public void setGoodsDetailVo(GoodsDetailVo goodsDetailVo) {
        this.goodsDetailVo = goodsDetailVo;
    }

    public ShareParamVo getShareParamVo() {
        return shareParamVo;
    }

    public void setShareParamVo(ShareParamVo shareParamVo) {
        this.shareParamVo = shareParamVo;
    }


    /**
     * The setters store values as given, with no trimming, length check or null check on any of
     * the text fields.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The size and aspect-ratio limits in the field comment are not enforced here; any path or URL
     * string is kept.
     */
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLogParam(String logParam) {
        this.logParam = logParam;
    }

    public void setPosterPicPath(String posterPicPath) {
        this.posterPicPath = posterPicPath;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    /**
     * shareType is a string code; values outside the documented list are accepted and stored.
     */
    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getUrl() {
        return url;
    }

    public String getLogParam() {
        return logParam;
    }

    public String getPosterPicPath() {
        return posterPicPath;
    }

    public String getPanelType() {
        return panelType;
    }

    public String getShareType() {
        return shareType;
    }

    public String getButtonType() {
        return buttonType;
    }

    /**
     * Returns "30" until changed; position and width are strings, so a caller has to parse them
     * into numbers before use.
     */
    public String getTwoDimensionCodeX() {
        return twoDimensionCodeX;
    }

    /**
     * Accepts any string, including non-numeric text or null, which replaces the default "30".
     */
    public void setTwoDimensionCodeX(String twoDimensionCodeX) {
        this.twoDimensionCodeX = twoDimensionCodeX;
    }

    public String getTwoDimensionCodeY() {
        return twoDimensionCodeY;
    }

    public void setTwoDimensionCodeY(String twoDimensionCodeY) {
        this.twoDimensionCodeY = twoDimensionCodeY;
    }

    public String getTwoDimensionCodeW() {
        return twoDimensionCodeW;
    }

    /**
     * Width defaults to "200" and is set apart from the X and Y center points, which both default
     * to "30".
     */
    public void setTwoDimensionCodeW(String twoDimensionCodeW) {
        this.twoDimensionCodeW = twoDimensionCodeW;
    }

    /**
     * Defaults to "#000000"; setting null removes that default rather than restoring it.
     */
    public String getTwoDimensionCodeColor() {
        return twoDimensionCodeColor;
    }

    public void setTwoDimensionCodeColor(String twoDimensionCodeColor) {
        this.twoDimensionCodeColor = twoDimensionCodeColor;
    }

    /**
     * Stored as given; an empty or null value is kept, and nothing here checks that it names an
     * existing function.
     */
    public String getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(String jsCallback) {
        this.jsCallback = jsCallback;
    }
}
