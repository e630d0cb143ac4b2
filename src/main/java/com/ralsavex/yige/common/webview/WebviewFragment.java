/*
 * Hosts one WebView page inside an activity or a web dialog and connects it to native features.
 * Setup runs from onCreateView through initAndAdjust: arguments fill the fields, URL checks set
 * page flags, and init builds a new WebView, appends the tt, zzv and SKU query values and defers
 * the first load to the first layout pass. Page scripts reach native code through the JSCall
 * object, which works through WebviewAPI. Answers go back with callbackJS, often after a login,
 * share, upload or activity result completes. Back and close walk the history, honor per-URL
 * intercept popups and end in closePage, while lifecycle steps report page show, hide, finish and
 * result states to the page's registered callback.
 */
package com.ralsavex.yige.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.dortefen.lego.log.Logger;
import com.dortefen.upload.core.UploadCallback;
import com.dortefen.upload.core.UploadConfig;
import com.dortefen.upload.core.UploadListenerAdapter;
import com.dortefen.upload3.TaskResult;
import com.dortefen.ralsavex.dao.CityInfo;
import com.dortefen.ralsavex.modulebasepageapi.BasePageApi;
import com.dortefen.ralsavex.modulebasepageapi.PageRefreshCallback;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.helper.MediaPathUtils;
import com.ralsavex.base.helper.PageUrlUtils;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.WebDialogInterceptor;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.base.share.framework.ShareManager;
import com.ralsavex.base.share.framework.vo.ShareParamVo;
import com.ralsavex.base.share.model.ShareCallback;
import com.ralsavex.base.share.model.ShareHelper;
import com.ralsavex.base.share.model.SharePlatform;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.base.share.vo.ShareInfoBean;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.imageupload.upload.ImageUploadTask;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.login.vo.ActivityPopWinVo;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.uilib.common.FullScreenPopupWindow;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.CroutonToast;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.dialog.util.ViewInjector;
import com.ralsavex.uilib.image2.ImageSaveHandler;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.statusbar.StatusBarTransparentUtil;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout;
import com.ralsavex.uilib.zzplaceholder.LottiePlaceHolderLayout;
import com.ralsavex.uilib.zzplaceholder.LottiePlaceHolderVo;
import com.ralsavex.uilib.zzplaceholder.PlaceHolderUtil;
import com.ralsavex.uilib.zzplaceholder.RetryListener;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.realpersonauth.vo.PictureResultConfig;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.login.launch.LoginStateReset;
import com.ralsavex.yige.common.login.result.LoginInfoEvent;
import com.ralsavex.yige.common.pay.events.PayJumpEvent;
import com.ralsavex.yige.common.share.ShareInfoFactory;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowResult;
import com.ralsavex.yige.common.ui.custompopwindow.PreviewPopWindow;
import com.ralsavex.yige.common.util.AppEnvironment;
import com.ralsavex.yige.common.util.CalendarUtils;
import com.ralsavex.yige.common.util.FileTaskQueue;
import com.ralsavex.yige.common.util.FileUtils;
import com.ralsavex.yige.common.util.ImageSaver;
import com.ralsavex.yige.common.util.UrlUtil;
import com.ralsavex.yige.common.webview.event.PageResultEvent;
import com.ralsavex.yige.common.webview.event.WebViewDefaultEvent;
import com.ralsavex.yige.common.webview.event.WebViewRecordEvent;
import com.ralsavex.yige.common.webview.event.WebViewTokenEvent;
import com.ralsavex.yige.common.webview.event.WebViewTrackEvent;
import com.ralsavex.yige.common.webview.event.WebViewUrlEvent;
import com.ralsavex.yige.common.webview.event.WebViewUserEvent;
import com.ralsavex.yige.common.webview.event.WebviewLoginEvent;
import com.ralsavex.yige.common.webview.request.ShareCommonRequest;
import com.ralsavex.yige.common.webview.view.WebViewItemPopup;
import com.ralsavex.yige.common.webview.view.ZZProgressWebView;
import com.ralsavex.yige.common.webview.vo.BackInterceptPopVo;
import com.ralsavex.yige.common.webview.vo.BgStyleVo;
import com.ralsavex.yige.common.webview.vo.CalendarResultConfig;
import com.ralsavex.yige.common.webview.vo.GoodsDetailVo;
import com.ralsavex.yige.common.webview.vo.PlatformShareVo;
import com.ralsavex.yige.common.webview.vo.PopWindowItemVo;
import com.ralsavex.yige.common.webview.vo.ShareBaseVo;
import com.ralsavex.yige.common.webview.vo.ShareLinkContentVo;
import com.ralsavex.yige.common.webview.vo.UploadImageVo;
import com.ralsavex.yige.common.webview.vo.UploadVideoVo;
import com.ralsavex.yige.common.webview.vo.VideoResultConfig;
import com.ralsavex.yige.common.webview.vo.WebViewNotifyResult;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页控制器（主WebView）
 */
