/*
 * Receives WeChat SDK callbacks for login, sharing and mini-program returns, and passes each to
 * the app's own handlers. onCreate first checks whether the app's view is showing. If it is not,
 * the intent is handed to LaunchActivity; otherwise the WeChat API dispatches it to onReq or
 * onResp. onReq turns a message from WeChat into an activity launch, and onResp switches on the
 * response type. The mini-program paths trace uid, token and router string through
 * reportBackToApp. onResp always finishes the activity, as does onReq for the requests it handles.
 */
package com.ralsavex.yige.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.framework.ShareManager;
import com.ralsavex.base.share.framework.WxApiHolder;
import com.ralsavex.im.sdk.utils.JsonUtils;
import com.ralsavex.netcontroller.volley.NetController;
import com.ralsavex.router.api.ApiBus;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.registry.ApiBusHolder;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.business.launch.DoPushAndWebStartActivity;
import com.ralsavex.yige.business.launch.LaunchActivity;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.state.AppState;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.RouteBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ZLog.debug("onCreate ...");
        LegoUtil.traceParams("keyInfo", "wechatRespCodeSuccess", "isShow", AppState.getInstance().isAppViewShowing() ? "1" : "0",
                "appViewIsShow", String.valueOf(AppState.getInstance().isAppViewShowing()));
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With the app's view hidden, the same intent is retargeted to LaunchActivity and tagged
        // as coming from WeChat with this class name, so the callback data travels with it;
        // nothing is dispatched here.
        if (!AppState.getInstance().isAppViewShowing()) {
            intent.setClass(this, LaunchActivity.class);
            intent.putExtra("KEY_FOR_FROM_WX", true);
            intent.putExtra("KEY_FOR_CLASS_NAME", this.getClass().getName());
            this.startActivity(intent);
            finish();
            return;
        } else {
            try {
                // Exceptions from dispatching are printed and traced with their message instead of
                // propagating.
                WxApiHolder.getWxApi().handleIntent(intent, this);
            } catch (Exception e) {
                e.printStackTrace();
                LegoUtil.traceParams("pageIntentVulnerability", "exception", "from", "wxentry", "exception", e.getMessage());
            }
        }
    }
    @Override
    public void onReq(BaseReq req) {
        // Only ShowMessageFromWX requests are handled; any other request type is ignored.
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req message = (ShowMessageFromWX.Req) req;
            String miniAppMessageExt = "";
            // 响应微信传过来的额外消息
            if (message.message != null && message.message.messageExt != null) {
                Intent intent = new Intent(this, DoPushAndWebStartActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                // The extension string is parsed as a URI and delivered as the ACTION_VIEW data of
                // the launch.
                intent.setData(Uri.parse(message.message.messageExt));
                miniAppMessageExt = message.message.messageExt;
                startActivity(intent);
            } else {
                // 没有额外的消息则正常启动
                Intent intent = new Intent(this, LaunchActivity.class);
                startActivity(intent);
            }
            finish();
            // miniAppMessageExt stays empty when WeChat sent no extension, and no bus is passed,
            // so reportBackToApp parses the string itself.
            reportBackToApp(null, miniAppMessageExt, "onReq");
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Types not listed below are traced as failures with their type and class name.
        switch (resp.getType()) {
            case 1: {
                // 登录
                handleLoginResp(resp);
                break;
            }
            case 2: {
                // 分享
                ShareManager.handleWxResp(resp);
                break;
            }
            // These two types are accepted with no action.
            case 18:
            case 26:
                break;
            case 19: {
                // Only a mini-program launch response with a non-empty extMsg is routed: extMsg is
                // parsed into a RouteBus, jumped to and traced. Otherwise control falls through to
                // ShareManager like other callbacks.
                if (resp instanceof WXLaunchMiniProgram.Resp) {
                    // 跳入指定页面
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                    String miniAppMessageExt = "";
                    if (!TextUtils.isEmpty(launchMiniProgramResp.extMsg)) {
                        miniAppMessageExt = launchMiniProgramResp.extMsg;
                        RouteBus bus = RouteBusFactory.parseString(miniAppMessageExt);
                        bus.jump(this);
                        reportBackToApp(bus, miniAppMessageExt, "onResp");
                        break;
                    }
                }
                // 其他回调
                ShareManager.handleWxResp(resp);
                break;
            }
            default:
                LegoUtil.traceParams("keyInfo", "wechatRespCodeFailure", "action", Integer.toString(resp.getType()),
                        "clazz", resp.getClass().getName());
                break;
        }
        if (EnvConfig.DEBUG) {
            ZLog.debug("wechat resp = " + JsonUtils.toJson(resp));
        }
        // Every switch branch breaks to here, so each response finishes the activity.
        finish();
    }

    /**
     * A null bus is rebuilt from miniAppMessageExt, so onReq can pass null while onResp reuses the
     * bus it already parsed. A bus with no params traces uid and token as empty strings.
     */
    private void reportBackToApp(RouteBus bus, String miniAppMessageExt, String action) {
        if (bus == null) {
            bus = RouteBusFactory.parseString(miniAppMessageExt);
        }
        String uid, token;
        if (bus.getParams() == null) {
            uid = ""; token = "";
        } else {
            uid = bus.getParams().getString("miniAppUid");
            token = bus.getParams().getString("miniAppToken");
        }
        LegoUtil.traceParams("pageMiniApp", "backToApp",
                "miniAppUid", uid, "miniAppToken", token,
                "routerUrl", miniAppMessageExt, "scene", action);
    }

    /**
     * Only ERR_OK notifies NetController. Denial, cancel and every other code are still forwarded
     * to the login module. resp is expected to be a SendAuth.Resp, since it is cast for
     * sendAuthFinish.
     */
    private void handleLoginResp(BaseResp resp) {
        LegoUtil.traceParams("PAGELOGIN", "loginWxAuth", "v0", String.valueOf(resp.errCode));
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:   //用户拒绝授权
            case BaseResp.ErrCode.ERR_USER_CANCEL:   //用户取消
                break;
            case BaseResp.ErrCode.ERR_OK:
                NetController.onAuthSuccess();
                break;
        }
        ZLog.debug("authFinished before ...");
        sendAuthFinish(resp.errCode, (SendAuth.Resp) resp);
        ZLog.debug("authFinished after ...");
    }

    /**
     * 授权登录结束
     * @param errorCode 错误码
     * @param resp 授权结果
     */
    private void sendAuthFinish(int errorCode, SendAuth.Resp resp) {
        // The error code travels as a decimal string, so -4 becomes "-4", alongside the code,
        // state, lang and country from the auth response.
        ApiBus apiBus   = ApiRouter.getInstance()
                .createBus()
                .withModule("login")
                .withController("pageOne")
                .withAction("authFinish")
                .toRouteService()
                .putExtra("errorCode", errorCode + "")
                .putExtra("respCode", resp.code)
                .putExtra("respState", resp.state)
                .putExtra("respLang", resp.lang)
                .putExtra("respCountry", resp.country);
        // Before posting, traces the size of the methods registered for this bus's action id.
        LegoUtil.traceParams("keyInfo", "wechatAccessStartGetToken0",
                "size", AppUtils.getStringProvider().getSize(ApiBusHolder.getInstance().getMethods(apiBus.getActionId())) + "");
        apiBus.post(null);
    }
}
