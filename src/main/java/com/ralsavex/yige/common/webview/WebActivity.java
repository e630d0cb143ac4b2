/*
 * Opens web content for the app. A url either goes to an external handler or to the in-app web
 * page, in some cases only after a login round trip, and it can instead be shown as a web dialog
 * when its query asks for one. The router reaches this class through createIntent, while openUrl
 * serves direct callers. Both try openExternalUrl first and check needsLogin before opening,
 * deferring the open into a login callback that jumpAfterLogin registers. showBackInterceptPop
 * builds a back-intercept dialog whose type comes from getPopDialogName, turns each clicked
 * position into PopCallback calls and a trace event, and lets handlePopAction decide whether the
 * page itself closes.
 */
package com.ralsavex.yige.common.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.WebDialogHandler;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.util.UrlUtil;
import com.ralsavex.yige.common.webview.dialog.WebPageDialog;
import com.ralsavex.yige.common.webview.vo.BackInterceptPopVo;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.zzrouter.IntentFactory;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.RouteBus;

import java.util.Map;

/**
 * Registered with the router under action jump, page type web and trade line core, and builds its
 * intents through createIntent.
 */
@Route(action = "jump", pageType = "web", tradeLine = "core")
public class WebActivity implements IntentFactory {
    /**
     * Direct entry point that skips the router: an empty url does nothing, an external url is
     * launched by openExternalUrl, and a url that needs login opens only after login succeeds,
     * since a failed login runs an empty callback.
     */
    public static void openUrl(Context context, String url, Map<String, Object> params) {
        if (TextUtils.isEmpty(url))
            return;
        if (openExternalUrl(context, url))
            return;

        if (needsLogin(url)) {
            jumpAfterLogin(context, new WebviewLoginDealer.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    WebviewFragment.jumpToWebviewActivity(context, url, params);
                }

                @Override
                public void onLoginFailed() {

                }
            });
        } else {
            WebviewFragment.jumpToWebviewActivity(context, url, params);
        }
    }

    /**
     * Routes an app link ("zzyige://jump/...") a page navigates to through the router instead of
     * loading it.
     *
     * @return true when the url was routed
     */
    public static boolean interceptUrl(android.app.Activity activity, String url) {
        if (activity == null || url == null || !url.startsWith("zzyige://")) {
            return false;
        }
        // The whole url, scheme included, is parsed into a route and jumped with this activity as
        // the starting context.
        RouteBusFactory.parseString(url).jump(activity);
        return true;
    }

    /**
     * 打开外链url
     *
     * @return 是否是支持的外链，如果不是则走内部H5系统
     */
    public static boolean openExternalUrl(Context context, String url) {
        // verify becomes true for every url UrlUtil.isValidText accepts, whichever branch builds
        // the intent, so the result means the url was taken over here, not that an activity
        // started; a null context still returns true without launching anything.
        boolean verify = false;
        if (UrlUtil.isValidText(url)) {
            Intent intent = null;
            // Mail, map and phone schemes get a plain view intent for the system to resolve.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else if (url.startsWith("ralsavex:")) {
                // Urls with the ralsavex: scheme get the same view action plus the browsable
                // category, so only activities that accept browsable view intents can match.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addCategory("android.intent.category.BROWSABLE");
            } else {
                // Any other url gets an intent with only its data set and no action.
                intent = new Intent();
                intent.setData(Uri.parse(url));
            }

            verify = true;
            if (context != null) {
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Only a missing handler is reported, as a danger-style toast from a string
                    // resource; any other launch exception is swallowed.
                    if (e instanceof ActivityNotFoundException) {
                        ToastUtil.makeText(AppUtils.getApplicationProvider().getStringById(R.string.iq), ToastStyle.DANGER).show();
                    }
                }
            }
        }
        return verify;
    }

    /**
     * Router hook that returns null whenever the request is finished here (external url, empty
     * url, dialog shown, or login pending), and otherwise an intent for WebviewActivity carrying
     * every route param as extras.
     */
    @Override
    public Intent createIntent(Context context, RouteBus routeBus) {
        Bundle params = routeBus.getParams();
        String url = params.getString("url");
        //跳转外链
        if (openExternalUrl(context, url))
            return null;
        if (TextUtils.isEmpty(url))
            return null;

        // The dialog needs a FragmentActivity for its fragment manager; if the given context is
        // not one, the current one from BaseActivity is used, and if neither exists the dialog
        // path is skipped.
        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            activity = BaseActivity.getCurrentFragmentActivity();
        }

        String webShowType = null, height = null, radius = null;
        // A url that fails to parse leaves all three dialog settings null, which falls through to
        // the full-page activity.
        try {
            Uri uri = Uri.parse(url);
            webShowType = uri.getQueryParameter("webShowType");
            height = uri.getQueryParameter("height");
            radius = uri.getQueryParameter("radius");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // webShowType=1 in the url's own query shows the page in a web dialog over the current
        // activity instead of starting a new one; for example a url ending in
        // ?webShowType=1&height=400 hands the dialog the string "400" as its height.
        if (activity != null && "1".equals(webShowType)) {
            // The route param needDialogInAnimation defaults to "1", which turns on the content
            // enter animation; any other value turns it off.
            String needAnimation = params.getString("needDialogInAnimation", "1");
            // Effectively final copy so the anonymous callback can capture the activity.
            FragmentActivity finalActivity = activity;
            DialogManager.create()
                    .setDialogType("webViewDialog")
                    .setDataRequest(new DialogBuilder().setData(new WebPageDialog.WebPageDialogParams().setBundle(params).setHeight(height).setRadius(radius)))
                    .setLayoutParams(new DialogConfig().setOutsideCancelable(true).setSlideAnimation(true)
                            .setDimBackground(false).setAnimateContentEnter("1".equals(needAnimation)).setPosition(1))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            super.callback(result);
                            // Only result position 100 carries a value back, and only when the
                            // host activity implements WebDialogHandler; every other result gets
                            // just the base handling.
                            if (result != null && result.getPosition() == 100
                                    && finalActivity instanceof WebDialogHandler) {
                                ((WebDialogHandler) finalActivity).transferInfoByWebDialog(result.getValue());
                            }
                        }
                    })
                    .show(activity.getSupportFragmentManager());

            // Nothing is returned for the router to open, because the dialog already shows the
            // page.
            return null;
        }

        Intent intent = RouteBusFactory.createIntent(context, WebviewActivity.class, routeBus);
        if (intent != null) {
            // All route params, url included, are copied onto the intent as extras, and read
            // permission for any content uri it holds is granted to the target.
            intent.putExtras(params);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // When login is needed, the intent is held in the callback and started with the same
        // context after a successful login, and null is returned so nothing opens before then; a
        // failed login drops it.
        if (needsLogin(url)) {
            jumpAfterLogin(context, new WebviewLoginDealer.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    context.startActivity(intent);
                }

                @Override
                public void onLoginFailed() {

                }
            });
            return null;
        }

        return intent;
    }

    /**
     * A plain substring test on the whole url, so needLogin=1 anywhere in it counts; it reports
     * true only while no user is logged in, so logged-in users open the page directly.
     */
    private static boolean needsLogin(String url) {
        if (url != null && url.contains("needLogin=1")) {
            return !LoginInfoManager.getInstance().haveLogged();
        }
        return false;
    }

    /**
     * Registers a new WebviewLoginDealer holding the callback with ApiRouter before jumping to the
     * login page, so the login result can reach the callback; each call registers its own dealer.
     */
    public static void jumpAfterLogin(Context context, WebviewLoginDealer.LoginCallback callback) {
        WebviewLoginDealer loginDealer = new WebviewLoginDealer();
        loginDealer.setLoginCallback(callback);
        ApiRouter.getInstance().register(loginDealer);
        RouteBusFactory.createJumpBus()
                .setTradeLine("core")
                .setPageType("login")
                .setAction("jump").jump(context);
    }

    /**
     * Hooks through which the back-intercept dialog reaches its host: callback gets which part was
     * used ("close", "left", "right" or "image"), closePop asks to dismiss the dialog, and
     * closePage asks to leave the web page.
     */
    interface PopCallback {
        void callback(String via);

        void closePop();

        void closePage();
    }

    /**
     * 显示web的拦截弹窗
     */
    public static void showBackInterceptPop(Fragment fragment, BackInterceptPopVo popVo, PopCallback popCallback) {
        // Nothing is shown unless the fragment is attached and pop data exists, since the dialog
        // goes on the fragment's manager.
        if (fragment == null || !fragment.isAdded() || popVo == null) {
            return;
        }
        String dialogName = getPopDialogName(popVo.getPopStyle(), popVo.getImageStyle());
        DialogManager.create().setDialogType(dialogName)
                .setDataRequest(new DialogBuilder().setData(popVo))
                .setLayoutParams(new DialogConfig().setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult presenterResult) {
                        // Position 1000 reports "close", 1001 and 1003 act on the first button
                        // ("left"), 1002 and 1004 on the second ("right"), 1005 on the image,
                        // 20001 only calls closePop, and any other position is ignored.
                        switch (presenterResult.getPosition()) {
                            case 1000:
                                if (popCallback != null) {
                                    popCallback.callback("close");
                                }
                                LegoUtil.traceParams("ZHUANZHUANM", "mBackPopCloseClick", "source", popVo.getSource());
                                break;
                            case 1001:
                            case 1003:
                                // The left branch reports and acts only when the first button
                                // exists, yet its trace event is sent either way.
                                if (popVo.getBtns() != null && popVo.getBtns().get(0) != null) {
                                    if (popCallback != null) {
                                        popCallback.callback("left");
                                    }
                                    handlePopAction(popVo.getBtns().get(0).getBtnClick(), popCallback);
                                }
                                LegoUtil.traceParams("ZHUANZHUANM", "mBackPopLeftClick", "source", popVo.getSource());
                                break;
                            case 1002:
                            case 1004:
                                // Unlike the left branch, "right" is reported before checking that
                                // the second button exists.
                                if (popCallback != null) {
                                    popCallback.callback("right");
                                }
                                if (popVo.getBtns() != null && popVo.getBtns().get(1) != null) {
                                    handlePopAction(popVo.getBtns().get(1).getBtnClick(), popCallback);
                                }
                                LegoUtil.traceParams("ZHUANZHUANM", "mBackPopRightClick", "source", popVo.getSource());
                                break;
                            case 1005:
                                if (popCallback != null) {
                                    popCallback.callback("image");
                                }
                                handlePopAction(popVo.getImageClick(), popCallback);
                                LegoUtil.traceParams("ZHUANZHUANM", "mBackPopImageClick", "source", popVo.getSource());
                                break;
                            case 20001:
                                if (popCallback != null) {
                                    popCallback.closePop();
                                }
                                break;
                            default:
                        }
                    }
                })
                .show(fragment.getFragmentManager());
        // The show event is traced right after the dialog is handed to the manager, independent of
        // any later click.
        LegoUtil.traceParams("ZHUANZHUANM", "mBackPopShow", "source", popVo.getSource());
    }

    /**
     * 处理按钮动作
     */
    private static void handlePopAction(String btnClick, PopCallback popCallback) {
        // Every action first closes the pop, even when btnClick is null or unknown.
        if (popCallback != null) {
            popCallback.closePop();
        }
        if (btnClick != null) {
            // btnClick "0" maps to 2, "1" to 0, "2" to 1 and anything else to -1; only a result of
            // 0 also closes the page, so "1" closes both pop and page while "0" and "2" close only
            // the pop.
            int btnliked = -1;
            switch (btnClick) {
                case "0":
                    btnliked = 2;
                    break;
                case "1":
                    btnliked = 0;
                    break;
                case "2":
                    btnliked = 1;
                    break;
            }
            if (btnliked == 0 && popCallback != null) {
                popCallback.closePage();
            }
        }
    }

    /**
     * 获取弹窗的type
     */
    private static String getPopDialogName(String style, String imageStyle) {
        // imageStyle "0", "3", "1" and "2" pick the TopSmall, Normal, Top and Center names, with
        // style "1" choosing the V variant and any other style the H one; "4" has a single name,
        // and any other or null imageStyle falls back to mPageBackPopNormalH. Example: imageStyle
        // "2" with style "1" gives mPageBackPopCenterV.
        if ("0".equals(imageStyle)) {
            return "1".equals(style) ? "mPageBackPopTopSmallV" : "mPageBackPopTopSmallH";
        } else if ("3".equals(imageStyle)) {
            return "1".equals(style) ? "mPageBackPopNormalV" : "mPageBackPopNormalH";
        } else if ("1".equals(imageStyle)) {
            return "1".equals(style) ? "mPageBackPopTopV" : "mPageBackPopTopH";
        } else if ("2".equals(imageStyle)) {
            return "1".equals(style) ? "mPageBackPopCenterV" : "mPageBackPopCenterH";
        } else if ("4".equals(imageStyle)) {
            return "mPageBackPopImage";
        }
        return "mPageBackPopNormalH";
    }
}