@ApiModule(group = "fragment",name = "changeMobilePhone")
@RouteParam
public class WebviewFragment extends IWebviewFramgent implements View.OnClickListener, View.OnLongClickListener, WebDialogInterceptor, RetryListener,
        BasePageApi, PageRefreshCallback {
    /**
     * Paths of log files being uploaded; the values are always null and only the keys matter.
     * uploadLog creates the map lazily and adds a key, so a second request for the same path is
     * ignored until its upload completes. The progress and complete callbacks only reach JS while
     * the key is still present, and stopUploadLog drops the whole map.
     */
    private Map<String, String> mUploadingLog;
    /**
     * Shared match-parent params used twice in showCustomView: once for the video view inside the
     * fullscreen holder and once for the holder inside the window's decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Root inflated in onCreateView. init looks up every header view and the WebView container
     * from it, so it must exist before initAndAdjust runs.
     */
    protected View mView;
    /**
     * Bridge object built anew by each initWebview and set to null in onDestroy. Callbacks that
     * can arrive late check it for null before calling back into JS.
     */
    protected WebviewAPI mAPI;
    protected JSUtils mJSUtils;
    /**
     * Replaced on every initWebview. The old instance is first taken out of its container and
     * destroyed.
     */
    private ZZProgressWebView mWebView;
    /**
     * Receives the header copy of each button added by addCommonButton. mInnerButtonContainer gets
     * the inner copy, which is only shown when the URL carries needHideHead=2.
     */
    protected ZZLinearLayout mButtonContainer;
    private ZZLinearLayout mInnerButtonContainer;
    private ZZLinearLayout mInnerOldButtons;
    private ZZRelativeLayout mHeadBar;
    private ZZRelativeLayout mWebViewContainer;
    private LottiePlaceHolderLayout mLottiePlaceHolderLayout;

    /**
     * Set by showReportMomentButton and cleared, together with the type, by resetLeftButton. The
     * type is 0 with no left button, TOP_LEFT_BUTTON_SEARCH_TYPE after showSearchBtn and
     * TOP_LEFT_BUTTON_REPORT_TYPE after showReportMomentButton.
     */
    private Object[] mTopLeftParams;
    private int mTopLeftButtonType = 0;
    private static final int TOP_LEFT_BUTTON_SEARCH_TYPE = 1;
    private static final int TOP_LEFT_BUTTON_REPORT_TYPE = 2;
    private ZZImageView mBackBtn;
    private ZZImageView mCloseBtn;
    private ZZImageView mInnerBack;
    /**
     * Request codes sent with started pages and matched in onActivityResult. Codes without their
     * own case there, such as SELECTED_PIC_REQUEST_CODE and SELECTED_PIC_OR_VIDEO_REQUEST_CODE,
     * fall through to dealFromSelectePicPage.
     */
    public static final int SELECTED_PIC_REQUEST_CODE = 1;
    public static final int TAKE_PICTURE_RESULT_CODE = 2;
    public static final int TAKE_VIDEO_RESULT_CODE = 3;
    public static final int TAKE_ID_CARD_RESULT_CODE = 4;
    public static final int SELECTED_PIC_OR_VIDEO_REQUEST_CODE = 6;
    public static final int WRITE_SETTING_REQUEST_CODE = 7;
    public static final int SELECT_PICTURE_V2_REQUEST_CODE = 8;
    public static final int COMMUNITY_PUBLISH_REQUEST_CODE = 10;
    /**
     * Share option values. setRightButtonStyle compares the share button type against the literals
     * "icon" and "label" directly rather than through these constants.
     */
    public static final String SHARE_ALL_CHANNEL = "allChannel";
    public static final String SHARE_BTN_TYPE_ICON = "icon";
    private static final String SHARE_BTN_TYPE_LABEL = "label";
    public static final String SHARE_ONLY_WEIXIN = "onlyWeixin";
    public static final String SHARE_TYPE_COMMON = "common";
    public static final String SHARE_TYPE_POSTER = "poster";
    private ZZTextView mTitleView;

    public String mVideoBitrate;
    private ZZImageView mLeftBtn;
    private ZZTextView mRightBtn;
    private ZZImageView mInnerClose;
    private ZZLinearLayout mInnerBackLayout;

    /**
     * Route parameters. The router annotation and initParam can both fill these fields; initParam
     * only overwrites one when its key is present in the arguments.
     */
    @RouteParam(name = "EXTEND_PARCELABLE_DATA")
    private Parcelable mParcelable;
    @RouteParam(name = "suMetric")
    private String mSuMetric;
    @RouteParam(name = "init_from")
    private String mReportFrom;

    private ZZImageView mInnerLeftBtn;
    private ZZTextView mInnerRightBtn;
    /**
     * Loading dialog shown by onCreate when needDialog is set. It becomes null when the dialog's
     * own callback fires or after closeLoadingDialog closes it, so a second close does nothing.
     */
    private DialogPage closableLoadingDialog;
    /**
     * True only when the URL carries needHideHead=2 and the status bar could be made transparent;
     * isStatusBarSupportTransparent returns it.
     */
    private boolean statusBarSupportTransparent;
    private FrameLayout fullscreenContainer;
    /**
     * Non-null while a page element is shown full screen through the chrome client. back() checks
     * it first and leaves full screen instead of navigating.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Object exposed to page scripts under the interface name set in initWebview. It forwards
     * their calls to mAPI and mJSUtils.
     */
    private JSCall jsCall;

    /**
     * Set by setPictureResultConfig and handed to WebviewMediaResultHandler when a photo, ID card
     * or album result comes back in onActivityResult.
     */
    private PictureResultConfig mPictureResultConfig;

    private VideoResultConfig mVideoResultConfig;
    /**
     * One callback shared by every share path in this fragment. Each outcome becomes a JS callback
     * with outer code "0" and an inner code: -200 when sharing is cancelled before a platform was
     * picked, -1 for cancel or failure, and 0 for success. The traces report the platform enum's
     * ordinal as the channel.
     */
    private ShareCallback shareCallBack = new ShareCallback() {
        @Override
        public void beforeShareCancel(ShareInfoProxy shareInfoProxy) {
            // Only a cancel with no platform chosen yet is reported here. A cancel after a
            // platform was picked arrives through onCancel instead.
            if (shareInfoProxy.getPlatform() == null) {
                if (mAPI == null) {
                    return;
                }
                String callback = shareInfoProxy.shareContent.getJsCallback();
                mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("-200", "分享前取消"));
            }
        }

        @Override
        public void onPreShare(ShareInfoProxy shareInfoProxy) {

        }

        @Override
        public void onPostShare(ShareInfoProxy shareInfoProxy) {

        }

        @Override
        public void onCancel(ShareInfoProxy shareInfoProxy) {
            String logParam = shareInfoProxy.shareContent.getLogParam();
            String callback = shareInfoProxy.shareContent.getJsCallback();
            // The cancel trace needs a platform, but the JS callback below is sent either way.
            if (shareInfoProxy.getPlatform() != null) {
                LegoUtil.traceParams("ZHUANZHUANM", "SHARECANCEL", "channel", String.valueOf(shareInfoProxy.getPlatform().ordinal()), "logParam", TextUtils.isEmpty(logParam) ? "" : logParam);
            }
            if (mAPI != null) {
                mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("-1", "分享取消"));
            }
        }

        @Override
        public void onComplete(ShareInfoProxy shareInfoProxy) {
            String logParam = shareInfoProxy.shareContent.getLogParam();
            String callback = shareInfoProxy.shareContent.getJsCallback();
            LegoUtil.traceParams("ZHUANZHUANM", "SHARESUCCESS", "channel", String.valueOf(shareInfoProxy.getPlatform().ordinal()), "logParam", TextUtils.isEmpty(logParam) ? "" : logParam);
            if (mAPI != null) {
                mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("0", "分享成功"));
            }
        }

        @Override
        public void onError(ShareInfoProxy shareInfoProxy, String s) {
            String logParam = shareInfoProxy.shareContent.getLogParam();
            String callback = shareInfoProxy.shareContent.getJsCallback();
            LegoUtil.traceParams("ZHUANZHUANM", "SHAREFAIL", "channel", String.valueOf(shareInfoProxy.getPlatform().ordinal()), "logParam", TextUtils.isEmpty(logParam) ? "" : logParam);
            if (mAPI != null) {
                mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("-1", "分享失败"));
            }
        }
    };

    /**
     * Handler for image save results, created by getSaveImageHandler on first use.
     */
    private ImageSaveHandler mSaveImageHandler;

    /**
     * Shows the popup described by the POP_WIN_DATA argument. It needs an attached activity and
     * pop data with both a URL and a picture. Only target page 4 shows a dialog; any other value
     * shows nothing. Closing the popup is traced for position -1 and a click for position 1; other
     * positions are not traced.
     */
    private void showActivityPopWin() {
        if (getActivity() == null) {
            return;
        }

        if (mActivityPopWinVo == null || TextUtils.isEmpty(mActivityPopWinVo.getUrl()) || TextUtils.isEmpty(mActivityPopWinVo.getPic())) {
            return;
        }
        switch (mActivityPopWinVo.getActivityTargetPage()) {
            case 4:
                PreviewPopWindow.showWebDialog(getActivity().getSupportFragmentManager(), mActivityPopWinVo.getPic(), mActivityPopWinVo.getUrl(), new PopWindowCallback() {
                    @Override
                    public void callback(PopWindowResult result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getPosition() == -1) {
                            LegoUtil.traceParams("pageActive", "activeClickClose");
                        } else if (result.getPosition() == 1) {
                            LegoUtil.traceParams("pageActive", "activeClick");
                        }
                    }

                    // The overload with an option argument does nothing here; only the
                    // one-argument callback traces clicks.
                    public void callback(PopWindowResult result, int option) {

                    }
                });
                LegoUtil.traceParams("pageActive", "activePopWin");
                break;
        }
    }

    /**
     * 获取TT的url
     */
    private String getTTToUrl(String targetUrl) {
        // Returns only the query suffix, not a whole URL: "&tt=" when the target already has a
        // '?', else "?tt=". For target "p?a=1" and token "X" the result is "&tt=X". An empty
        // target or an empty token gives "".
        String ttUrl = "";
        if (!TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(mTimeToken)) {
            ttUrl = targetUrl.contains("?") ? "&tt=" + mTimeToken : "?tt=" + mTimeToken;
        }
        return ttUrl;
    }

    /**
     * 获取应用版本号的url
     */
    private String getVersionToUrl(String targetUrl) {
        // Follows the same rule for the app version, but the version itself is not checked. With
        // an empty mAppVersion and target "p" the result is "?zzv=".
        String versionUrl = "";
        if (!TextUtils.isEmpty(targetUrl)) {
            versionUrl = targetUrl.contains("?") ? "&zzv=" + mAppVersion : "?zzv=" + mAppVersion;
        }
        return versionUrl;
    }

    /**
     * 获取拼接SKU的URL
     */
    private String getSKUToUrl(String targetUrl) {
        // mSKU is appended as given, so it must already be a key=value fragment. For target
        // "p?a=1" and mSKU "k=v" the result is "&k=v".
        String skuUrl = "";
        if (!TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(mSKU)) {
            skuUrl = targetUrl.contains("?") ? "&" + mSKU : "?" + mSKU;
        }
        return skuUrl;
    }

    /**
     * Starts as the route or argument URL. init rewrites it with the tt, zzv, SKU, webview,
     * suMetric and init_from values, and later reloads use the rewritten form.
     */
    @RouteParam(name = "url")
    private String mUrl;
    /**
     * Copy of the URL taken in initParam before init appends any parameters.
     * transferInfoToWebDialog matches close requests against this form.
     */
    private String mInputOriginalUrl;
    @RouteParam(name = "title")
    private String mTitle = "";
    /**
     * Device id followed by the current time in milliseconds, regenerated on every initAndAdjust.
     * It is sent as the tt query value. It also tags login events, so
     * onEventMainThread(WebViewDefaultEvent) can tell that this instance started the login.
     */
    private String mTimeToken = "";
    private String mAppVersion = "";
    private String mSKU = "";
    private String mYpJson = "";
    /**
     * Argument value handed to the WebView's image load mode in initWebview. initViewByUrlParam
     * later replaces it with the disableLazyImage value read from the final URL.
     */
    private String disableLazyImage = null;
    @RouteParam(name = "USE_HTML_TITLE")
    private boolean useHtmlTitle;
    /**
     * -1 means no result. realClose passes any other value to the activity's setResult before
     * closing.
     */
    @RouteParam(name = "RESULT_CODE")
    private int mResultCode = -1;
    /**
     * Set by adjustNeedSingleTask. When true, this page closes itself on a WebViewUrlEvent from
     * another single-task instance.
     */
    private boolean isSingleTask = false;
    private final String SHOULD_OVERRIDE_PHOTO = "shouldOverride";

    /**
     * Current URL of the inner WebView, which differs from mUrl after in-page navigation; null
     * before the WebView exists. It is the key for JsCallbackCache, and the back intercept map
     * uses the same value.
     */
    @Override
    public String getLoadUrl() {
        if (mWebView != null && mWebView.getOrignalWebView() != null) {
            return mWebView.getOrignalWebView().getUrl();
        }
        return null;
    }

    /**
     * When false, realBack skips history navigation and closes the page.
     */
    @RouteParam(name = "goback")
    private boolean needGoBack = true;
    private boolean needShowOpenGPSPop = false;
    private boolean isNeedOpenGPS;
    /**
     * When non-empty, onPageStateFinish posts a PayJumpEvent carrying this value as its from
     * field.
     */
    @RouteParam(name = "needConfirmPay")
    private String confirmPayResult;

    /**
     * Read by the host through isCanSlideBack. disableSlideBack can only turn it off, and nothing
     * here turns it back on.
     */
    @RouteParam(name = "canSlideBack")
    private boolean canSlideBack = true;

    public boolean isCanSlideBack() {
        return canSlideBack;
    }

    @Override
    public void disableSlideBack() {
        canSlideBack = false;
    }

    /**
     * Set during initParam from the needHideHead argument "1", before init applies it to the
     * header visibility.
     */
    private boolean isHideHeadBar = false;
    public void setHideHeadbar() {
        isHideHeadBar = true;
    }

    /**
     * Returns false when the header has not been looked up yet, so callers can tell that nothing
     * changed.
     */
    @Override
    public boolean setHeadBarVisible(boolean isVisible) {
        if (mHeadBar == null) {
            return false;
        }
        if (isVisible) {
            mHeadBar.setVisibility(View.VISIBLE);
        } else {
            mHeadBar.setVisibility(View.GONE);
        }
        return true;
    }

    @RouteParam(name = "dialogBgColor")
    private String dialogBgColor;
    @RouteParam(name = "dialogBgText")
    private String dialogBgText;
    @RouteParam(name = "dialogBgTextColor")
    private String dialogTextColor;
    @RouteParam(name = "dialogBgImage")
    private String dislogBgImage;
    @RouteParam(name = "dialogBgImageFull")
    private String dislogBgImageFull;
    /**
     * Consumed once in onCreate. It is reset before the dialog is built, so a later onCreate on
     * the same instance shows no second loading dialog.
     */
    @RouteParam(name = "needDialog")
    private boolean needDialog;
    @RouteParam(name = "EXTEND_SERIALIZABLE_DATA")
    private Serializable mSerializable;
    public WebviewAPI getAPI() {
        return mAPI;
    }

    /**
     * Shows a closable loading dialog over the page. When the helper reports dislogBgImageFull as
     * null or empty, the dialog gets no exit animation and closeLoadingDialog later uses close();
     * otherwise an exit animation is set and dismissRequested is used. A negative callback
     * position finishes the host activity with no transition animation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needDialog) {
            needDialog = false;
            DialogConfig config;
            boolean isBg = AppUtils.getCommonHelper().isNullOrEmpty(dislogBgImageFull, false);
            if (isBg) {
                config = new DialogConfig().setAnimateContentEnter(false).
                        setAnimateContentExit(false).
                        setSlideAnimation(true).setPosition(0);
            } else {
                config = new DialogConfig().setAnimateContentEnter(false).
                        setAnimateContentExit(true).
                        setContentExitAnim(R.anim.be).setBgExitAnim(R.anim.be).
                        setSlideAnimation(true).setPosition(0);
            }
            closableLoadingDialog = DialogManager.create().setDialogType("WebviewLoadingDialog")
                    .setLayoutParams(config)
                    .setDataRequest(new DialogBuilder().setData(new BgStyleVo().setColor(getDialogColor()).setText(getDialogBgText()).
                    setTextColor(getDialogTextColor()).setBgImageUrlFullScreen(dislogBgImageFull).setPicName(getDialogBgImage())))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            super.callback(result);
                            closableLoadingDialog = null;
                            if(result != null && result.getPosition() < 0 && getActivity() != null) {
                                getActivity().finish();
                                getActivity().overridePendingTransition(0, 0);
                            }
                        }
                    }).show(getFragmentManager());
        }
    }
    /**
     * Picks the closing call with the same image test used when onCreate built the dialog. It then
     * drops the reference so the dialog's own callback and later calls find nothing to close.
     */
    @Override
    public void closeLoadingDialog() {
        if (closableLoadingDialog != null) {
            boolean isBg = AppUtils.getCommonHelper().isNullOrEmpty(dislogBgImageFull, false);
            if (isBg) {
                closableLoadingDialog.close();
            } else {
                closableLoadingDialog.dismissRequested();
            }

            closableLoadingDialog = null;
        }
    }

    /**
     * Adds a missing '#' before parsing and keeps the prefixed value in the field, so "ff0000"
     * becomes "#ff0000". A null or unparsable value makes parseColor throw, and the resource color
     * is returned instead.
     */
    private int getDialogColor() {
        try {
            if (dialogBgColor != null && !dialogBgColor.startsWith("#")) {
                dialogBgColor = "#" + dialogBgColor;
            }
            return Color.parseColor(dialogBgColor);
        } catch (Throwable ignored) {
            return getResources().getColor(R.color.cy);
        }
    }

    /**
     * Applies the same prefixing, parsing and resource fallback as getDialogColor to the dialog
     * text color.
     */
    private int getDialogTextColor() {
        try {
            if (dialogTextColor != null && !dialogTextColor.startsWith("#")) {
                dialogTextColor = "#" + dialogTextColor;
            }
            return Color.parseColor(dialogTextColor);
        } catch (Throwable ignored) {
            return getResources().getColor(R.color.kt);
        }
    }

    private String getDialogBgImage() {
        try {
            return dislogBgImage;
        } catch (Throwable ignored) {
            return "";
        }
    }
    private String getDialogBgText() {
        try {
            return dialogBgText;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Registers with the event bus before setup. The WebViewUrlEvent that adjustNeedSingleTask may
     * post during setup also reaches this instance, which ignores it because the id is its own.
     * The ApiRouter and CallerClient registrations are undone in onDestroyView, the event bus one
     * only in onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        EventManager.register(this);
        mView = inflater.inflate(R.layout.ed, container, false);
        mView.setFitsSystemWindows(false);
        Logger.debug("asdf","Welcome to new WebviewFragment!");
        initAndAdjust();
        ApiRouter.getInstance().register(this);
        CallerClient.getInstance().register(this);

        return mView;
    }

    /**
     * The order matters. The token and version must exist before init builds the query, initParam
     * must fill mUrl before the adjust checks read it, and adjustNeedSingleTask depends on the
     * isYouPin flag set just before it. Each adjust step only ever sets its flag to true, so a
     * second run never clears one.
     */
    private void initAndAdjust() {
        mTimeToken = AppUtils.getDisplayProvider().getDeviceId() + String.valueOf(System.currentTimeMillis());
        mAppVersion = AppEnvironment.getAppVersion();
        initParam();
        adjustYouPin();
        adjustGuoGuo();
        adjustZhiMa();
        adjustNeedSingleTask();
        init();
        monitorKeyBoardHeight();
    }

    /**
     * Reruns the whole setup for a new URL: a new token and a fresh WebView, bridge and clients.
     * It is skipped while hasCancelCallback reports true.
     */
    public void checkAndRefreshUrl(String url) {
        if (hasCancelCallback()) {
            return;
        }
        this.mUrl = url;
        initAndAdjust();
    }

    /**
     * Pauses the WebView and reports pageState 2 to the page's registered callback.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
        onPageStateHide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiRouter.getInstance().unregister(this);
        CallerClient.getInstance().unregister(this);
    }

    /**
     * Init params from activity.
     */
    protected void initParam() {
        // Copies only the keys that are present, so absent keys keep route-injected or default
        // values. useHtmlTitle is read from the arguments only while it is still false, so a true
        // value set by the router wins. needHideHead hides the header only for the string "1".
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("url")) {
            mUrl = bundle.getString("url");
            Logger.debug("asdf","传入的网页地址：" + mUrl);
        }
        // Taken before init appends any parameters, and taken again on every initAndAdjust.
        mInputOriginalUrl = mUrl;
        if (bundle.containsKey("title")) {
            mTitle = bundle.getString("title");
            Logger.debug("asdf","传入的网页标题：" + mTitle);
        }
        if (!useHtmlTitle && bundle.containsKey("USE_HTML_TITLE")) {
            useHtmlTitle = bundle.getBoolean("USE_HTML_TITLE", false);
        }
        if (bundle.containsKey("POP_WIN_DATA")) {
            mActivityPopWinVo = (ActivityPopWinVo) bundle.getSerializable("POP_WIN_DATA");
            if (mActivityPopWinVo != null) {
                Logger.debug("asdf","传入的弹窗数据：" + mActivityPopWinVo.toString());
            }
        }
        if (bundle.containsKey("RESULT_CODE")) {
            mResultCode = bundle.getInt("RESULT_CODE");
            Logger.debug("asdf","传入的resultCode：" + mResultCode);
        }
        if (bundle.containsKey("EXTEND_PARCELABLE_DATA")) {
            mParcelable = bundle.getParcelable("EXTEND_PARCELABLE_DATA");
            if (mParcelable != null) {
                Logger.debug("asdf","传入的序列化数据：" + mParcelable.toString());
            }
        }

        if (bundle.containsKey("EXTEND_SERIALIZABLE_DATA")) {
            mSerializable = bundle.getSerializable("EXTEND_SERIALIZABLE_DATA");
            if (mSerializable != null) {
                Logger.debug("asdf","传入的序列化数据：" + mSerializable.toString());
            }
        }

        if(bundle.containsKey("SKU")){
            mSKU = bundle.getString("SKU");
            Logger.debug("asdf","传入的SKU：" + mSKU);
        }
        if (bundle.containsKey("suMetric")) {
            mSuMetric = bundle.getString("suMetric");
            ZLog.debugFormat("suMetric=%s", mSuMetric);
        }
        if (bundle.containsKey("init_from")) {
            mReportFrom = bundle.getString("init_from");
            ZLog.debugFormat("mReportFrom=%s", mReportFrom);
        }
        if (bundle.containsKey("needHideHead") && "1".equals(bundle.getString("needHideHead"))) {
            setHideHeadbar();
        }
        if (bundle.containsKey("disableLazyImage")) {
            disableLazyImage = bundle.getString("disableLazyImage");
        }
    }

    /**
     * Sets isYouPin when the URL starts with either of two string resources and also contains
     * either of two others. The flag is never cleared here.
     */
    private void adjustYouPin() {
        if (isYouPin) {
            return;
        }
        if (!TextUtils.isEmpty(mUrl) && (mUrl.startsWith(AppUtils.getApplicationProvider().getString(R.string.pn)) || mUrl.startsWith(AppUtils.getApplicationProvider().getString(R.string.po))) && (mUrl.contains(AppUtils.getApplicationProvider().getString(R.string.pk)) || mUrl.contains(AppUtils.getApplicationProvider().getString(R.string.pl)))) {
            isYouPin = true;
        }
    }
    /**
     * Sets isGuoGuo for URLs starting with one string resource. With it set,
     * shouldOverrideUrlLoading lets the WebView load every link itself.
     */
    private void adjustGuoGuo() {
        if (isGuoGuo) {
            return;
        }
        if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith(AppUtils.getApplicationProvider().getString(R.string.eu))) {
            isGuoGuo = true;
        }
    }
    /**
     * Sets isZhiMa for URLs starting with either of two string resources. With it set, realBack
     * closes the page instead of walking the WebView history.
     */
    private void adjustZhiMa() {
        if (isZhiMa) {
            return;
        }
        if (!TextUtils.isEmpty(mUrl) &&
                (mUrl.startsWith(AppUtils.getApplicationProvider().getString(R.string.pp)) || mUrl.startsWith(AppUtils.getApplicationProvider().getString(R.string.pq)))) {
            isZhiMa = true;
        }
    }
    /**
     * Only isYouPin pages become single task. The broadcast carries this instance's toString, so
     * every other single-task page that receives it closes, while this one ignores its own event.
     */
    private void adjustNeedSingleTask() {
        if (isSingleTask) {
            return;
        }
        if (isYouPin) {
            isSingleTask = true;
            closePreSingleTask();
        }
    }

    /**
     * Binds header views and listeners, builds a new WebView with its clients, then rewrites mUrl
     * and defers the actual load. Header visibility is set here from isHideHeadBar, but
     * initViewByUrlParam may hide the header again based on the URL.
     */
    private void init() {
        mHeadBar = (ZZRelativeLayout) mView.findViewById(R.id.a6i);
        mBackBtn = (ZZImageView) mView.findViewById(R.id.dg);
        mCloseBtn = (ZZImageView) mView.findViewById(R.id.fp);
        mInnerBack = (ZZImageView) mView.findViewById(R.id.o6);
        mInnerClose = (ZZImageView) mView.findViewById(R.id.o9);
        mRightBtn = (ZZTextView) mView.findViewById(R.id.a1_);
        mLeftBtn = (ZZImageView) mView.findViewById(R.id.q_);
        mInnerRightBtn = (ZZTextView) mView.findViewById(R.id.ob);
        mInnerLeftBtn = (ZZImageView) mView.findViewById(R.id.o_);
        mTitleView = (ZZTextView) mView.findViewById(R.id.bq);
        mButtonContainer = (ZZLinearLayout) mView.findViewById(R.id.er);
        mInnerButtonContainer = (ZZLinearLayout) mView.findViewById(R.id.o8);
        mInnerOldButtons = (ZZLinearLayout) mView.findViewById(R.id.oa);
        mInnerBackLayout = (ZZLinearLayout) mView.findViewById(R.id.o7);

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mInnerBack.setOnClickListener(this);
        mInnerClose.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mInnerRightBtn.setOnClickListener(this);
        mInnerLeftBtn.setOnClickListener(this);
        mHeadBar.setVisibility(isHideHeadBar ? View.GONE : View.VISIBLE);
        setTitle(mTitle);
        initWebview();
        setClient();
        showActivityPopWin();

        // Builds one query fragment from the token, version and SKU, joined with '&'. With token
        // "D1", version "7.1" and SKU "k=v" the fragment is "tt=D1&zzv=7.1&k=v". With an empty
        // token it starts at "zzv=7.1".
        String tt = "";
        if (!TextUtils.isEmpty(mTimeToken)) {
            tt = "tt=" + mTimeToken;
        }
        if(!TextUtils.isEmpty(mAppVersion)) {
            if(TextUtils.isEmpty(tt)) {
                tt = tt + "zzv=" + mAppVersion;
            } else {
                tt = tt + "&zzv=" + mAppVersion;
            }
        }
        if(!TextUtils.isEmpty(mSKU)) {
            if(TextUtils.isEmpty(tt)) {
                tt = tt + this.mSKU;
            } else {
                tt = tt + "&" + this.mSKU;
            }
        }
        // webview=zzn is always appended. suMetric and init_from are added only when the URL does
        // not carry them already.
        mUrl = UrlUtil.addParam(mUrl, tt);
        mUrl = UrlUtil.addParam(mUrl, "webview=zzn");
        if (!TextUtils.isEmpty(mSuMetric)) {
            mUrl = UrlUtil.addParamIfAbsent(mUrl, "suMetric", mSuMetric);
        }
        if (!TextUtils.isEmpty(mReportFrom)) {
            mUrl = UrlUtil.addParamIfAbsent(mUrl, "init_from", mReportFrom);
        }
        BuglyLog.d("WebviewFragment", "init:" + mUrl);

        initViewByUrlParam(mUrl);

        ZLog.verbose("webLog start load url:" + mUrl);

        // The first load waits for the WebView's first global layout, and the listener removes
        // itself so the load happens once. A non-empty webFormRequest is rendered directly as
        // HTML, with mUrl as base and history URL; in that case no request for mUrl is made and no
        // domain trace is sent.
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (mWebView != null) {
                    if (TextUtils.isEmpty(webFormRequest)) {
                        loadUrl(mUrl);
                        checkUrlAndSendLog(mUrl);
                    } else {
                        mWebView.getOrignalWebView().loadDataWithBaseURL(mUrl, webFormRequest, "text/html", "UTF-8", mUrl);
                    }
                    // Cached JS callbacks for the WebView's current URL are delivered here as well
                    // as in onResume.
                    loadCallBackCache();
                    mWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * Traces the URL with its query removed when it does not start with the expected domain
     * prefix. A null URL throws inside the try and only logs a warning.
     */
    private void checkUrlAndSendLog(String mUrl) {
        try {
            if (!mUrl.startsWith("https://m.secondhand.example")) {
                LegoUtil.traceParams("ZHUANZHUANM", "actionNoNewDomainM", "url", mUrl.split("\\?")[0]);
            }
        } catch (Exception e) {
            ZLog.warn(e.getMessage());
        }
    }
    /**
     * The needHideHead checks are plain substring tests on the whole URL. Value 1 only hides the
     * header. Value 2 also tries a transparent status bar and shows the inner back button, back
     * layout and both inner button rows, each pushed down by the status bar height. Any other URL
     * hides all the inner overlays.
     */
    private void initViewByUrlParam(String mUrl) {
        if (mUrl == null) {
            return;
        }
        if (mUrl.contains("needHideHead=1")) {
            mHeadBar.setVisibility(View.GONE);
        }
        if (mUrl.contains("needHideHead=2")) {
            mHeadBar.setVisibility(View.GONE);
            statusBarSupportTransparent = StatusBarTransparentUtil.trySetTransparent(getActivity());
            mInnerBackLayout.setVisibility(View.VISIBLE);
            mInnerBack.setVisibility(View.VISIBLE);
            mInnerButtonContainer.setVisibility(View.VISIBLE);
            mInnerOldButtons.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mInnerBackLayout
                    .getLayoutParams();
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
            mInnerBackLayout.setLayoutParams(params);
            params = (ViewGroup.MarginLayoutParams) mInnerButtonContainer
                    .getLayoutParams();
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
            mInnerButtonContainer.setLayoutParams(params);
            params = (ViewGroup.MarginLayoutParams) mInnerOldButtons
                    .getLayoutParams();
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
            mInnerOldButtons.setLayoutParams(params);
        } else {
            mInnerBack.setVisibility(View.GONE);
            mInnerClose.setVisibility(View.GONE);
            mInnerButtonContainer.setVisibility(View.GONE);
            mInnerOldButtons.setVisibility(View.GONE);
            mInnerBackLayout.setVisibility(View.GONE);
        }
        // The URL's disableLazyImage value replaces the one from the arguments that initWebview
        // applied. With no such parameter, the mode gets whatever getParam returns for a missing
        // key.
        String disableLazy = UrlParamUtil.getParam(mUrl, "disableLazyImage");
        mWebView.setImageLoadMode(disableLazy);
    }

    /**
     * Closes this page when it is single task and another instance announced itself. An event from
     * this instance carries its own toString and is ignored. Nothing happens while the activity is
     * finishing.
     */
    public void onEventMainThread(WebViewUrlEvent event) {
        Logger.debug("asdf","收到保持单例事件");
        if(getActivity() == null || getActivity().isFinishing() ) {
            return;
        }
        if(event != null) {
            String url = event.getUrl();
            if(isSingleTask && !StringUtils.isNullOrEmpty(url)) {
                if(!url.equals(this.toString())) {
                    closePage();
                }
            }
        }
    }

    private void closePreSingleTask() {
        WebViewUrlEvent event = new WebViewUrlEvent();
        event.setUrl(this.toString());
        EventManager.post(event);
    }

    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Asked (PageRefreshCallback) when a login or a share has been started: loads the page again.
     */
    @Override
    public void refresh() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> loadUrl(mUrl));
        }
    }

    public ZZProgressWebView getWebview() {
        return mWebView;
    }

    // 初始化Webview
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
    private void initWebview() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        final Handler handler = new Handler();
        mWebViewContainer = (ZZRelativeLayout) mView.findViewById(R.id.aaz);
        if (mWebView != null) {
            mWebViewContainer.removeView(mWebView);
            removeWebview();
        }
        mWebView = new ZZProgressWebView(getActivity());
        mWebViewContainer.addView(mWebView);
        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWebView.setLayoutParams(layoutParams);
        mWebView.setImageLoadMode(disableLazyImage);
        mAPI = new WebviewAPI(this);
        mJSUtils = new JSUtils();
        jsCall = new JSCall(mAPI, mJSUtils);

        if (mWebView.getOrignalWebView() == null) {
            return;
        }
        // Page scripts reach native code through this name. Long clicks on the WebView go to
        // onLongClick for image saving.
        mWebView.getOrignalWebView().addJavascriptInterface(jsCall, "ralsavexMApplication");
        mWebView.getOrignalWebView().setLongClickable(true);
        mWebView.getOrignalWebView().setOnLongClickListener(this);
        mJSUtils.setWebView(mWebView.getOrignalWebView());
        mJSUtils.setHandler(handler);

        // Preloads the domain list that shouldSyncCookie consults before each load decides whether
        // to sync or clear cookies.
        WebDomainResolver.getInstance().preloadWhiteList();
    }

    /**
     * Attaches the placeholder layout over the inner WebView with this fragment as retry listener,
     * so the placeholder's retry action runs onRetry. It relies on initWebview having created
     * mWebView during onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mWebView.getOrignalWebView() != null) {
            mLottiePlaceHolderLayout = new LottiePlaceHolderLayout(getContext());
            LottiePlaceHolderVo vo = new LottiePlaceHolderVo();
            vo.setEmptyText(AppUtils.getApplicationProvider().getString(R.string.ge));
            mLottiePlaceHolderLayout.setLottiePlaceHolderVo(vo);
            mLottiePlaceHolderLayout.setPlaceHolderBackgroundColor(Color.WHITE);
            PlaceHolderUtil.attach(mWebView.getOrignalWebView(), mLottiePlaceHolderLayout, this);
        }
    }

    // 业务层处理回调JS
    public void onEventMainThread(WebViewTokenEvent event) {
        if (event == null) {
            return;
        }
        if (event.getJsToken() != null) {
            mAPI.callbackJS(event.getJsToken(), "0", mAPI.getJSParamMap("0", "业务方回调"));
        }
    }

    // 登陆回调
    public void onEventMainThread(LoginInfoEvent event) {
        if (event == null) {
            return;
        }
        if ((toString() + M_LOGIN).equals(event.getLoginToken())) {
            String jsCallback = "";
            if (event.getObjects() != null) {
                jsCallback = (String) event.getObjects();
            }
            if(TextUtils.isEmpty(jsCallback)) {
                loadUrl(mUrl);
                return;
            }

            String resultCode = "-1";
            if (event.isLoginSuccess()) {
                resultCode = "0";
            }
            if (mAPI != null) {
                String url = mUrl;
                try {
                    url = getWebview().getOrignalWebView().getUrl();
                } catch (Exception e) {
                }
                if (WebDomainResolver.getInstance().shouldSyncCookie(url)) {
                    LoginInfoManager.syncCookies(AppEnvironment.getContext(), url);
                } else {
                    LoginInfoManager.clearCookies(AppEnvironment.getContext(), url);
                }
                Map<String, String> paramMap = mAPI.getJSParamMap(resultCode, "0".equals(resultCode) ? "登录成功" : "登录失败", "cookie",  LoginInfoManager.getCookieString());
                mAPI.callbackJS(jsCallback, "0", paramMap);
            }
        }
    }

    /**
     * Suffix appended to this instance's toString to build the login token.
     * onEventMainThread(LoginInfoEvent) compares against the same concatenation.
     */
    private final String M_LOGIN = "m_login";


    // 登录
    private void login(String callback) {
        Logger.debug("asdf","已经是登录状态，直接回调JS");
        if (mAPI != null) {
            mAPI.callbackJS(callback, "0",
                    mAPI.getJSParamMap("0", "登录成功", "cookie", LoginInfoManager.getCookieString()));
        }
    }

    /**
     * An empty path is answered at once with code 0 and an empty url. Otherwise the path becomes a
     * key in mUploadingLog and is queued, and progress reports code 1 with the percent. On
     * completion the local file is deleted whatever the result and the key is removed. The page
     * gets code 0 with the uploaded url only when the task code is 0 and the url is non-empty,
     * else -300. isCancelled always returns false, so stopping relies on FileTaskQueue.cancel.
     */
    public void uploadLog(String url, final String callback) {
        if(TextUtils.isEmpty(url)) {
            mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("0", "", "url", ""));
            return;
        }
        if (mUploadingLog == null) {
            mUploadingLog = new HashMap<>();
        }
        if (mUploadingLog.containsKey(url)) {
            return;
        }
        mUploadingLog.put(url, null);
        final UploadConfig config = UploadConfig.builder(AppEnvironment.getContext())
                .setListener(new UploadCallback() {
                    @Override
                    public void progress(String path, long loadedBytes, long totalBytes, float percent) {
                        if (mUploadingLog != null && mUploadingLog.containsKey(path) && mAPI != null) {
                            mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("1", "正在上传日志", "progress", String.valueOf(percent)));
                        }
                    }

                    @Override
                    public void complete(@NonNull TaskResult task) {
                        if (task == null)
                            return;

                        FileUtils.deleteAndGetSize(task.getAbsolutePath());
                        if (mUploadingLog != null && mUploadingLog.containsKey(task.getAbsolutePath())) {
                            mUploadingLog.remove(task.getAbsolutePath());
                            if (mAPI == null) {
                                return;
                            }
                            if (task.getCode() == 0 && task != null && !TextUtils.isEmpty(task.getUrl())) {
                                mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("0", "日志上传成功", "url", task.getUrl()));
                            } else {
                                mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("-300", "日志上传失败"));
                            }
                        }
                    }

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                })
                .setClient(HttpClientProvider.getClient())
                .setHeaders(LoginInfoManager.getRequestHeaders())
                .setDebug(!EnvConfig.RELEASE)
                .build();
        FileTaskQueue.enqueue(url, config);
    }
    /**
     * Cancels every queued log upload and drops the map. Callbacks that still arrive afterwards
     * find no key and send nothing to the page.
     */
    private void stopUploadLog() {
        if (mUploadingLog == null || mUploadingLog.isEmpty()) {
            return;
        }
        for (String url : mUploadingLog.keySet()) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            FileTaskQueue.cancel(url);
        }
        mUploadingLog = null;
    }

    /**
     * Resumes the WebView, delivers any cached JS callback for the current URL and reports
     * pageState 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        loadCallBackCache();
        onPageStateShow();
    }

    /**
     * Delivers a cached result once. The callback, its params and the current URL must all be
     * non-empty, and the entry is removed right after the call.
     */
    private void loadCallBackCache() {
        String loadUrl = getLoadUrl();
        String jsCallback = JsCallbackCache.getInstance().getCallback(loadUrl);
        String jsParams = JsCallbackCache.getInstance().getParams(loadUrl);
        if(!TextUtils.isEmpty(jsCallback)
                && !TextUtils.isEmpty(jsParams)
                && !TextUtils.isEmpty(loadUrl)) {
            callJS(jsCallback,"0",jsParams);
            JsCallbackCache.getInstance().remove(loadUrl,jsCallback);
        }
    }

    /**
     * An empty URL shows the error placeholder and loads nothing. Otherwise cookies are synced or
     * cleared for the URL before loading, and the inner WebView stays hidden until onPageFinished
     * shows it on success.
     */
    protected void loadUrl(String url) {

        Logger.debug("asdf","loadUrl:" + url);
        BuglyLog.d("WebviewFragment", "loadUrl:" + url);
        if (TextUtils.isEmpty(url)) {
            mLottiePlaceHolderLayout.showError();
            return;
        }
        if (mWebView != null) {
            if (WebDomainResolver.getInstance().shouldSyncCookie(url)) {
                LoginInfoManager.syncCookies(AppEnvironment.getContext(), url);
            } else {
                LoginInfoManager.clearCookies(AppEnvironment.getContext(), url);
            }
            mWebView.loadUrl(url);
            if(mWebView.getOrignalWebView() != null) {
                mWebView.getOrignalWebView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the search icon on both the header and the inner left buttons. onClick only logs
     * clicks on them.
     */
    @Override
    public void showSearchBtn() {
        mTopLeftButtonType = TOP_LEFT_BUTTON_SEARCH_TYPE;
        int resId = R.drawable.rm;
        setSearchIcon(resId);
        mLeftBtn.setVisibility(View.VISIBLE);
        mInnerLeftBtn.setVisibility(View.VISIBLE);
    }

    private void setSearchIcon(int resId) {
        if (mLeftBtn != null) {
            mLeftBtn.setImageDrawable(AppUtils.getApplicationProvider().getDrawable(resId));
        }
        if (mInnerLeftBtn != null) {
            mInnerLeftBtn.setImageDrawable(AppUtils.getApplicationProvider().getDrawable(resId));
        }
    }

    /**
     * Keeps the params for the report action and shows the report icon on both left buttons.
     */
    @Override
    public void showReportMomentButton(Object[] params) {
        mTopLeftButtonType = TOP_LEFT_BUTTON_REPORT_TYPE;
        mTopLeftParams = params;
        int resId = R.drawable.mn;
        setSearchIcon(resId);
        mLeftBtn.setVisibility(View.VISIBLE);
        mInnerLeftBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The header and inner copies of each button share one case. A right-button click goes through
     * the login check first when mAPI asks for it; the result after login is handled in
     * onEventMainThread(WebViewDefaultEvent).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.q_:
            case R.id.o_:
                Logger.debug("asdf","点击专区头部右侧左边按钮");
                break;
            case R.id.ob:
            case R.id.a1_:
                Logger.debug("asdf","点击专区头部右侧右边按钮");
                if (mAPI.needLoginWhenClickRightBtn) {
                    checkLoginBeforeDoSomething("clickRightBtn",null);
                } else {
                    clickRightBtn();
                }
                break;

            case R.id.dg:
            case R.id.o6:
                back();
                break;
            case R.id.fp:
            case R.id.o9:
                close();
                break;

            default:
                break;
        }
    }

    /**
     * Back intercepts are stored per page URL, so a popup set on one page does not fire after
     * navigating to another.
     */
    private BackInterceptPopVo getBackInterceptPopVo() {
        if (mBackInterceptPopVoMap != null && mWebView != null && mWebView.getOrignalWebView() != null) {
            return mBackInterceptPopVoMap.get(mWebView.getOrignalWebView().getUrl());
        }
        return null;
    }

    /**
     * Replaces any earlier popup for the same URL. Without a WebView nothing is stored, though the
     * map is still created.
     */
    @Override
    public void setBackInterceptPop(BackInterceptPopVo vo) {
        if (mBackInterceptPopVoMap == null) {
            mBackInterceptPopVoMap = new HashMap<>();
        }
        if (mWebView != null && mWebView.getOrignalWebView() != null) {
            mBackInterceptPopVoMap.put(mWebView.getOrignalWebView().getUrl(), vo);
        }
    }

    @Override
    public void cancelBackInterceptPop() {
        if (mBackInterceptPopVoMap != null && mWebView != null && mWebView.getOrignalWebView() != null) {
            mBackInterceptPopVoMap.remove(mWebView.getOrignalWebView().getUrl());
        }
    }

    /**
     * Back-intercept popups keyed by page URL, created lazily by setBackInterceptPop.
     */
    private Map<String, BackInterceptPopVo> mBackInterceptPopVoMap;

    /**
     * Back is handled in a fixed order. First, leave full screen if a custom view is shown. Next,
     * if the page registered pageBackActionCallback, let the page handle back, with no native
     * navigation at all. Next, show the intercept popup if the current URL has one. Otherwise call
     * realBack.
     */
    public void back() {
        if(customView != null) {
            hideCustomView();
            return;
        }
        if(mAPI != null && !TextUtils.isEmpty(mAPI.pageBackActionCallback)) {
            mAPI.callbackJS(mAPI.pageBackActionCallback, "0", mAPI.getJSParamMap("0", "点击返回键回调"));
            return;
        }
        final BackInterceptPopVo vo = getBackInterceptPopVo();
        if (vo == null) {
            realBack();
        } else {
            // The popup reports the chosen button to the page's callback. Closing the popup
            // removes the intercept unless the popup is marked always-show, and its close-page
            // action continues with realBack.
            WebActivity.showBackInterceptPop(this, vo, new WebActivity.PopCallback() {
                @Override
                public void callback(String operateType) {
                    if (mAPI != null) {
                        mAPI.callbackJS(vo.getCallback(), "0", mAPI.getJSParamMap("0", "按钮点击回调", "clickType", operateType));
                    }
                }

                @Override
                public void closePop() {
                    if (!vo.isAlwaysShow()) {
                        cancelBackInterceptPop();
                    }
                }

                @Override
                public void closePage() {
                    realBack();
                }
            });
        }
    }

    /**
     * History navigation needs needGoBack, a WebView with history and isZhiMa false; anything else
     * closes the page. After a history step, the close button is shown unless mAPI hides it (the
     * inner one too in needHideHead=2 mode), and pending log uploads are cancelled.
     */
    private void realBack() {
        if (needGoBack && mWebView != null && canGoBack() && !isZhiMa) {
            goBack(mWebView.getOrignalWebView());
            mCloseBtn.setVisibility(mAPI != null && mAPI.needHiddenClose ? View.GONE : View.VISIBLE);
            if (mUrl != null && mUrl.contains("needHideHead=2")) {
                mInnerClose.setVisibility(mAPI == null || !mAPI.needHiddenClose ? View.VISIBLE : View.GONE);
            }
        } else {
            realClose();
            return;
        }
        stopUploadLog();
    }

    /**
     * A result code of -1 means none was given. Any other value is passed to setResult before
     * closePage.
     */
    private void realClose() {
        if (mSaveImageHandler != null) {
            mSaveImageHandler = null;
        }
        if (getActivity() != null) {
            if(!"-1".equals(String.valueOf(mResultCode))) {
                getActivity().setResult(mResultCode);
            }
            closePage();
        }
    }

    private boolean isZhiMa = false;
    /**
     * Steps back past marked history entries. Phase one starts at the current entry and, while the
     * entry just read has isReplaced=1, reads the next older one; the index ends one below the
     * last entry read. Phase two skips entries with isGoBack=1 or a data:text/html URL, and closes
     * the page if index 0 is one of them or the index falls below 0. For history A, B
     * (isGoBack=1), C at index 2: phase one leaves the index at 1, phase two skips B and stops at
     * A, and goBackOrForward(-2) lands on A.
     */
    private void goBack(WebView webView) {
        if (webView == null) {
            return;
        }
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        if (backForwardList == null) {
            webView.goBack();
            return;
        }
        int currentIndex = backForwardList.getCurrentIndex();
        WebHistoryItem currentItem = backForwardList.getItemAtIndex(currentIndex);
        int i = currentIndex - 1;
        // 跳过被替换的历史记录
        while (currentItem != null &&
                StringUtils.isNotEmpty(currentItem.getUrl()) &&
                currentItem.getUrl().contains("isReplaced=1")) {
            currentItem = backForwardList.getItemAtIndex(i);
            i--;
        }
        // 跳过标记为需要越过的历史记录
        for (; i >= 0; i--) {
            String nextHistoryUrl = backForwardList.getItemAtIndex(i) == null ? null : backForwardList.getItemAtIndex(i).getUrl();
            if (TextUtils.isEmpty(nextHistoryUrl) || !(nextHistoryUrl.contains("isGoBack=1") || nextHistoryUrl.startsWith("data:text/html"))) {
                break;
            }
            if (i == 0 && getActivity() != null) {
                closePage();
                return;
            }
        }
        if (i < 0 && getContext() != null) {
            closePage();
            return;
        }
        webView.goBackOrForward(-currentIndex + i);
    }

    /**
     * Close skips history. It shows the same per-URL intercept popup as back, but closing that
     * popup keeps the intercept; only the popup's close-page action closes the page.
     */
    private void close() {
        final BackInterceptPopVo vo = getBackInterceptPopVo();
        if (vo == null) {
            realClose();
        } else {
            WebActivity.showBackInterceptPop(this, vo, new WebActivity.PopCallback() {
                @Override
                public void callback(String operateType) {
                    if (mAPI != null) {
                        mAPI.callbackJS(vo.getCallback(), "0", mAPI.getJSParamMap("0", "按钮点击回调", "clickType", operateType));
                    }
                }

                @Override
                public void closePop() {
                }

                @Override
                public void closePage() {
                    realClose();
                }
            });
        }


    }

    /**
     * Method names that may be invoked by reflection once the user is logged in. Any other name
     * stops after the login check.
     */
    private static final List<String> LOGIN_ACTIONS = Arrays.asList(
            "clickRightBtn", "login", "jumpToUserComplaint",
            "decryptInfoIdThenEnterOrderConfirm", "enterReportMoment");

    @Override
    public void checkLoginBeforeDoSomething(String methodName, Object[] params) {
        checkLoginBeforeDoSomething(methodName, params, false);
    }

    // 检查登录后再进行操作
    @Override
    public void checkLoginBeforeDoSomething(String methodName, Object[] params, boolean isForceLogin) {
        if(methodName.equals("clickRightBtn")) {
            WebViewDefaultEvent event = new WebViewDefaultEvent();
            event.setData(mTimeToken);
            LoginStateReset.loginConfig = event;
        } else if(methodName.equals("login")) {
            WebviewLoginEvent event = new WebviewLoginEvent();
            event.setData(mTimeToken);
            if(params != null) {
                event.setCallback(String.valueOf(params[0]));
            }
            LoginStateReset.loginConfig = event;
            //去登陆页面
            if (isForceLogin || !LoginInfoManager.getInstance().haveLogged()) {
                if(getActivity() != null) {
                    LoginActivity.launchWithToken(getActivity(), 4, 0, this.toString() + M_LOGIN, event.getCallback());
                }
                return;
            }
        } else if(methodName.equals("jumpToUserComplaint")) {
            WebViewRecordEvent event = new WebViewRecordEvent();
            event.setData(mTimeToken);
            event.setRecordId((Long)params[0]);
            LoginStateReset.loginConfig = event;
        } else if(methodName.equals("decryptInfoIdThenEnterOrderConfirm")) {
            WebViewTrackEvent event = new WebViewTrackEvent();
            event.setInfoId(String.valueOf(params[0]));
            event.setFrom(String.valueOf(params[1]));
            event.setCategory(String.valueOf(params[2]));
            event.setMetric(String.valueOf(params[3]));
            event.setAction(String.valueOf(params[4]));
            event.setLabel(String.valueOf(params[5]));
            event.setSection(String.valueOf(params[6]));
            event.setPosition(String.valueOf(params[7]));
            event.setData(mTimeToken);
            LoginStateReset.loginConfig = event;
        } else if(methodName.equals("enterReportMoment")) {
            WebViewUserEvent event = new WebViewUserEvent();
            event.setNickname(String.valueOf(params[0]));
            event.setUid(String.valueOf(params[1]));
            LoginStateReset.loginConfig = event;
        }
        if(!LoginInfoManager.getInstance().haveLogged()) {
            if (getActivity() != null) {
                LoginActivity.launch(getActivity(), 4);
            }
            return;
        }
        // 已登录时通过反射执行对应方法
        if (!LOGIN_ACTIONS.contains(methodName)) {
            return;
        }
        try {
            Method dealMethod = WebviewFragment.class.getDeclaredMethod(methodName, ViewInjector.findParameterTypes(WebviewFragment.class, methodName));
            dealMethod.setAccessible(true);
            dealMethod.invoke(this, params);
        } catch(Exception e) {
            Logger.debug("asdf","反射执行错误：" + e.toString());
        }
    }

    // 响应头部右侧按钮点击事件
    private void clickRightBtn() {
        if (getActivity() == null || mAPI == null) {
            return;
        }
        switch (mAPI.rightBtnType) {
            case 0:
                if (TextUtils.isEmpty(mAPI.rightBtnUrl)) {
                    return;
                }
                Logger.debug("asdf","点击头部右侧按钮url：" + mAPI.rightBtnUrl);
                String postTitle = "";
                if(!TextUtils.isEmpty(mAPI.newPageTitle)) {
                    postTitle = mAPI.newPageTitle;
                }
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("title",postTitle);
                WebActivity.openUrl(getActivity(), mAPI.rightBtnUrl, extraParams);
                // 统计
                LegoUtil.traceParams("ZHUANZHUANM","JUMPMRIGHTCLICK","url",mAPI.rightBtnUrl);
                break;
            case 1:
                if(null == mAPI.shareVo) {
                    return;
                }
                specialShare(mAPI.shareVo);
                LegoUtil.traceParams("ZHUANZHUANM","SHARERIGHTCLICK","title",mAPI.shareVo.getTitle(),"url",mAPI.shareVo.getUrl(),"logParam",mAPI.shareVo.getLogParam());
                break;
            default:
                break;
        }
    }

    @Override
    public void hideSkeletonIcon() {
        if (mWebView != null) {
            mWebView.hideSkeletonIcon();
        }
    }

    /**
     * False when no inner WebView exists, which makes realBack close the page.
     */
    public boolean canGoBack() {
        if (mWebView != null && mWebView.getOrignalWebView() != null) {
            return mWebView.getOrignalWebView().canGoBack();
        }
        return false;
    }

    /**
     * Can be set from outside before setup; adjustYouPin returns early when it is already true.
     */
    private boolean isYouPin = false;
    public void setIsYouPin(boolean isYouPin) {
        this.isYouPin = isYouPin;
    }
    private boolean isGuoGuo = false;
    /**
     * Set by onReceivedError and read in onPageFinished. Only onRetry clears it, so after one
     * error every later page finish keeps showing the error placeholder.
     */
    private boolean isWebViewError = false;

    // 分享统一接口
    @Override
    public void specialShare(ShareBaseVo baseVo) {
        if (baseVo == null) {
            return;
        }
        // 页面分享
        if (getActivity() != null && mAPI != null) {
            mAPI.specialShare(baseVo, shareCallBack, true, true, (BaseActivity) getActivity());
        }
    }

    // 分享到指定平台
    @Override
    public void shareToPlatform(PlatformShareVo vo) {
        if (vo == null || getActivity() == null || vo.getPlatform() == null) {
            return;
        }
        if(mAPI == null) {
            return;
        }
        final ShareInfoProxy mShareProxy = ShareInfoFactory.createShareInfoWithExtra((BaseActivity) getActivity(), vo.getTitle(),
                vo.getContent(), vo.getPicPath(), PageUrlUtils.appendPageParam(vo.getUrl(), vo.getLogParam()),
                vo.getLogParam(), vo.getJsCallback(), "mPage");
        String platform = vo.getPlatform();
        ShareInfoProxy shareProxy = mShareProxy;
        shareProxy.shareContent.getLogParam();

        mAPI.setMShareExtraData(shareProxy, vo);
        shareProxy.setShareType(vo.getShareType());
        shareProxy.setCommandShare(vo.getCommandShare());

        // The success toast shows before the short-link request returns. The clipboard then gets
        // the returned share wording on success with a body, and the long share URL on a null
        // body, a failure or an error.
        if (platform.equals("copy_link")) {
            LegoUtil.traceShare("PAGESHARE", "mCopyShareUrl", mShareProxy);
            ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.ex), ToastStyle.SUCCESS).show();

            RequestBuilder.create().createHandler(ShareCommonRequest.class).setSrcLongUrl(mShareProxy.getUrl()).send(getCancellable(), new IReqWithEntityCaller<ShareLinkContentVo>() {
                @Override
                public void onSuccess(@Nullable ShareLinkContentVo vo, ReqInfo reqInfo) {
                    if (vo == null) {
                        AppUtils.getCommonHelper().copyToClipboard(mShareProxy.getUrl());
                    } else {
                        AppUtils.getCommonHelper().copyToClipboard(vo.getShareWording());
                    }
                }

                @Override
                public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                    AppUtils.getCommonHelper().copyToClipboard(mShareProxy.getUrl());
                }

                @Override
                public void onError(ReqError error, ReqInfo reqInfo) {
                    AppUtils.getCommonHelper().copyToClipboard(mShareProxy.getUrl());
                }
            });
            return;
        } else if (platform.equals("weixin_zone")) {
            // Sub-cases are tried in order: a dedicated zone picture, then isWzMiniApp with goods
            // data, then a poster, and finally a plain share. The isWzMiniApp branch keeps the
            // share info only when it has a price description. The poster branch first asks mAPI
            // to compose the poster with the code's position, size and color, then enables the
            // proxy.
            shareProxy.setPlatform(SharePlatform.WEIXIN_ZONE);
            ShareParamVo shareParamVo = vo.getShareParamVo();
            GoodsDetailVo goodsDetailVo = vo.getGoodsDetailVo();
            if (StringUtils.isNotEmpty(shareProxy.getWechatZonePic())) {
                ShareHelper.create().shareWechatZonePic(shareProxy, shareCallBack);
            } else if (shareParamVo != null && shareParamVo.isWzMiniApp() && goodsDetailVo != null) {
                ShareInfoBean bean = shareParamVo.getShareInfo();
                if (bean != null && !TextUtils.isEmpty(bean.getNowPriceDesc())) {
                    shareProxy.setShareInfo(bean);
                }
                ShareHelper.create().share(3, SharePlatform.WEIXIN_ZONE, shareProxy, shareCallBack);

            } else if ("poster".equals(vo.getShareType())) {
                mAPI.productShare(mShareProxy, vo.getPosterPicPath(), vo.getTwoDimensionCodeX(),
                        vo.getTwoDimensionCodeY(), vo.getTwoDimensionCodeW(), vo.getTwoDimensionCodeColor());
                shareProxy.enabled = true;
                ShareHelper.create().share(2, SharePlatform.WEIXIN_ZONE, shareProxy, shareCallBack);
            } else {
                ShareManager.share(shareProxy, shareCallBack);
            }
            LegoUtil.traceShare("PAGESHARE", "SHARELOGGERKEYPENGYOUQUAN", mShareProxy);
            return;
        } else if (platform.equals("weixin")) {
            shareProxy.setPlatform(SharePlatform.WEIXIN);
            LegoUtil.traceShare("PAGESHARE", "SHARELOGGERKEYWEIXIN", mShareProxy);
        } else if (platform.equals("qq")) {
            shareProxy.setPlatform(SharePlatform.QQ);
            LegoUtil.traceShare("PAGESHARE", "SHARELOGGERKEYQQ", mShareProxy);
        } else if (platform.equals("q_zone")) {
            shareProxy.setPlatform(SharePlatform.Q_ZONE);
            LegoUtil.traceShare("PAGESHARE", "SHARELOGGERKEYZONE", mShareProxy);
        } else if (platform.equals("sina_weibo")) {
            shareProxy.setPlatform(SharePlatform.SINA_WEIBO);
            LegoUtil.traceShare("PAGESHARE", "SHARELOGGERKEYSINA", mShareProxy);
        } else {
            return;
        }
        ShareManager.share(shareProxy, shareCallBack);
    }

    /**
     * Shares an already prepared poster proxy through ShareHelper with the shared callback, and
     * traces it under the same key as other zone shares.
     */
    @Override
    public void shareDealPoster(ShareInfoProxy shareProxy) {
        ShareHelper.create().share(5, SharePlatform.WEIXIN_ZONE, shareProxy, shareCallBack);
        LegoUtil.traceShare("PAGESHARE", "SHARELOGGERKEYPENGYOUQUAN", shareProxy);
    }


    /**
     * 调用JS
     */
    @Override
    protected void callJS(String callback, String code, String data) {
        if(mJSUtils == null || !isAdded()) {
            return;
        }
        mJSUtils.callJS(callback, code, data);
    }

    /**
     * Hides both left buttons and clears their action state.
     */
    @Override
    public void resetLeftButton() {
        mLeftBtn.setVisibility(View.GONE);
        mInnerLeftBtn.setVisibility(View.GONE);
        mTopLeftButtonType = 0;
        mTopLeftParams = null;
    }

    /**
     * Sets rightBtnType to -1 so that clickRightBtn and setRightButtonStyle ignore the button.
     * Also clears the URL, the share data and mParcelable.
     */
    @Override
    public void resetRightButton() {
        mRightBtn.setVisibility(View.GONE);
        mRightBtn.setText("");
        mInnerRightBtn.setVisibility(View.GONE);
        mAPI.rightBtnType = -1;
        mAPI.rightBtnUrl = null;
        mAPI.shareVo = null;
        mParcelable = null;
    }

    @Override
    public void clearButtonContainer() {
        if (mButtonContainer != null) {
            mButtonContainer.removeAllViews();
        }
        if (mInnerButtonContainer != null) {
            mInnerButtonContainer.removeAllViews();
        }
    }

    /**
     * Types 0 and 2 show rightBtnLabel; type 1 shows a share icon or label depending on shareVo's
     * button type; type 3 shows an icon at the end of the text. A color that Color.parseColor
     * rejects is only printed, and the old color stays. Early returns for missing data skip
     * showing the buttons; otherwise both are shown at the end, even for unknown types.
     */
    @Override
    public void setRightButtonStyle(String color) {

        if (mAPI == null) {
            return;
        }
        switch (mAPI.rightBtnType) {
            case 0:
            case 2:
                if (TextUtils.isEmpty(mAPI.rightBtnLabel)) {
                    return;
                }
                if (mRightBtn != null) {
                    mRightBtn.setText(mAPI.rightBtnLabel);
                    try {
                        mRightBtn.setTextColor(Color.parseColor(color));
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mInnerRightBtn != null) {
                    mInnerRightBtn.setText(mAPI.rightBtnLabel);
                    try {
                        mInnerRightBtn.setTextColor(Color.parseColor(color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if (mAPI.shareVo == null || mRightBtn == null || mInnerRightBtn == null) {
                    return;
                }
                if ("icon".equals(mAPI.shareVo.getButtonType())) {
                    Drawable rightBtnIcon = AppUtils.getApplicationProvider().getDrawable(R.drawable.rn);
                    rightBtnIcon.setBounds(0, 0, rightBtnIcon.getMinimumWidth(),
                            rightBtnIcon.getMinimumHeight());
                    mRightBtn.setCompoundDrawables(rightBtnIcon, null, null, null);
                    // The inner icon takes its bounds from the outer icon's size, not from its
                    // own.
                    Drawable innerBtnIcon = AppUtils.getApplicationProvider().getDrawable(R.drawable.nx);
                    innerBtnIcon.setBounds(0, 0, rightBtnIcon.getMinimumWidth(),
                            rightBtnIcon.getMinimumHeight());
                    mInnerRightBtn.setCompoundDrawables(innerBtnIcon, null, null, null);
                } else if ("label".equals(mAPI.shareVo.getButtonType())) {
                    mRightBtn.setText(AppUtils.getApplicationProvider().getString(R.string.l3));
                    mInnerRightBtn.setText(AppUtils.getApplicationProvider().getString(R.string.l3));
                    try {
                        mRightBtn.setTextColor(Color.parseColor(color));
                        mInnerRightBtn.setTextColor(Color.parseColor(color));
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                setIconForTextView(mRightBtn, R.drawable.mj);
                setIconForTextView(mInnerRightBtn, R.drawable.mj);
                break;
            default:
                break;
        }
        if(mRightBtn != null) {
            mRightBtn.setVisibility(View.VISIBLE);
        }
        if (mInnerRightBtn != null) {
            mInnerRightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the icon at the end side of the text with 4dp padding. The bounds come from the
     * drawable's minimum size; setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void setIconForTextView(TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        Drawable rightBtnIcon = AppUtils.getApplicationProvider().getDrawable(resId);
        rightBtnIcon.setBounds(0, 0, rightBtnIcon.getMinimumWidth(),
                rightBtnIcon.getMinimumHeight());
        textView.setCompoundDrawables(null, null, rightBtnIcon, null);
        textView.setCompoundDrawablePadding(AppUtils.getDisplayHelper().dp2px(4.0F));
    }

    /**
     * Both values must be non-empty. The city is saved in persistent preferences under
     * WV_SAVE_CITY_ID and WV_SAVE_CITY_NAME, sent to areaCallback as cityId, and shown as the
     * right button text.
     */
    public void setArea(String cityId, String cityName) {
        if(TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
            return;
        }
        Logger.debug("asdf","cityId:" + cityId);
        Logger.debug("asdf","cityName:" + cityName);
        AppUtils.getPersistentPreferences().setString(WV_SAVE_CITY_NAME,cityName);
        AppUtils.getPersistentPreferences().setString(WV_SAVE_CITY_ID,cityId);
        if (mAPI != null) {
            mAPI.callbackJS(mAPI.areaCallback, "0", mAPI.getJSParamMap("0", "定位成功", "cityId", cityId));
        }
        if(mRightBtn != null) {
            mRightBtn.setText(cityName);
        }
        if(mInnerRightBtn != null) {
            mInnerRightBtn.setText(cityName);
        }
    }

    private static final String WV_SAVE_CITY_NAME = "WV_SAVE_CITY_NAME";
    private static final String WV_SAVE_CITY_ID = "WV_SAVE_CITY_ID";
    /**
     * Only the instance whose mTimeToken matches the event data reacts. Result 1 performs the
     * right-button action; anything else shows a login-failure toast.
     */
    public void onEventMainThread(WebViewDefaultEvent event) {
        if(event == null) {
            return;
        }
        // 检测从登陆页面回来，执行右侧按钮操作
        if(mTimeToken.equals((String) event.getData())) {
            Logger.debug("asdf","从登录后回来执行右侧按钮操作");
            if (event.getResult() == 1) {
                clickRightBtn();
            } else {
                ToastUtil.makeText("登录失败，请重试",ToastStyle.DANGER).show();
            }
        }
    }
    /**
     * Relays a page result, posted by a finishing page's onStop, to this page's JS as pageState 4.
     */
    public void onEventMainThread(PageResultEvent event) {
        if (event != null) {
            onPageStateResult(event.getResult());
        }
    }

    /**
     * The finish steps run only when the activity is finishing, not on a plain stop. The finish
     * state goes to JS first, then mAPI.pageResult is posted for other pages.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null && getActivity().isFinishing()) {
            onPageStateFinish();
            if (mAPI != null) {
                sendPageResult(mAPI.pageResult);
            }
        }
    }

    /**
     * Tears down in this order: the API, the WebView, the bridge references, the event bus
     * registration and finally any log uploads still queued.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAPI != null) {
            mAPI.onDestroy();
            mAPI = null;
        }
        removeWebview();
        if (mJSUtils != null) {
            mJSUtils = null;
        }
        if (jsCall != null) {
            jsCall = null;
        }

        EventManager.unregister(this);
        stopUploadLog();
    }

    /**
     * Child views are removed before destroy. The field is then cleared so later null checks skip
     * the WebView.
     */
    private void removeWebview() {
        if(mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Only image hits open the save dialog. Unknown and text-field hits return false so the
     * default long-press behavior continues; every other hit type is consumed without action.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == null) {
            return false;
        }
        WebView.HitTestResult hitTestResult = null;
        try {
            hitTestResult = ((WebView) v).getHitTestResult();
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (hitTestResult == null) {
            return false;
        }
        int hitType = hitTestResult.getType();
        switch (hitType) {
            case WebView.HitTestResult.UNKNOWN_TYPE:
            case WebView.HitTestResult.EDIT_TEXT_TYPE:
                return false;
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                Logger.debug("ffj","长按保存图片");
                String extra = hitTestResult.getExtra();
                dealSaveWebImage(extra);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Offers a single save button. Choosing it requests storage write permission. Once it is
     * granted, the image is saved on an io thread and the outcome goes to the main-thread handler
     * as a message: what holds the saver's result code, or -1 when the saver returns null, and obj
     * holds the saved path. A denied request shows a failure toast.
     */
    private void dealSaveWebImage(final String extra) {
        DialogManager.create().setDialogType("SingleSelectBottomDialog")
                .setLayoutParams(new DialogConfig().setPosition(1).setOutsideCancelable(true))
                .setDataRequest(new DialogBuilder().setButtons(new String[]{"保存图片"}))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        if(result != null && result.getPosition() == 0) {
                            PermissionRequester over = PermissionRequester.getInstance();
                            over.request(getActivity(), false, new PermissionValue[]{new PermissionValue(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true, false)}, new PermissionRequester.Callback() {
                                @Override
                                public void onGrant() {
                                    rx.Observable.just(extra)
                                            .observeOn(rx.schedulers.Schedulers.io())
                                            .subscribe(new rx.functions.Action1<String>() {
                                                @Override
                                                public void call(String o) {
                                                    Message msg = getSaveImageHandler().obtainMessage();
                                                    Map<String,Object> map = ImageSaver.saveImageToGallery(o);
                                                    if (map == null) {
                                                        msg.what = -1;
                                                        getSaveImageHandler().sendMessage(msg);
                                                        return;
                                                    }
                                                    if (map.containsKey(ImageSaver.RESULT_CODE)) {
                                                        msg.what = (Integer)map.get(ImageSaver.RESULT_CODE);
                                                    }
                                                    if (map.containsKey(ImageSaver.IMAGE_PATH)) {
                                                        msg.obj = map.get(ImageSaver.IMAGE_PATH);
                                                    }
                                                    getSaveImageHandler().sendMessage(msg);
                                                }
                                            });
                                }
                                @Override
                                public void onCancel() {
                                    ToastUtil.makeText("保存失败", ToastStyle.DANGER).show();
                                }
                            });
                        }
                    }
                }).show(getFragmentManager());
    }

    /**
     * Created lazily on the main looper, so messages sent from the io thread are handled on the UI
     * thread. realClose drops it.
     */
    private ImageSaveHandler getSaveImageHandler() {
        if(mSaveImageHandler == null) {
            mSaveImageHandler = new ImageSaveHandler(Looper.getMainLooper());
        }
        return mSaveImageHandler;
    }

    /**
     * Returns 0 when no WebView exists.
     */
    @Override
    public long getWebViewInitializeStartTime() {
        if(mWebView != null) {
            return mWebView.getWebViewInitializeStartTime();
        }
        return 0;
    }

    @Override
    public boolean isStatusBarSupportTransparent() {
        return statusBarSupportTransparent;
    }


    /**
     * HTML form passed by the router. When it is non-empty, the first load renders it with mUrl as
     * base instead of requesting mUrl.
     */
    @RouteParam(name = "webPayForm")
    private String webFormRequest;
    /**
     * 外部启动Webview
     */
    public static void jumpToWebviewActivity(Context context, String url, Map<String, Object> params) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebviewActivity.class);
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(url)){
            bundle.putString("url", url);
        }
        int requestCode = -1;
        boolean isPlayAnim = true;
        if (params != null) {
            if (params.containsKey("title")) {
				bundle.putString("title", (String) params.get("title"));
            }
            if (params.containsKey("useHtmlTitle")) {
                bundle.putBoolean("USE_HTML_TITLE", (Boolean) params.get("useHtmlTitle"));
            }
            if (params.containsKey("parcelableData")) {
                bundle.putParcelable("EXTEND_PARCELABLE_DATA", (Parcelable) params.get("parcelableData"));
            }
            if (params.containsKey("serializable")) {
                bundle.putSerializable("EXTEND_SERIALIZABLE_DATA", (Serializable)params.get("serializable"));
            }
            if (params.containsKey("resultCode")) {
                bundle.putInt("RESULT_CODE", Integer.parseInt(params.get("resultCode").toString()));
            }
            if (params.containsKey("requestCode")) {
                requestCode = Integer.parseInt(params.get("requestCode").toString());
            }
            if (params.containsKey("isPlayAnim")) {
                isPlayAnim = (Boolean) params.get("isPlayAnim");
            }

            if (params.containsKey("popWinData")) {
                bundle.putSerializable("POP_WIN_DATA", (ActivityPopWinVo) params.get("popWinData"));
            }
        }
        intent.putExtras(bundle);
        if (context instanceof BaseActivity) {
            if (requestCode != -1) {
                ((BaseActivity)context).startActivityForResultInternal(intent, requestCode, isPlayAnim);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

	/**
	 * Web dialog mode is webShowType 1.
	 */
	public boolean isWebDialog() {
		return mWebShowType == 1;
	}

	/**
	 * In dialog mode only the listener is told to close, and with no listener nothing happens.
	 * Otherwise the host activity finishes.
	 */
	@Override
	public void closePage() {
		if (isWebDialog()) {
			if (mWebPageListener !=null) {
				mWebPageListener.onWebPageClose();
			}
		} else if (getActivity() != null){
            getActivity().finish();
        }
	}

    public static final int TAKE_ID_CARD_FROM_ALBUM_RESULT_CODE = 9;
    /**
     * Opens the ID card capture page with TAKE_ID_CARD_RESULT_CODE. onActivityResult hands that
     * result to handlePictureFileResult together with mPictureResultConfig.
     */
    @Override
    public void startTakeIDCard(boolean isFront, String note, int quality) {
        if(getActivity() != null) {
            RouteBusFactory.createJumpBus().setTradeLine("core").setPageType("takeIDCard").setAction("jump")
                    .setJumpFlags(16)
                    .setRequestCode(TAKE_ID_CARD_RESULT_CODE)
                    .putBoolean("isFront", isFront)
                    .putString("tip", note)
                    .putInt("quality", quality).navigateFrom(this);
        }
    }
    /**
     * Request code 1007 reads the picked cities and sends the first one to setArea, or code "0"
     * with the default name when none came back. The picture branch runs only on RESULT_OK, while
     * the other media handlers receive the result code themselves. Codes without a case go to
     * dealFromSelectePicPage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1007:
                ArrayList<CityInfo> cityInfo = null;
                if (intent != null && intent.hasExtra("RETURN_VALUES")) {
                    cityInfo = intent.getParcelableArrayListExtra("RETURN_VALUES");
                }
                String defaultValue = "0";
                String defaultName = "全国";
                if (!ListUtil.isEmpty(cityInfo)) {
                    defaultValue = String.valueOf(cityInfo.get(0).getCode());
                    defaultName = cityInfo.get(0).getName();
                }
                setArea(defaultValue,defaultName);
                break;
            case TAKE_PICTURE_RESULT_CODE:
                //拍照页面返回
                if (resultCode == Activity.RESULT_OK) {
                    WebviewMediaResultHandler.handlePictureResult(intent, resultCode, mPictureResultConfig,mAPI);
                }
                break;
            case TAKE_VIDEO_RESULT_CODE:
                //视频返回，拿到视频的地址和图片的地址
                WebviewMediaResultHandler.handleVideoResult(intent, resultCode, mVideoResultConfig, mAPI);
                break;
            case TAKE_ID_CARD_RESULT_CODE:
                WebviewMediaResultHandler.handlePictureFileResult(intent, resultCode, mPictureResultConfig, mAPI);
                break;
            case WRITE_SETTING_REQUEST_CODE:
                // The stored runnable is cleared before it runs, so it runs at most once even if
                // running it stores another.
                if (mAPI != null && mAPI.writeSettingRunnable != null) {
                    Runnable item = mAPI.writeSettingRunnable;
                    mAPI.writeSettingRunnable = null;
                    item.run();
                }
                break;
            case SELECT_PICTURE_V2_REQUEST_CODE:
                WebviewMediaResultHandler.handleSelectPictureV2Result(intent, resultCode, mAPI, WebviewFragment.this);
                break;
            case TAKE_ID_CARD_FROM_ALBUM_RESULT_CODE:
                WebviewMediaResultHandler.handleMultiPictureResult(intent, resultCode, mPictureResultConfig, mAPI);
                break;
            case COMMUNITY_PUBLISH_REQUEST_CODE:
                WebviewMediaResultHandler.handleCommunityPublishResult(intent, resultCode, mAPI, WebviewFragment.this);
                break;
            default:
                dealFromSelectePicPage(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * Image upload tasks keyed by media requestId, kept so that cancelUpload can stop them.
     */
    Map<String, ImageUploadTask> imageUploadRequest;

    /**
     * SELECTED_PIC_REQUEST_CODE answers chooseAndUploadPhotosCallback.
     * SELECTED_PIC_OR_VIDEO_REQUEST_CODE answers the callback stored under the result's requestId
     * in chooseMediaCallback. Each branch returns early when its callback is not set.
     */
    private void dealFromSelectePicPage(int requestCode, int resultCode, Intent data) {
        if(requestCode == SELECTED_PIC_REQUEST_CODE) {
            if(getAPI() == null || getAPI().chooseAndUploadPhotosCallback == null) {
                return;
            }
            if(resultCode == Activity.RESULT_OK) {
                // 处理选择图片返回结果
                if (data != null && data.hasExtra("dataList")) {
                    ArrayList<String> imageList = data.getStringArrayListExtra("dataList");
                    // Uploads the picked images with mobile data not allowed. The start is
                    // reported with code 0, plus shouldOverride=1 when hasSelectedList is set. The
                    // resulting URLs go to onCompete on the UI thread.
                    final ImageUploadTask t = new ImageUploadTask(imageList, new ImageUploadTask.UploadCallback() {

                        @Override
                        public void startUpload() {
                            if(getView() != null) {
                                getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getAPI().hasSelectedList) {
                                            getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("0", "开始上传", "shouldOverride", "1"));
                                        } else {
                                            getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("0", "开始上传"));
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void update(float percent, int loadState) {

                        }

                        @Override
                        public void onStart(int imageNum) {

                        }

                        @Override
                        public void onLoadingPercent(int loadState, float percent) {

                        }

                        @Override
                        public void onSuccess(int request) {

                        }

                        @Override
                        public void onUploadNotwifiCancel() {

                        }


                        @Override
                        public void onComplete(String[] imageList) {
                            if(getView() != null) {
                                getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onCompete(imageList);
                                    }
                                });
                            }
                        }
                    }, getFragmentManager());
                    t.setAllowMobile(false);
                    t.start();
                }
            } else if(resultCode == Activity.RESULT_CANCELED) {
                // 处理取消返回结果
                if (getView() == null) {
                    return;
                }
                // A cancelled pick reports code -2 with shouldOverride=1 on the UI thread.
                getView().post(new Runnable() {
                    @Override
                    public void run() {
						getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("-2", "取消", "shouldOverride", "1"));
                    }
                });
            }
		} else if (requestCode == SELECTED_PIC_OR_VIDEO_REQUEST_CODE) {
            if(getAPI() == null || getAPI().chooseMediaCallback == null) {
                return;
			}
			if(resultCode == Activity.RESULT_OK) {
				if (data != null && data.hasExtra("dataListWithData")) {
					// Selected items are split by type: "video" items go to videos, and the others
					// contribute their actual path to imgs. A recorded video passed as videoData
					// is added as one more video, with zero coordinates and its parsed duration,
					// or 0 when unparsable.
					Map<String, String> chooseMap = getAPI().chooseMediaCallback;
					final String requestId = data.getStringExtra("key_for_request_id");
					final String callbackId = chooseMap.get(requestId);
					final ArrayList<ImageViewVo> list = data.getParcelableArrayListExtra("dataListWithData");
					if (list != null) {
						List<String> imgs = new ArrayList<>();
						final List<ImageViewVo> videos = new ArrayList<ImageViewVo>();
						for (ImageViewVo vo : list) {
							if ("video".equals(vo.getType())) {
                                videos.add(vo);
                            } else {
								imgs.add(vo.getActualPath());
                            }
                        }
                        if (data.hasExtra("videoData")) {
                            VideoVo videoVo = data.getParcelableExtra("videoData");
                            if (videoVo!= null) {
                                ImageViewVo imageViewVo = new ImageViewVo();
                                imageViewVo.setActualPath(videoVo.getVideoLocalPath());
                                if (!AppUtils.getCommonHelper().isNullOrEmpty(videoVo.getPicLocalPath(), false)) {
                                    imageViewVo.setThumbnailPath(videoVo.getPicLocalPath());
                                }
                                imageViewVo.setLat(0);
                                imageViewVo.setLng(0);
                                imageViewVo.setType("video");
                                imageViewVo.setDuringTime(AppUtils.getNumberParser().parseLong(videoVo.getRecordTime(), 0));
                                imageViewVo.setPicMd5(videoVo.getPicmd5());
                                imageViewVo.setVideoMd5(videoVo.getVideomd5());
                                imageViewVo.setVideoSize(videoVo.getVideoSize());
                                imageViewVo.setWidth(videoVo.getWidth());
                                imageViewVo.setHeight(videoVo.getHeight());
                                videos.add(imageViewVo);
                            }
                        }
                        // With images, the progress bar is split into 1 + number-of-videos shares.
                        // Image progress is percent*100/imgs/divide: with 2 images, 1 video and
                        // percent 1.5 that is 150/2/2 = 37 after truncation. On completion the
                        // videos start at 100/divide, here 50. With videos only, they start at 0
                        // with no image list.
                        if (imgs.size() > 0) {
                            int taskNum = 1;
                            if (videos.size() > 0) {
                                taskNum += videos.size();
                            }
                            final int divide = taskNum;
                            final ImageUploadTask t = new ImageUploadTask(imgs, new ImageUploadTask.UploadCallback() {

                                @Override
                                public void startUpload() {
                                    // 开始上传回调JS
                                    onProgress("0", requestId, callbackId);
                                }

                                @Override
                                public void update(float percent, int mRequestCount) {
                                    onProgress(String.valueOf((int) (percent * 100.0F / imgs.size() / divide)), requestId, callbackId);
                                }

                                @Override
                                public void onStart(int imageNum) {

                                }

                                @Override
                                public void onLoadingPercent(int loadState, float percent) {

                                }

                                @Override
                                public void onSuccess(int request) {

                                }

                                @Override
                                public void onUploadNotwifiCancel() {

                                }

                                @Override
                                public void onComplete(String[] imageList) {
                                    // 上传完成回调JS
                                    onImageComplete(callbackId, requestId, imageList, videos, (int) (100.0F / divide));
                                }
                            }, getFragmentManager());
                            t.setAllowMobile(false);
                            t.start();
                            // Stored under the requestId so that cancelUpload can cancel the task.
                            if (imageUploadRequest == null) {
                                imageUploadRequest = new HashMap<>();
                            }
                            imageUploadRequest.put(requestId, t);

                        } else if (videos.size() > 0) {
                            compressAndUploadVideo(videos, 0, null, callbackId, requestId);
						}
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled pick reports -2 with the requestId. Nothing is sent without data,
				// since the requestId comes from the intent.
				Map<String, String> chooseMap = getAPI().chooseMediaCallback;
				if (chooseMap == null || data == null) {
					return;
				}
				final String requestId = data.getStringExtra("key_for_request_id");
				final String callbackId = chooseMap.get(requestId);
				if (getView() == null) {
					return;
				}
				getView().post(new Runnable() {
					@Override
					public void run() {
						getAPI().callbackJsObj(callbackId, "0", WebviewAPI.getJSMap("-2", "取消","requestId",requestId));
					}
				});
			}
        }
    }

    /**
     * On an io thread, fills a missing width or height from the thumbnail's size, and a missing or
     * "0" size from the file length. Then, on the main thread, splits the remaining progress
     * evenly: with percent 50 and 2 videos each gets a range of 25. needCompress picks the
     * compress chain; otherwise the original paths are uploaded directly.
     */
    private void compressAndUploadVideo(List<ImageViewVo> videos, final int percent,final List<UploadImageVo> lists, final String callbackId, final String requestId) {
        rx.Observable.just(videos)
            .observeOn(rx.schedulers.Schedulers.io())
            .map(new rx.functions.Func1<List<ImageViewVo>, List<ImageViewVo>>() {
                @Override
                public List<ImageViewVo> call(List<ImageViewVo> imageViewVos) {
                    if (imageViewVos != null) {
                        for (ImageViewVo vo : imageViewVos) {
                            if (vo != null) {
                                if (vo.getWidth() <= 0 || vo.getHeight() <= 0) {
                                    int[] size = ImageUtils.getImageSize(vo.getThumbnailPath());
                                    vo.setWidth(size[0]);
                                    vo.setHeight(size[1]);
                                }
                                if (vo.getVideoSize() == null || vo.getVideoSize().isEmpty() || "0".equals(vo.getVideoSize())) {
                                    vo.setVideoSize(String.valueOf(FileUtils.getFileLength(vo.getActualPath())));
                                }
                            }
                        }
                    }
                    return imageViewVos;
                }
            })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<ImageViewVo>>() {
                    @Override
                    public void call(List<ImageViewVo> videos) {
                        if (needCompress) {
                            final List<String> compressVideoList = new ArrayList<>();
                            // Integer division: 50 left over 3 videos gives a range of 16, so the
                            // last step ends at 98, not 100.
                            int p = 100 - percent;
                            int range = p / videos.size();
                            compress(videos, 0, lists, compressVideoList, callbackId, requestId, percent, range);
                        } else {
                            final List<String> compressVideoList = new ArrayList<>();
                            for (ImageViewVo vo : videos) {
                                compressVideoList.add(vo.getActualPath());
                            }
                            int p = 100 - percent;
                            int range = p / videos.size();
                            final List<UploadVideoVo> uploadVideos = new ArrayList<>();
                            uploadVideo(videos, 0, lists, compressVideoList, uploadVideos, callbackId, requestId, percent, range);
                        }
                    }
                });
    }

    /**
     * Uploads one video per call and recurses through the completion callback. A pending cancel
     * flag for the requestId is consumed and stops the chain. An index equal to the list size ends
     * with onUploadVideoComplete. A null path is skipped while percent still advances by range.
     * useTencentCdn picks between the two upload routes.
     */
    private void uploadVideo(final List<ImageViewVo> videos, final int index, final List<UploadImageVo> images, final List<String> compressVideoList, final List<UploadVideoVo> uploadVideos, final String callbackId, final String requestId, final int percent, final int range) {
        if (getAPI() != null && getAPI().cancelMediaRequest != null) {
            Boolean isCancel = getAPI().cancelMediaRequest.get(requestId);
            if (isCancel != null && isCancel) {
                getAPI().cancelMediaRequest.remove(requestId);
                return;
            }
        }

        if (index == videos.size()) {
            onUploadVideoComplete(videos, images, uploadVideos, callbackId, requestId);
            return;
        }
        if (compressVideoList.get(index) == null) {
            uploadVideo(videos, index + 1, images, compressVideoList, uploadVideos, callbackId, requestId, percent + range, range);
            return;
        }
        final ImageViewVo imageViewVo = videos.get(index);
        if (useTencentCdn) {
            uploadVideoToTencentCdn(videos, index, images, compressVideoList, uploadVideos, callbackId, requestId, percent, range, imageViewVo);
        } else {
            uploadVideoToWos(videos, index, images, compressVideoList, uploadVideos, callbackId, requestId, percent, range, imageViewVo);
        }
    }

    private void uploadVideoToTencentCdn(List<ImageViewVo> videos, int index, List<UploadImageVo> images, List<String> compressVideoList, List<UploadVideoVo> uploadVideos, String callbackId, String requestId, int percent, int range, ImageViewVo imageViewVo) {
        // 暂无实现
    }

    /**
     * Progress reported to JS is percent + range*progress: with percent 50, range 25 and progress
     * 0.4 it is 60. A null task shows a network toast and ends the chain. Code 0 adds an
     * UploadVideoVo built from the task's URLs and md5 values and from the item's width, height,
     * duration and size; any other code is only traced. Either way, the next index follows with
     * percent advanced by range.
     */
    private void uploadVideoToWos(final List<ImageViewVo> videos, final int index, final List<UploadImageVo> images, final List<String> compressVideoList, final List<UploadVideoVo> uploadVideos, final String callbackId, final String requestId, final int percent, final int range, final ImageViewVo imageViewVo) {
        final UploadConfig.Builder builder = UploadConfig.builder(AppEnvironment.getContext())
                .setListener(new UploadListenerAdapter() {
                    @Override
                    public void progress(String path, long loadedBytes, long totalBytes, float progress) {
                        ZLog.verboseFormat(TAG, "---->percent:" + percent * 100);
                        onProgress(String.valueOf((int) (percent + range * progress)), requestId, callbackId);
                    }

                    @Override
                    public void complete(@NonNull TaskResult task) {
                        if (task == null) {
                            ToastUtil.makeText("网络异常，请稍后重试…", ToastStyle.DANGER).show();
                            return;
                        }
                        ZLog.verbose(task.toString());
                        if (task.getCode() == 0) {
                            UploadVideoVo vo = new UploadVideoVo();
                            vo.setCoverUrl(task.getThumbUrl());
                            vo.setCoverMD5(task.getThumbMd5());
                            vo.setCoverWidth(String.valueOf(imageViewVo.getWidth()));
                            vo.setCoverHeight(String.valueOf(imageViewVo.getHeight()));
                            vo.setVideoUrl(task.getUrl());
                            vo.setVideoMD5(task.getMd5());
                            vo.setDuration(String.valueOf(imageViewVo.getDuringTime()));
                            vo.setSize(imageViewVo.getVideoSize());
                            uploadVideos.add(vo);
                            LegoUtil.traceParams("ZHUANZHUANM","mUploadVideoSuccess");
                        } else {
                            LegoUtil.traceParams("ZHUANZHUANM","mUploadVideoFailed", "code","" + task.getCode());
                        }

                        uploadVideo(videos, index + 1, images, compressVideoList, uploadVideos, callbackId, requestId, percent + range, range);
                    }

                    // Reports cancelled when the API or its cancel map is gone, or when the
                    // requestId is flagged.
                    @Override
                    public boolean isCancelled() {
                        return getAPI() == null || getAPI().cancelMediaRequest == null || getAPI().cancelMediaRequest.get(requestId) == Boolean.TRUE;
                    }
                })
                .setHeaders(LoginInfoManager.getRequestHeaders());
        // 封面不是mp4文件时单独设置封面路径
        if (!imageViewVo.getThumbnailPath().endsWith(".mp4")) {
            builder.setFilePath(imageViewVo.getThumbnailPath());
        }
        UploadConfig config = builder.build();
        // The video path is the queue key. It is also recorded under the requestId so that
        // cancelUpload can cancel it.
        FileTaskQueue.enqueue(compressVideoList.get(index), config);
        if (videoUploadRequest == null) {
            videoUploadRequest = new HashMap<>();
        }
        List<String> list1 = videoUploadRequest.get(requestId);
        if (list1 == null) {
            list1 = new ArrayList<>();
            videoUploadRequest.put(requestId, list1);
        }
        list1.add(compressVideoList.get(index));
    }

    /**
     * Code 0 when every video uploaded, -1 when none did and 1 for some, so 2 of 3 gives "1". The
     * callback carries the requestId, the image list (null when only videos were picked) and the
     * uploaded videos.
     */
    private void onUploadVideoComplete(List<ImageViewVo> videos, List<UploadImageVo> lists, List<UploadVideoVo> uploadVideos, String callbackId, String requestId) {
        int size = uploadVideos == null ? 0 : uploadVideos.size();
        String code;
        if (size == videos.size()) {
            code = "0";
        } else {
            code = size == 0 ? "-1" : "1";
        }
        if(getView() != null) {
            final String tempCode = code;
            getView().post(new Runnable() {
                @Override
                public void run() {
                    getAPI().callbackJsObj(callbackId, "0", getAPI().getJSMap(tempCode, "上传完成", "requestId",requestId,"imageList", lists, "videoList", uploadVideos));
                }
            });
        }
    }
    /**
     * Stops every part of one media request: the image task, each queued video path, and a cancel
     * flag that the next compress or upload step consumes. The stored JS callback is then removed,
     * and the page is told about the cancel with code 0.
     */
    public void cancelUpload(String callbackId, String requestId) {
        if (imageUploadRequest != null) {
            ImageUploadTask task = imageUploadRequest.get(requestId);
            if (task != null) {
                task.cancelAll();
                imageUploadRequest.remove(requestId);
            }
        }
        if (videoUploadRequest != null) {
            List<String> list = videoUploadRequest.get(requestId);
            if (list != null) {
                for (String path : list) {
                    if (path != null) {
                        FileTaskQueue.cancel(path);
                    }
                }
                videoUploadRequest.remove(requestId);
            }
        }
        if (getAPI() != null && getAPI().cancelMediaRequest != null) {
            getAPI().cancelMediaRequest.put(requestId, true);
        }
        if (getAPI() != null) {
            getAPI().chooseMediaCallback.remove(requestId);
            getAPI().callbackJS(callbackId,"0",getAPI().getJSParamMap("0", "取消上传"));
        }

    }

    /**
     * Builds mediaCompressor/zz_<millis>_<abs hash>.mp4 under the video dir. Math.abs leaves
     * Integer.MIN_VALUE negative, so such a hash keeps a minus sign in the name.
     */
    private String createGenerateVideoName(String path) {
        return MediaPathUtils.getVideoDir() + "mediaCompressor" + File.separator + "zz_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".mp4";
    }
    /**
     * needCompress chooses the compress chain over direct upload. minCompressSize is only reported
     * in the size trace. useTencentCdn chooses the upload route in uploadVideo.
     */
    public boolean needCompress = true;
    public String minCompressSize;
    public boolean useTencentCdn = false;
    private long startCompressTime;
    /**
     * Queued video paths keyed by requestId, for cancelUpload.
     */
    Map<String, List<String>> videoUploadRequest;
    /**
     * Walks the videos one position per call, checking and consuming the cancel flag first. Each
     * step traces the original file size, reports it formatted, and deletes any old file at the
     * generated target name with .jpeg in place of .mp4. Past the last item, the upload chain
     * starts at index 0 with a fresh result list.
     */
    private void compress(final List<ImageViewVo> videos, final int position,
                          final List<UploadImageVo> lists, final List<String> compressVideoList, String callbackId,
                          final String requestId, final int per, final int range) {
        if (getAPI() != null && getAPI().cancelMediaRequest != null) {
            Boolean isCancel = getAPI().cancelMediaRequest.get(requestId);
            if (isCancel != null && isCancel) {
                getAPI().cancelMediaRequest.remove(requestId);
                return;
            }
        }
        if (videos == null || videos.size() <= position) {
            uploadVideo(videos, 0, lists, compressVideoList, new ArrayList<UploadVideoVo>(), callbackId, requestId, per, range);
            return;
        } else {
            long length = 0;
            if (TextUtils.isEmpty(videos.get(position).getActualPath())) {
                length = 0;
            } else {
                length = new File(videos.get(position).getActualPath()).length();
            }
            LegoUtil.traceParams("ZHUANZHUANM","compressFileSize","fileSize",String.valueOf(length), "minCompressSize", String.valueOf(minCompressSize));
            // 埋点压缩视频前size
            AppUtils.getAppHolderProvider().reportEvent("VideoCompressFileSize", String.valueOf(FileUtils.formatFileSize(length,3)));
            String videoPath = videos.get(position).getActualPath();
            final String targetVideo = createGenerateVideoName(videoPath).replace(".mp4", ".jpeg");
            AppUtils.getDeviceProvider().deleteFile(new File(targetVideo));
            // No video compressor is in the tree: the video goes up as it is, then the next one.
            compressVideoList.add(videoPath);
            compress(videos, position + 1, lists, compressVideoList, callbackId, requestId, per, range);
        }

    }
    /**
     * Joins non-empty URLs with '|'. Reports code 2 for a mix, 1 when all succeeded and 3 when
     * none did or the array is null, with shouldOverride=1 when hasSelectedList is set. For ["u1",
     * "", "u2"] the message is "u1|u2" with code 2; an empty array gives code 3.
     */
    private void onCompete(String[] imageList) {
        if(getAPI() == null) {
            return;
        }
        if(imageList != null) {
            StringBuilder sb = new StringBuilder();
            boolean isFail = false;
            boolean isSuccess = false;
            for (String downloadUrl : imageList) {
                if(StringUtils.isNotEmpty(downloadUrl)) {
                    if(StringUtils.isNotEmpty(sb.toString())) {
                        sb.append("|");
                    }
                    sb.append(downloadUrl);
                    isSuccess = true;
                } else {
                    isFail = true;
                }
            }
            if (isFail && isSuccess) {
                if(getAPI().hasSelectedList) {
                    getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("2", sb.toString(), "shouldOverride", "1"));
                } else {
                    getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("2", sb.toString()));
                }
            }
            if (isSuccess && !isFail) {
                if(getAPI().hasSelectedList) {
                    getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("1", sb.toString(), "shouldOverride", "1"));
                } else {
                    getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("1", sb.toString()));
                }
            }
            if (!isSuccess) {
                if(getAPI().hasSelectedList) {
                    getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("3", "上传失败", "shouldOverride", "1"));
                } else {
                    getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("3", "上传失败"));
                }
            }
        } else {
            if(getAPI().hasSelectedList) {
                getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("3", "上传失败", "shouldOverride", "1"));
            } else {
                getAPI().callbackJS(getAPI().chooseAndUploadPhotosCallback, "0", getAPI().getJSParamMap("3", "上传失败"));
            }
        }
    }

    /**
     * Posts code 3 with the compress progress and requestId on the UI thread. Nothing is sent once
     * the view is gone.
     */
    private void onCompress(final String percent,final String requestId,final String callbackId){
        if(getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    getAPI().callbackJS(callbackId, "0", getAPI().getJSParamMap("3", "压缩中", "progress", percent, "requestId",requestId));
                }
            });
        }
    }

    /**
     * Posts code 2 with the upload progress and requestId on the UI thread. Nothing is sent once
     * the view is gone.
     */
    void onProgress(final String percent, final String requestId, final String callbackId) {
        if(getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    getAPI().callbackJS(callbackId, "0", getAPI().getJSParamMap("2", "正在上传", "progress", percent, "requestId",requestId));
                }
            });
        }
    }

    /**
     * Builds the image list from the non-empty URLs. The final code is -1 if any image failed or
     * the array was empty, else 0. A failure is reported at once and the videos are not uploaded.
     * Otherwise any videos continue the chain from the divide percent, carrying the image list;
     * completion is reported here only when there are no videos.
     */
    private void onImageComplete(final String callbackId, final String requestId, final String[] imageList, final List<ImageViewVo> videos, final int divide) {
        List<UploadImageVo> lists = new ArrayList<UploadImageVo>();
        boolean isFail = false;
        boolean isSuccess = false;
        for (String downloadUrl : imageList) {
            if (StringUtils.isNotEmpty(downloadUrl)) {
                UploadImageVo vo = new UploadImageVo();
                vo.setImageUrl(downloadUrl);
                lists.add(vo);
                isSuccess = true;
            } else {
                isFail = true;
            }
        }
        String code = "-1";
        if (isFail && isSuccess) {
            code = "1";
        }
        if (isSuccess) {
            code = "0";
        }
        if (isFail) {
            code = "-1";
        }
        // 上传结束回调JS
        final String tempCode = code;
        final List<UploadImageVo> tempList = lists;
        if ("-1".equals(tempCode)) {
            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        getAPI().callbackJsObj(callbackId, "0", getAPI().getJSMap("-1", "上传失败"));
                    }
                });
            }
        } else {
            if (videos != null && videos.size() > 0) {
                compressAndUploadVideo(videos, divide, tempList, callbackId, requestId);
                return;
            }
            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        getAPI().callbackJsObj(callbackId, "0", getAPI().getJSMap(tempCode, "上传完成", "imageList", tempList));
                    }
                });
            }
        }
    }

    /**
     * Filled from POP_WIN_DATA by the router or by initParam, and read by showActivityPopWin.
     */
    @RouteParam(name = "POP_WIN_DATA")
    private ActivityPopWinVo mActivityPopWinVo;

    @Override
    public void setPictureResultConfig(PictureResultConfig picturResultConfig) {
        mPictureResultConfig = picturResultConfig;
    }

    @Override
    public void setVideoResultConfig(VideoResultConfig resultConfig) {
        mVideoResultConfig = resultConfig;
    }

    /**
     * Lets the base class handle the data first, then forwards it to the dialog listener when one
     * is set.
     */
    @Override
    public void transferInfoByWebDialog(String data) {
        super.transferInfoByWebDialog(data);
        if(mWebPageListener != null) {
            mWebPageListener.transferInfoByWebDialog(data);
        }
    }

    /**
     * Sets RESULT_OK with the vo stored under resultVo. A later realClose with a result code other
     * than -1 calls setResult again and replaces it.
     */
    @Override
    public void setActivityResult(@NonNull WebViewNotifyResult vo) {
        if(getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("resultVo",vo);
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        }
    }

    /**
     * Value 1 puts the page in web dialog mode, which changes what closePage does.
     */
    @RouteParam(name = "webShowType")
    private int mWebShowType;
    public void setWebPageListener(OnWebPageListener webPageListener) {
        this.mWebPageListener = webPageListener;
    }
    private OnWebPageListener mWebPageListener;
    /**
     * Host callbacks for dialog mode: closePage calls onWebPageClose, and transferInfoByWebDialog
     * forwards its data.
     */
    public interface OnWebPageListener {
        void onWebPageClose();
        void transferInfoByWebDialog(String result);
    }

    /**
     * Black full-screen holder for custom views. onTouchEvent always returns true, so touches that
     * its child does not take stop here and never reach views below it in the decor.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }


        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }
    /**
     * Only one custom view is shown at a time. If one is already up, the new request is refused by
     * calling the new callback's onCustomViewHidden. Otherwise the view goes into a holder added
     * to the decor view, and the status bar is hidden.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if(checkActivityIsNull()) {
            return;
        }
        if (customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }

        FrameLayout decorView = (FrameLayout) this.getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        fullscreenContainer.setFitsSystemWindows(true);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        this.customViewCallback = customViewCallback;
    }

    /**
     * The status bar is restored before the null check, so that step runs even with no custom
     * view. Removing the holder and calling the stored callback tells the WebView that full screen
     * has ended.
     */
    private void hideCustomView() {
        if(checkActivityIsNull()) {
            return;
        }
        setStatusBarVisibility(true);
        if(customView == null){
            return;
        }
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * FLAG_FULLSCREEN is the mask, so passing 0 clears it. On KitKat and later, translucent
     * navigation is set while the bar is hidden and cleared when it is visible.
     */
    private void setStatusBarVisibility(boolean visible) {
        if(checkActivityIsNull()) {
            return;
        }
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int transFlag = !visible ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION : 0;
            getActivity().getWindow().setFlags(transFlag, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Fields of this WebViewClient belong to the current WebView only: firstOverride for the
     * payment redirect, and certificate decisions kept as certificate strings.
     */
    private void setClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            // True until the first payment redirect; it toggles so that the second pass goes to
            // the WebView.
            private boolean firstOverride = true;

            // Certificate strings accepted by the user or by the prefix rule, and those the user
            // rejected. Later errors with the same certificate reuse that choice without a dialog.
            private List<String> proceedList = new ArrayList<>();
            private List<String> cancelList = new ArrayList<>();

            // Checks run in order, and every path except isGuoGuo and the second payment pass
            // returns true, so this code performs the load rather than the WebView. Any exception,
            // including one from a null URL, is reported and the link is consumed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // 支付宝链接交给系统处理
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        // A missing handler for the scheme throws and is ignored; the link is
                        // still consumed.
                        try {
                            if (getActivity() != null) {
                                getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            } else {
                                AppEnvironment.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            }
                        } catch (Exception e) {
                        }
                        return true;
                    }

                    Logger.debug("asdf", "内部跳转url：" + url);

                    if (TextUtils.isEmpty(url) ) {
                        return true;
                    }
                    // 果果由webview自己处理
                    if (isGuoGuo) {
                        Logger.debug("asdf", "由webview处理url: " + url);
                        return false;
                    }
                    // 该域名的url不处理
                    if (url.startsWith("http://wpd.b.qq.com") || url.startsWith("https://wpd.b.qq.com")) {
                        return true;
                    }

                    // A true result from WebActivity.interceptUrl ends handling here.
                    if (WebActivity.interceptUrl(getActivity(), url)) {
                        return true;
                    }

                    // Both markers are added together, and only when webview=zzn is missing, so a
                    // link that already carries it keeps whatever tt it has.
                    if (!url.contains("webview=zzn")) {
                        url = UrlUtil.addParam(url, "webview=zzn");
                        url = UrlUtil.addParam(url, "tt=" + mTimeToken);
                    }
                    Logger.debug("asdf", "代码执行指定由webview内部跳转到: " + url);
                    boolean isSyncCookie = WebDomainResolver.getInstance().shouldSyncCookie(url);
                    if (isSyncCookie) {
                        LoginInfoManager.syncCookies(AppEnvironment.getContext(), url);
                    } else {
                        LoginInfoManager.clearCookies(AppEnvironment.getContext(), url);
                    }

                    if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http://")) {
                        LegoUtil.traceParams("ZHUANZHUANM", "FINDHTTPURL", "url", url);
                    }

                    // 4.4.3和4.4.4系统上的微信支付页面改由脚本跳转
                    boolean isWxPay = ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) && url.startsWith("https://wx.tenpay.com/");
                    // On the first pass the link is opened by a script redirect inside an HTML
                    // document with the current page as base. That redirect comes back here with
                    // firstOverride false, which resets the flag and lets the WebView load the
                    // link directly.
                    if (isWxPay) {
                        if (firstOverride) {
                            mWebView.loadDataWithBaseURL(view.getUrl(), "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                            firstOverride = false;
                        } else {
                            firstOverride = true;
                            return false;
                        }
                    } else {
                        // Other links are loaded with the current page as Referer.
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", view.getUrl() );
                        mWebView.loadUrlWithHeaders(url, extraHeaders);
                    }
                    return true;
                } catch (Throwable e) {
                    AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
                    return true;
                }
            }

            // A nativeTitle query parameter in the starting URL replaces the header title.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    Logger.debug("asdf", "Start loading URL: " + url);
                    super.onPageStarted(view, url, favicon);
                    String nativeTitle = UrlParamUtil.getParam(url, "nativeTitle");
                    if (!AppUtils.getCommonHelper().isEmpty(nativeTitle)) {
                        setTitle(nativeTitle);
                    }
                } catch (Throwable e) {
                    AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
                }
            }

            // With useHtmlTitle set, the document title replaces the header title when it is
            // non-empty. The placeholder then shows success and the inner WebView becomes visible,
            // unless an earlier error left isWebViewError set.
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug("asdf", "Finished loading URL: " + url);
                try {
                    if(useHtmlTitle) {
                        if (!TextUtils.isEmpty(view.getTitle())) {
                            setTitle(view.getTitle());
                        }
                    }
                    if (mWebView == null) {
                        return;
                    }
                    if(isWebViewError) {
                        mLottiePlaceHolderLayout.showError();
                    } else {
                        mLottiePlaceHolderLayout.showSuccess();
                        if (mWebView.getOrignalWebView() != null) {
                            mWebView.getOrignalWebView().setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Throwable e) {
                    AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
                }
            }

            // The platform reports main-frame load errors to this older overload. The error is
            // traced, and the placeholder flag stays set until onRetry.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                try {
                    LegoUtil.traceParams("ZHUANZHUANM", "webReceivedError", "errorCode", String.valueOf(errorCode), "failingUrl", failingUrl == null ? "" : failingUrl, "description", description);
                    mLottiePlaceHolderLayout.showError();
                    isWebViewError = true;
                } catch (Throwable e) {
                    AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
                }
            }

            // In non-release builds every certificate error proceeds, and all but untrusted ones
            // also show a toast. In release builds the error is traced, then remembered choices
            // per certificate string apply. The one page-and-resource prefix pair checked here
            // proceeds and is remembered. Anything else asks the user in a dialog that outside
            // taps and back cannot dismiss.
            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler handler, SslError error) {
                try {
                    if (!EnvConfig.RELEASE) {
                        ZLog.debugFormat("证书验证有错误，请检查请求:type=" +
                                    "%s url=%s certificate=%s",
                            error.getPrimaryError(), error.getUrl(), error.getCertificate());
                        if (handler != null) {
                            handler.proceed();
                        }
                        if (error.getPrimaryError() != SslError.SSL_UNTRUSTED) {
                            CroutonToast.makeToast(getContext(),
                                    "HTTPS证书验证错误:" + error.getPrimaryError()
                                            + " " + error.getCertificate(), 3).show();
                        }
                        return;
                    }

                    LegoUtil.traceParams("ZHUANZHUANM",
                            "sslErrorReport",
                            "type", "" + error.getPrimaryError(),
                            "failingUrl", mUrl, "url", error.getUrl(),
                            "certificate", "" + error.getCertificate());

                    if (proceedList.contains(error.getCertificate().toString())) {
                        if (handler != null) {
                            handler.proceed();
                        }
                    } else if (cancelList.contains(error.getCertificate().toString())) {
                        if (handler != null) {
                            handler.cancel();
                        }
                    } else if (null != webView && null != webView.getUrl() && webView.getUrl().startsWith("https://m.m.classifieds.example/")
                            && null != error.getUrl() && error.getUrl().startsWith("https://bsp.qcloud.qq.com/")) {
                        if (handler != null) {
                            proceedList.add(error.getCertificate().toString());
                            handler.proceed();
                        }
                    } else {
                        // Button 1001 proceeds and 1002 cancels, each remembering the certificate;
                        // 1010 opens the certificate details without deciding either way.
                        DialogManager.create().setDialogType("CertificateDialog")
                                .setDataRequest(new DialogBuilder().setTitleSpanned(getSslErrorTitle(error))
                                        .setContent("查看证书").setButtons(new String[]{"继续访问", "取消"}))
                                .setLayoutParams(new DialogConfig().setOutsideCancelable(false).setCancelableOnBack(false).setPosition(0))
                                .setCallbackHandler(new DialogCallback() {
                                    @Override
                                    public void callback(DialogResult result) {
                                        switch (result.getPosition()) {
                                            case 1001: { //继续加载
                                                if (handler != null) {
                                                    proceedList.add(error.getCertificate().toString());
                                                    handler.proceed();
                                                }
                                                break;
                                            }
                                            case 1002: { //取消加载
                                                if (handler != null) {
                                                    cancelList.add(error.getCertificate().toString());
                                                    handler.cancel();
                                                }
                                                break;
                                            }
                                            case 1010: {//查看证书
                                                viewCertificate(error);
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                }).show(getFragmentManager());
                    }
                } catch (Throwable e) {
                    AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
                }
            }
        });
        // Supplies the loading view shown while video loads (null without an activity) and routes
        // full-screen requests to showCustomView and hideCustomView.
        mWebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 视频加载时进程loading
             */
            @Override
            public View getVideoLoadingProgressView() {
                if(checkActivityIsNull()) {
                    return null;
                }
                return LayoutInflater.from(getActivity()).inflate(R.layout.fe, null);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                showCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

        });
    }

    /**
     * Shows the certificate details with a single OK button; the result is read and ignored.
     */
    private void viewCertificate(SslError error) {
        Spanned spanned = getSslErrorContent(error);
        // 查看证书
        DialogManager.create().setDialogType("titleContentTopAndBottomTwoBtnTypeLeft")
                .setDataRequest(new DialogBuilder().setTitle("安全证书")
                        .setContentSpanned(spanned).setButtons(new String[]{"确定"}))
                .setLayoutParams(new DialogConfig().setOutsideCancelable(false).setCancelableOnBack(false).setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        result.getPosition();
                    }
                }).show(getFragmentManager());
    }

    /**
     * Maps the primary error to a message, keeps a default for unknown codes, appends the question
     * and colors the whole text.
     */
    private Spanned getSslErrorTitle(SslError error) {
        String title = "未知的证书错误";
        switch (error.getPrimaryError()) {
            case SslError.SSL_DATE_INVALID:
                title = "该证书已过期";
                break;
            case SslError.SSL_EXPIRED:
                title = "该证书不可用";
                break;
            case SslError.SSL_IDMISMATCH:
                title = "访问的链接与该证书域名不一致";
                break;
            case SslError.SSL_INVALID:
                title = "证书验证出现错误";
                break;
            case SslError.SSL_NOTYETVALID:
                title = "该证书暂不可用";
                break;
            case SslError.SSL_UNTRUSTED:
                title = "该证书由不被信任的授权中心颁发";
                break;
            default:
                break;
        }
        title += ", 确定继续访问吗？";
        Spannable spannable = new SpannableString(title);
        spannable.setSpan(new ForegroundColorSpan(AppUtils.getApplicationProvider().getColor(R.color.lr)), 0, title.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    private boolean checkActivityIsNull() {
        return getActivity() == null;
    }

    /**
     * Lists who the certificate was issued to and by, its validity dates as yyyy/MM/dd, and the
     * URL. A URL longer than 50 characters is cut to its first 50 plus "...", so a 60-character
     * URL keeps its first 50.
     */
    private Spanned getSslErrorContent(SslError error) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        SslCertificate cert = error.getCertificate();
        String title = "颁发给：" + cert.getIssuedTo().getCName() + "\n";
        title += "颁发者：" + cert.getIssuedBy().getCName() + "\n";
        title += "有效期：" + dateFormat.format(cert.getValidNotBeforeDate()) + "至" + dateFormat.format(cert.getValidNotAfterDate()) + "\n";
        String url = error.getUrl();
        if (url.length() > 50) {
            url = url.substring(0, 50) + "...";
        }
        title += "访问的链接：" + url;
        Spannable spannable = new SpannableString(title);
        spannable.setSpan(new ForegroundColorSpan(AppUtils.getApplicationProvider().getColor(R.color.l3)), 0, title.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Clears the error flag before reloading so that onPageFinished can show success again. The
     * WebView stays hidden until that finish.
     */
    @Override
    public void onRetry(IPlaceHolderLayout.State state) {
        isWebViewError = false;
        loadUrl(mUrl);
        mWebView.getOrignalWebView().setVisibility(View.GONE);
    }

    /**
     * closeById with a String argument closes this page when the id is the close-all id or equals
     * the URL as passed in, before init appended parameters. Always returns false.
     */
    @Override
    public boolean transferInfoToWebDialog(String functionName, Object params) {
        ZLog.debugFormat("WebDialog transferInfoToWebDialog url=%s type=%s %s",
                mInputOriginalUrl, functionName, params);
        if ("closeById".equals(functionName) && params instanceof String) {
            String closeId = (String) params;
            if (AppUtils.getCommonHelper().isEqual("idCloseAllWebDialog", closeId)) {
                closePage();
            } else if (AppUtils.getCommonHelper().isEqual(mInputOriginalUrl, closeId)) {
                closePage();
            }
        }
        return false;
    }

    /**
     * Answers the GetUnionIdEvent action. A missing request or missing params give an empty
     * unionId, which is sent only when checkWechatLoginCallback is set.
     */
    @ApiMethod(workThread = false, action = "GetUnionIdEvent")
    public void getUnionId(ApiReq request) {
        String unionId = "";
        if(request != null && request.getParams() != null) {
            unionId = request.getParams().getString("unionId");
        }
        if (mAPI != null && mAPI.checkWechatLoginCallback != null) {
            Map<String,String> param = new HashMap<>();
            param.put("unionId",unionId);
            mAPI.callbackJS(mAPI.checkWechatLoginCallback,"0",param);
        }

    }
    /**
     * Hides the inner back layout only if it is currently visible.
     */
    @Override
    public void hideLeftTopInnerBackLayout() {
        if (mInnerBackLayout != null && mInnerBackLayout.getVisibility() == View.VISIBLE) {
            mInnerBackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Success needs a non-negative permission result and a non-negative result from
     * addCalendarEvent. A failure, an exception or a negative value all end in the -1 callback and
     * the failure trace.
     */
    @Override
    public void saveCalendarRemind(CalendarResultConfig config, int permissionResult, String extra) {
        try {
            if (permissionResult >= 0 && CalendarUtils.addCalendarEvent(getActivity(), config.getTitle(), config.getNoteUrl(),
                    config.getStartTime(), config.getEndTime(), config.getRemindTime()) >= 0) {
                mAPI.callbackJS(config.getCallback(), "0", mAPI.getJSParamMap("0", "保存日历提醒成功"));
                LegoUtil.traceParams("ZHUANZHUANM", "writeReminderSuccess");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LegoUtil.traceParams("ZHUANZHUANM", "writeReminderFail");
        mAPI.callbackJS(config.getCallback(), "0", mAPI.getJSParamMap("-1", "保存日历提醒失败"));
    }

    /**
     * A non-empty tag first looks for existing buttons with that tag in both containers and
     * updates them in place, adding nothing new. Otherwise an icon URL wins over text, and each
     * button is created twice: one copy in the header and one in the inner container when it
     * exists. With neither icon nor text, nothing is added. An invalid textColor makes
     * Color.parseColor throw.
     */
    @Override
    public void addCommonButton(String iconUrl, String text, String textColor, final String jumpUri, String tag, final String callback,
                                final List<PopWindowItemVo> bubbleDataVos) {
        if (getActivity() == null) {
            return;
        }
        // 已有相同tag的按钮时直接替换
        if (StringUtils.isNotEmpty(tag)) {
            boolean replaced = false;
            int childCount = mButtonContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mButtonContainer.getChildAt(i);
                if (tag.equals(child.getTag())) {
                    replaceTagButton(child, iconUrl, text, textColor, callback, jumpUri, bubbleDataVos);
                    replaced = true;
                }
            }
            if (mInnerButtonContainer != null) {
                int innerCount = mInnerButtonContainer.getChildCount();
                for (int i = 0; i < innerCount; i++) {
                    View child = mInnerButtonContainer.getChildAt(i);
                    if (tag.equals(child.getTag())) {
                        replaceTagButton(child, iconUrl, text, textColor, callback, jumpUri, bubbleDataVos);
                        replaced = true;
                    }
                }
            }
            if (replaced) {
                return;
            }
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            ZZSimpleDraweeView iconButton = getCommonIconButton(false);
            ImageUtils.setImageUrl(iconButton, iconUrl);
            iconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealRightButtonClick(v, jumpUri, callback, bubbleDataVos);
                }
            });
            if (StringUtils.isNotEmpty(tag)) {
                iconButton.setTag(tag);
            }
            mButtonContainer.addView(iconButton);
            ZZSimpleDraweeView innerIconButton = getCommonIconButton(true);
            ImageUtils.setImageUrl(innerIconButton, iconUrl);
            innerIconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealRightButtonClick(v, jumpUri, callback, bubbleDataVos);
                }
            });
            if (mInnerButtonContainer != null) {
                if (StringUtils.isNotEmpty(tag)) {
                    innerIconButton.setTag(tag);
                }
                mInnerButtonContainer.addView(innerIconButton);
            }
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            ZZTextView textButton = getTextButton(false);
            textButton.setText(text);
            if (!TextUtils.isEmpty(textColor)) {
                textButton.setTextColor(Color.parseColor(textColor));
            }
            textButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealRightButtonClick(v, jumpUri, callback, bubbleDataVos);
                }
            });
            if (StringUtils.isNotEmpty(tag)) {
                textButton.setTag(tag);
            }
            mButtonContainer.addView(textButton);
            ZZTextView innerTextButton = getTextButton(true);
            innerTextButton.setText(text);
            if (!TextUtils.isEmpty(textColor)) {
                innerTextButton.setTextColor(Color.parseColor(textColor));
            }
            innerTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealRightButtonClick(v, jumpUri, callback, bubbleDataVos);
                }
            });
            if (mInnerButtonContainer != null) {
                if (StringUtils.isNotEmpty(tag)) {
                    innerTextButton.setTag(tag);
                }
                mInnerButtonContainer.addView(innerTextButton);
            }
        }
    }

    /**
     * A jumpUri wins over the bubble menu. The page's callback is told about the click in every
     * case, after the navigation or the menu.
     */
    private void dealRightButtonClick(View view, String jumpUri, String callback, List<PopWindowItemVo> bubbleDataVos) {
        if (!AppUtils.getCommonHelper().isEmptyOrBlank(jumpUri, true)) {
            RouteBusFactory.createWithUrl(jumpUri).navigate(getActivity());
        } else if (!AppUtils.getStringProvider().isEmpty(bubbleDataVos)) {
            showMorePopupMenu(view, callback, (ArrayList<PopWindowItemVo>) bubbleDataVos);
        }
        if (mAPI != null) {
            mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("0", "点击了按钮"));
        }
    }

    /**
     * The popup shows over a full-screen dim background attached to it, offset 75dp left and 9dp
     * up from the anchor. Each item click reports the item's title and operateId.
     */
    private void showMorePopupMenu(View view, final String callback, ArrayList<PopWindowItemVo> list) {
        if (list == null || getActivity() == null) {
            return;
        }
        WebViewItemPopup popup = new WebViewItemPopup(getActivity(), list);
        popup.setOnItemClickListener(new WebViewItemPopup.OnItemClickListener() {
            @Override
            public void onItemClick(PopWindowItemVo vo) {
                if (vo != null) {
                    mAPI.callbackJS(callback, "0", mAPI.getJSParamMap("0", vo.getTitle(), "operateId", vo.getOperateId()));
                }
            }
        });
        FullScreenPopupWindow background = new FullScreenPopupWindow(getActivity());
        background.setBackgroundColor(AppUtils.getApplicationProvider().getColor(R.color.ab));
        background.attach(view, popup, null);
        popup.showAsDropDown(view, -AppUtils.getDisplayHelper().dp2px(75.0F), -AppUtils.getDisplayHelper().dp2px(9.0F));
    }

    /**
     * Updates the image when an icon URL is given for an icon view, or the text and color when
     * text is given for a text view; any other combination sends code -2 with no params. The click
     * listener is always replaced, so later clicks use the new jump and callback.
     */
    private void replaceTagButton(View view, String iconUrl, String text, String textColor, final String callback, final String jumpUri,
                                  final List<PopWindowItemVo> bubbleDataVos) {
        if (StringUtils.isNotEmpty(iconUrl) && view instanceof ZZSimpleDraweeView) {
            ImageUtils.setImageUrl((SimpleDraweeView) view, iconUrl);
        } else if (StringUtils.isNotEmpty(text) && view instanceof ZZTextView) {
            ZZTextView textView = (ZZTextView) view;
            textView.setText(text);
            if (!TextUtils.isEmpty(textColor)) {
                textView.setTextColor(Color.parseColor(textColor));
            }
        } else {
            mAPI.callbackJS(callback, "-2", null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealRightButtonClick(v, jumpUri, callback, bubbleDataVos);
            }
        });
    }

    /**
     * Header icons are 18dp wide. Inner overlay icons are 28dp wide, with 7dp side padding and a
     * background drawable. Both fill the height, keep a 15dp right margin and fit the image to the
     * center.
     */
    private ZZSimpleDraweeView getCommonIconButton(boolean isInner) {
        ZZSimpleDraweeView button = new ZZSimpleDraweeView(getActivity());
        int size;
        if (isInner) {
            size = 28;
            button.setPadding(AppUtils.getDisplayHelper().dp2px(7.0F), 0, AppUtils.getDisplayHelper().dp2px(7.0F), 0);
        } else {
            size = 18;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.getDisplayHelper().dp2px(size), LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, AppUtils.getDisplayHelper().dp2px(15.0F), 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(params);
        GenericDraweeHierarchy hierarchy;
        if (button.getHierarchy() != null) {
            hierarchy = button.getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            button.setHierarchy(hierarchy);
        }
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        if (isInner) {
            button.setBackground(AppUtils.getApplicationProvider().getDrawable(R.drawable.dx));
        }
        return button;
    }

    /**
     * Text buttons wrap their width and use 15dp text with a 15dp right margin; inner copies get
     * the overlay background.
     */
    private ZZTextView getTextButton(boolean isInner) {
        ZZTextView button = new ZZTextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, AppUtils.getDisplayHelper().dp2px(15.0F), 0);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setLayoutParams(params);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        button.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.j4));
        if (isInner) {
            button.setBackground(AppUtils.getApplicationProvider().getDrawable(R.drawable.dx));
        }
        return button;
    }

    /**
     * pageState values sent to pageCallback: 1 for show on resume, 2 for hide on pause, 3 for
     * finish on stop while finishing, and 4 for a result from PageResultEvent.
     */
    private void onPageStateShow() {
        if (mAPI != null && StringUtils.isNotEmpty(mAPI.pageCallback)) {
            mAPI.callbackJS(mAPI.pageCallback, "0", mAPI.getJSParamMap("0", "onPageShow", "pageState", "1"));
        }
    }

    private void onPageStateHide() {
        if (mAPI != null && StringUtils.isNotEmpty(mAPI.pageCallback)) {
            mAPI.callbackJS(mAPI.pageCallback, "0", mAPI.getJSParamMap("0", "onPageHide", "pageState", "2"));
        }
    }

    /**
     * Posts the PayJumpEvent before telling the page it finished.
     */
    private void onPageStateFinish() {
        if (StringUtils.isNotEmpty(confirmPayResult)) {
            PayJumpEvent event = new PayJumpEvent();
            event.setFrom(confirmPayResult);
            EventManager.post(event);
        }
        if (mAPI != null && StringUtils.isNotEmpty(mAPI.pageCallback)) {
            mAPI.callbackJS(mAPI.pageCallback, "0", mAPI.getJSParamMap("0", "onPageFinish", "pageState", "3"));
        }
    }

    /**
     * Includes the result only when it is non-empty.
     */
    private void onPageStateResult(String result) {
        if (mAPI != null && StringUtils.isNotEmpty(mAPI.pageCallback)) {
            if (StringUtils.isNotEmpty(result)) {
                mAPI.callbackJS(mAPI.pageCallback, "0", mAPI.getJSParamMap("0", "onPageResult", "pageState", "4", "result", result));
            } else {
                mAPI.callbackJS(mAPI.pageCallback, "0", mAPI.getJSParamMap("0", "onPageResult", "pageState", "4"));
            }
        }
    }

    /**
     * Other registered pages receive this event in onEventMainThread(PageResultEvent).
     */
    private void sendPageResult(String result) {
        PageResultEvent event = new PageResultEvent();
        event.setResult(result);
        EventManager.post(event);
    }

    // 监听键盘显示状态并回调JS
    private void monitorKeyBoardHeight() {
        if (getActivity() != null) {
            try {
                cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(getActivity(), new KPSwitchFSPanelFrameLayout(getContext()), new cn.dreamtobe.kpswitch.util.KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isShowing) {
                        if (isShowing) {
                            keyBoardStateCallback("键盘显示了", "1", String.valueOf(cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(getContext())));
                        } else {
                            keyBoardStateCallback("键盘隐藏了", "0", String.valueOf(cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(getContext())));
                        }
                    }
                });
            } catch (Exception e) {
                ZLog.error("EXCEPTION", e);
            }
        }
    }

    /**
     * Nothing is sent until the page has registered keyboardCallback.
     */
    private void keyBoardStateCallback(String msg, String state, String height) {
        if (mAPI != null && mAPI.keyboardCallback != null) {
            mAPI.callbackJS(mAPI.keyboardCallback, "0", mAPI.getJSParamMap("0", msg, "kbState", state, "height", height));
        }
    }

}
