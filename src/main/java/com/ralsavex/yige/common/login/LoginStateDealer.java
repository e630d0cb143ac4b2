/*
 * Handles the login result that the router delivers to group "login", name "state", action
 * "success" on a background thread. It reads a LoginTypeInfoVo from the "vo" bundle entry, and its
 * success flag picks either the login-success or the logout path. Each path posts, in order, a
 * LoginInfoEvent, a LoginEvent carrying the shared pending ids, a LoginStateEvent and the shared
 * loginConfig held in LoginStateReset. Afterwards the outcome is packed into LoginResultParams and
 * forwarded to main/notification.
 */
package com.ralsavex.yige.common.login;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dortefen.lego.clientlog.Lego;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.router.bean.LoginResultParams;
import com.ralsavex.login.vo.LoginTypeInfoVo;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.login.launch.LoginStateReset;
import com.ralsavex.yige.common.login.result.LoginEvent;
import com.ralsavex.yige.common.login.result.LoginInfoEvent;
import com.ralsavex.yige.common.login.result.LoginStateEvent;
import com.ralsavex.yige.common.util.CrashReportUtils;

/**
 * 处理登录信息返回
 */
@ApiModule(getGroup = "login", getName = "state")
public class LoginStateDealer {

    /**
     * @param req 数据
     */
    @ApiMethod(isMainThread = false, action = "success")
    @Keep
    public void onGetLoginResult(ApiReq req) {
        // Quietly ignores calls without params or without a "vo" entry; then no events are posted
        // and no notification is sent.
        if (req == null || req.getParams() == null) {
            return;
        }
        LoginTypeInfoVo loginTypeInfoVo = req.getParams().getParcelable("vo");
        if (loginTypeInfoVo == null) {
            return;
        }

        if (loginTypeInfoVo.isLoginSuccess()) {
            handleLoginSuccess(loginTypeInfoVo);
        } else {
            handleLogout(loginTypeInfoVo);
        }

        // Built after the branch, so the notification call happens only once every event of the
        // chosen path has been posted.
        LoginResultParams resultParams = new LoginResultParams();
        resultParams.setIsLoginSuccess(loginTypeInfoVo.isLoginSuccess());
        resultParams.setKick(loginTypeInfoVo.isKick());
        resultParams.setLoginToken(loginTypeInfoVo.getLoginToken());
        resultParams.setType(loginTypeInfoVo.getLoginType());
        Bundle bundle = new Bundle();
        bundle.putParcelable("loginResultParams", resultParams);

        ApiRouter.getInstance().createBus()
                .setGroup("main")
                .setName("notification")
                .setAction("notificationLoginResult")
                .setParams(bundle)
                .build()
                .call();
    }

    /**
     * Result codes on this path are 3 for LoginEvent and 2 for LoginStateEvent and loginConfig,
     * versus 1 for all three on the success path.
     */
    private void handleLogout(LoginTypeInfoVo loginTypeInfoVo) {
        if (loginTypeInfoVo != null) {
            LoginInfoEvent infoResult = new LoginInfoEvent();
            infoResult.setObjects(loginTypeInfoVo.getObjects());
            infoResult.setLoginToken(loginTypeInfoVo.getLoginToken());
            infoResult.setIsLoginSuccess(loginTypeInfoVo.isLoginSuccess());
            infoResult.setType(loginTypeInfoVo.getLoginType());
            EventManager.postResult(infoResult);
        }

        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setPendingIds(LoginStateReset.pendingIds);
        loginEvent.setResult(3);
        EventManager.postResult(loginEvent);

        // Runs after the LoginEvent and before the LoginStateEvent, so listeners of the state
        // event see the user already logged out.
        LoginInfoManager.getInstance().logout(true);

        LoginStateEvent event = new LoginStateEvent();
        event.setState(2);
        EventManager.postResult(event);

        // loginConfig is optional shared state; it gets a result and is posted only when
        // LoginStateReset holds one.
        if (LoginStateReset.loginConfig != null) {
            LoginStateReset.loginConfig.setResult(2);
            EventManager.postResult(LoginStateReset.loginConfig);
        }
    }

    private void handleLoginSuccess(LoginTypeInfoVo loginTypeInfoVo) {
        if (loginTypeInfoVo != null) {
            LoginInfoEvent infoResult = new LoginInfoEvent();
            infoResult.setObjects(loginTypeInfoVo.getObjects());
            infoResult.setLoginToken(loginTypeInfoVo.getLoginToken());
            infoResult.setIsLoginSuccess(loginTypeInfoVo.isLoginSuccess());
            infoResult.setType(loginTypeInfoVo.getLoginType());
            EventManager.postResult(infoResult);
        }

        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setPendingIds(LoginStateReset.pendingIds);
        loginEvent.setResult(1);
        EventManager.postResult(loginEvent);

        // Reads the uid after the LoginEvent has been posted. The crash-report user data and the
        // warning log are set only for a non-empty uid.
        Lego.getInstance().setUid(LoginInfoManager.getInstance().getUid());
        if (!TextUtils.isEmpty(LoginInfoManager.getInstance().getUid())) {
            CrashReportUtils.putUserData("uid", LoginInfoManager.getInstance().getUid());
            ZLog.warn("mpwLoginTest " + LoginInfoManager.getInstance().getUid());
        }

        LoginStateEvent event = new LoginStateEvent();
        event.setState(1);
        EventManager.postResult(event);

        if (LoginStateReset.loginConfig != null) {
            LoginStateReset.loginConfig.setResult(1);
            EventManager.postResult(LoginStateReset.loginConfig);
        }
    }
}
