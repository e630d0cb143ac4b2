/*
 * Coordinates one share request at a time. The static share() checks its arguments and creates the
 * singleton on first use. startShare() then stores the request and its callback, reuses or creates
 * the ShareHandler for the platform, and passes it the built share params; for SINA_WEIBO a
 * short-link request runs first. Handlers report back through the ShareListener methods, which
 * update the sharing flag and post a message code that mHandler turns into busy-state changes,
 * ShareCallback calls and toasts. shareInfo and callbackRef hold only the latest request, and
 * results from other apps come in through onActivityResult and handleWxResp, which route them to
 * the cached handler for the matching platform.
 */
package com.ralsavex.base.share.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.tinyurl.LongToTinyRequest;
import com.ralsavex.base.share.model.ShareCallback;
import com.ralsavex.base.share.model.SharePlatform;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.base.share.vo.LongToTinyValueVo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShareManager implements ShareListener {

    /**
     * Context passed to init(); share() supplies the application context, and ShareHandlerFactory
     * receives it whenever a handler is created.
     */
    private Context mAppContext;

    /**
     * volatile so that the double-checked locking in init() publishes a fully constructed
     * instance; it stays null until init() or share() runs.
     */
    private static volatile ShareManager instance = null;
    /**
     * Handlers are cached per platform after the first successful creation, and the dispatch
     * methods look them up here, so a platform never shared through this instance receives no
     * forwarded results.
     */
    private Map<SharePlatform, ShareHandler> platformHandlers;

    /**
     * 分享回调的Handler
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Each code is posted by exactly one listener method: 260 by preShare, 261 by onStart,
            // 257 by onComplete, 259 by onError and 258 by onCancel; any other code is ignored.
            switch (msg.what) {
            case 260:

                showBusy();

                // The callback is held weakly and may already have been collected, in which case
                // the call is skipped.
                if (null != callbackRef && null != callbackRef.get()) {
                    callbackRef.get().onPreShare(shareInfo);
                }

                break;
            case 261:

                hideBusy();

                if (null != callbackRef && null != callbackRef.get()) {
                    callbackRef.get().onPostShare(shareInfo);
                }

                break;
            case 257:

                hideBusy();

                // A toast shows when no live callback exists, or when the callback was called and
                // shareInfo asks for a success toast and allows sharing; for example, a live
                // callback with isNeedSuccessToast false gives no toast.
                boolean showToast = false;

                if (null != callbackRef && null != callbackRef.get()) {
                    callbackRef.get().onComplete(shareInfo);
                }  else {
                    showToast = true;
                }

                // 默认isNeedSuccessToast = true && isShareAllowed = true的时候展示成功的toast提示
                if (!showToast && shareInfo != null && shareInfo.isNeedSuccessToast() && shareInfo.isShareAllowed()) {
                    showToast = true;
                }

                if (showToast) {

                    // When the common helper reports the configured success text as empty, the
                    // default success text is shown instead.
                    ToastUtil.makeText(
                            AppUtils.getCommonHelper().isEmpty(
                                    shareInfo.getSuccessToast(), false) ? "分享成功" : shareInfo.getSuccessToast(),
                            ToastStyle.SUCCESS).show();
                }

                ZLog.debug("shareSuccess showToast=%s");

                break;
            case 259:

                hideBusy();

                if (null != callbackRef && null != callbackRef.get()) {
                    // The callback gets no error text; the message travels only in msg.obj for the
                    // toast below.
                    callbackRef.get().onError(shareInfo, null);
                }

                // onError sets msg.obj only for a non-empty message, so null here means the
                // generic failure text is used.
                if (msg.obj == null) {
                    ToastUtil.makeText("分享失败", ToastStyle.ALERT).show();
                } else {
                    ToastUtil.makeText((String) msg.obj, ToastStyle.ALERT).show();
                }
                break;

            case 258:

                hideBusy();

                if (null != callbackRef && null != callbackRef.get()) {
                    callbackRef.get().onCancel(shareInfo);
                }

                // 取消分享给个toast提示
                ToastUtil.makeText("分享取消", ToastStyle.INFO).show();
                break;
            default:
                break;
            }

        }

    };
    /**
     * 分享回调的引用
     */
    private WeakReference<ShareCallback> callbackRef;

    /**
     * 分享信息的包装类
     */
    private ShareInfoProxy shareInfo;

    /**
     * 外部判断是否正在分享使用
     */
    private boolean sharing = false;

    /**
     * Only init() calls this, and the handler map starts empty.
     */
    private ShareManager(Context contextParam) {
        this.mAppContext = contextParam;
        platformHandlers = new HashMap<>();
    }

    /**
     * 判定是否正在分享
     */
    public static boolean isSharing() {
        // True from preShare until the next onStart, onComplete, onError or onCancel, and false
        // while no instance exists.
        return instance != null && instance.sharing;
    }

    @SuppressLint("ContextLeak")
    public static void init(Context contextParam) {

        // The unlocked check skips the lock once the instance exists, and the locked check stops
        // two threads from both constructing it; later calls keep the first context and ignore the
        // new one.
        if (instance == null) {

            synchronized (ShareManager.class) {

                if (null == instance) {

                    instance = new ShareManager(contextParam);
                }
            }
        }

    }

    public static void share(final ShareInfoProxy shareInfoProxy, ShareCallback shareCallback) {

        // A proxy, a live activity and a callback are all required; otherwise the callback, if
        // there is one, gets a parameter error and nothing else runs.
        if (shareInfoProxy != null && shareInfoProxy.getActivityRef() != null && shareInfoProxy.getActivityRef().get() != null && shareCallback != null) {
            // A missing source tag is only logged, and the share still goes ahead.
            if (AppUtils.getCommonHelper().isNullOrEmpty(shareInfoProxy.getSourceTag(), false)) {
                AppUtils.getAppHolderProvider().log(
                        "ZZShare",
                        "shareInfo未设置sharePage");
            }
            // share() creates the instance itself on first use, so callers need not call init()
            // first.
            init(AppUtils.getApplicationProvider().getApplicationContext());
            if (null != instance) {
                instance.startShare(shareInfoProxy, shareCallback);
            } else {
                shareCallback.onError(shareInfoProxy, "分享组件未初始化");
            }
        } else {
            if (shareCallback != null) {
                shareCallback.onError(shareInfoProxy, "参数错误");
            }
        }
    }

    /**
     * 启动分享流程
     */
    private void startShare(final ShareInfoProxy proxy, ShareCallback shareCallback) {

        // Overwrites the previous request's state, so late results from an earlier share are
        // reported against this proxy and this callback.
        shareInfo = proxy;

        callbackRef = new WeakReference<>(shareCallback);

        SharePlatform platform = shareInfo.getPlatform();

        // A cached handler is reused; otherwise the factory creates one, and a null result is
        // handled just below.
        ShareHandler handler = platformHandlers.get(platform);

        if (handler == null) {

            handler = ShareHandlerFactory.create(mAppContext, platform);

        }

        if (null == handler) {

            // onError clears sharing and posts the failure code, so the callback receives onError
            // without onPreShare having run.
            onError("分享组件初始化失败");
            return;
        }

        // Only handlers that were actually created get cached, so a failed creation is tried again
        // on the next share.
        platformHandlers.put(platform, handler);

        // The listener is set on every share because a cached handler is reused across requests.
        handler.setListener(this);


        // Any exception thrown while starting the share becomes onError with the exception's
        // message; the asynchronous short-link callbacks run outside this try.
        try {
            //预处理
            preShare();


            // Runs after preShare and before the URL is read for the short-link request and before
            // any buildShareParams call.
            shareInfo.appendSourceParam();

            /*  如果分享类型为wb
             *  第一步：拿到超链地址
             *  第二步：从请求成功的回调中取出longToTinyValueVo
             *  第三步：如果为微博分享，将response的URL字段赋值给url
             *  第四步：调用分享的接口，并传递一个activity
             *  */
            if (proxy.getPlatform() == SharePlatform.SINA_WEIBO) {

                // Copied into an effectively final local so the anonymous request callback can use
                // it.
                ShareHandler finalHandler = handler;
                Binder2 cancellable = null;

                // The request is bound to the top activity's cancellable when that activity is a
                // BaseActivity; otherwise it is sent with a null binder.
                if (AppUtils.getApplicationProvider().getTopActivity() instanceof BaseActivity) {
                    cancellable = ((BaseActivity) AppUtils.getApplicationProvider().getTopActivity()).getCancellable();
                }

                RequestBuilder.create()
                        .createHandler(LongToTinyRequest.class)
                        .withUrl(proxy.getUrl())
                        .send(cancellable, new IReqWithEntityCaller() {

                            @Override
                            public void onSuccess(Object entity, ReqInfo reqInfo) {
                                // 替换长连接为短链接并替换sinaUrl
                                handleSuccess((LongToTinyValueVo) entity, reqInfo);
                            }

                            public void handleSuccess(LongToTinyValueVo longToTinyValueVo, ReqInfo reqInfo) {

                                // The handler is invoked only when the built params are
                                // WeiboShareParams; otherwise success does nothing further.
                                if (shareInfo.buildShareParams() instanceof WeiboHandler.WeiboShareParams) {
                                    // The proxy's URL is replaced only when a short URL came back;
                                    // proxy is the request captured at start, while shareInfo may
                                    // since point to a newer request.
                                    if (longToTinyValueVo != null && longToTinyValueVo.getUrl() != null) {
                                        proxy.setUrl(longToTinyValueVo.getUrl());
                                    }

                                    if (shareInfo.getActivityRef() != null) {
                                        finalHandler.share((Activity) shareInfo.getActivityRef().get(), shareInfo.buildShareParams());
                                    }
                                }
                            }

                            @Override
                            public void onFail(ResponseInfo reqInfo, ReqInfo reqInfo1) {
                                // 微博短链失败
                                ClipboardManager cmb = (ClipboardManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                // When the short-link request fails, the long URL is copied to the
                                // clipboard and the share continues without a short link.
                                cmb.setText(proxy.getUrl());

                                if (shareInfo.getActivityRef() != null) {
                                    finalHandler.share((Activity) shareInfo.getActivityRef().get(), shareInfo.buildShareParams());
                                }
                            }

                            @Override
                            public void onError(ReqError error, ReqInfo reqInfo) {
                                // 微博短链失败
                                ClipboardManager cmb = (ClipboardManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Uses the same fallback as onFail when the request reports an
                                // error.
                                cmb.setText(proxy.getUrl());

                                if (shareInfo.getActivityRef() != null) {
                                    finalHandler.share((Activity) shareInfo.getActivityRef().get(), shareInfo.buildShareParams());
                                }
                            }
                        });
            } else {
                // Other platforms share immediately; share() checked the activity earlier, but it
                // is only weakly held.
                handler.share((Activity) shareInfo.getActivityRef().get(), shareInfo.buildShareParams());
            }

        } catch (Exception e) {

            onError(e.getMessage());
        }

    }

    /**
     * 各个平台返回的值交给ShareManager处理
     *
     * @param requestCode 回调值
     * @param resultCode  回调值
     * @param data        回调值
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both dispatchers run for every result: the QQ one filters by request code, and the Weibo
        // one forwards every result to its handler when one is cached.
        if (instance != null) {
            instance.dispatchQqResult(requestCode, resultCode, data);
            instance.dispatchWeiboResult(requestCode, resultCode, data);
        }
    }

    public static void handleWxResp(BaseResp baseResp) {
        // Auth responses (SendAuth.Resp) are excluded, so login results never reach a share
        // handler.
        if (instance != null && baseResp != null && !(baseResp instanceof SendAuth.Resp)) {
            instance.dispatchWxResp(baseResp);
        }
    }

    private void dispatchWxResp(BaseResp baseResp) {

        // The WEIXIN handler wins, and WEIXIN_ZONE is used only when no WEIXIN handler is cached;
        // either one is cast to WeixinHandler.
        ShareHandler weixinHandler = platformHandlers.get(SharePlatform.WEIXIN);

        if (weixinHandler == null) {

            ShareHandler wechatZoneHandler = platformHandlers.get(SharePlatform.WEIXIN_ZONE);

            if (wechatZoneHandler != null) {
                weixinHandler = wechatZoneHandler;
            }
        }

        if (null != weixinHandler) {
            ((WeixinHandler) weixinHandler).handleResponse(baseResp);
        }

    }

    private void dispatchQqResult(int requestCode, int resultCode, Intent data) {

        // Code 10103 goes to the QQ handler and 10104 to the Q_ZONE handler; other codes are
        // ignored here.
        if (10103 == requestCode) {

            ShareHandler qqShareHandler = platformHandlers.get(SharePlatform.QQ);

            if (null != qqShareHandler) {
                ((QqShareHandler) qqShareHandler).onActivityResult(requestCode, resultCode, data);
            }

        } else if (10104 == requestCode) {

            ShareHandler qzoneShareHandler = platformHandlers.get(SharePlatform.Q_ZONE);

            if (null != qzoneShareHandler) {
                ((QzoneShareHandler) qzoneShareHandler).onActivityResult(requestCode, resultCode, data);
            }

        }

    }


    private void dispatchWeiboResult(int requestCode, int resultCode, Intent data) {

        ShareHandler weiboShareHandler = platformHandlers.get(SharePlatform.SINA_WEIBO);

        if (null != weiboShareHandler) {
            ((WeiboHandler) weiboShareHandler).onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * sharing is set before the message is posted, so isSharing() is true at once, while the busy
     * state and onPreShare happen later when the message is handled.
     */
    public void preShare() {

        this.sharing = true;

        Message msg = mHandler.obtainMessage();
        msg.what = 260;
        msg.sendToTarget();
    }

    @Override
    public void onStart() {

        // After onStart, isSharing() is false even though no completion, error or cancel has
        // arrived yet.
        this.sharing = false;

        Message msg = mHandler.obtainMessage();
        msg.what = 261;
        msg.sendToTarget();
    }

    @Override
    public void onComplete() {

        // logSuccess runs right away on the calling thread, before the queued completion message
        // is handled.
        this.sharing = false;

        Message msg = mHandler.obtainMessage();
        msg.what = 257;
        msg.sendToTarget();

        logSuccess();

    }

    @Override
    public void onError(String errorMsg) {

        this.sharing = false;

        Message msg = mHandler.obtainMessage();
        msg.what = 259;
        // An empty or null text leaves obj null, so the handler falls back to the generic failure
        // toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            msg.obj = errorMsg;
        }
        msg.sendToTarget();
    }

    @Override
    public void onCancel() {

        this.sharing = false;

        Message msg = mHandler.obtainMessage();
        msg.what = 258;
        msg.sendToTarget();
    }

    /**
     * 分享成功打文本日志
     */
    private void logSuccess() {

        // Platforms other than the five listed log nothing.
        switch (shareInfo.getPlatform()) {

            case WEIXIN_ZONE:
                ShareHelper.logShare("PAGESUCCESSSHARE", "SUCCESSSHARELOGGERKEYPENGYOUQUAN", shareInfo);
                break;

            case WEIXIN:
                ShareHelper.logShare("PAGESUCCESSSHARE", "SUCCESSSHARELOGGERKEYWEIXIN", shareInfo);
                break;

            case SINA_WEIBO:
                ShareHelper.logShare("PAGESUCCESSSHARE", "SUCCESSSHARELOGGERKEYSINA", shareInfo);
                break;

            case Q_ZONE:
                ShareHelper.logShare("PAGESUCCESSSHARE", "SUCCESSSHARELOGGERKEYZONE", shareInfo);
                break;

            case QQ:
                ShareHelper.logShare("PAGESUCCESSSHARE", "SUCCESSSHARELOGGERKEYQQ", shareInfo);
                break;

            default:
                break;

        }

    }


    private void showBusy() {
        // The busy flag is set on the request's activity and skipped when that activity has been
        // collected.
        if (shareInfo != null) {
            if (shareInfo.getActivityRef() != null && shareInfo.getActivityRef().get() != null) {
                shareInfo.getActivityRef().get().setOnBusy(true);
            }
        }

    }

    private void hideBusy() {
        // Runs on onStart and on every terminal result to turn off the same activity's busy flag.
        if (shareInfo.getActivityRef() != null && shareInfo.getActivityRef().get() != null) {
            shareInfo.getActivityRef().get().setOnBusy(false);
        }
    }


}
