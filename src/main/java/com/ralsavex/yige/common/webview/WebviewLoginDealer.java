/*
 * Router-registered listener whose one handler runs off the main thread. It reads a parcelable
 * login result from the request params and passes it to the stored callback as success or failure.
 * The callback has to be set before the notification arrives, or the outcome is dropped.
 */
package com.ralsavex.yige.common.webview;

import com.ralsavex.base.router.bean.LoginResultParams;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;

/**
 * Waits for the login result ("main/notification/notificationLoginResult") after WebActivity opens
 * the login page, tells its callback once and unregisters itself.
 */
@ApiModule(getGroup = "main", getName = "notification")
public class WebviewLoginDealer {

    /**
     * Outcome of the login started for a web page.
     */
    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }

    private LoginCallback loginCallback;

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @ApiMethod(isMainThread = false, action = "notificationLoginResult")
    public void onLoginResult(ApiReq req) {
        // Requests with no params or no parcelable are ignored and leave the listener registered,
        // so a later valid notification still reaches it.
        if (req == null || req.getParams() == null) {
            return;
        }
        LoginResultParams params = req.getParams().getParcelable("loginResultParams");
        if (params == null) {
            return;
        }
        // The field is unregistered and cleared before the call, so a second notification finds no
        // callback and the callback is not kept after use.
        ApiRouter.getInstance().unregister(this);
        LoginCallback callback = loginCallback;
        loginCallback = null;
        if (callback == null) {
            return;
        }
        if (params.isLoginSuccess()) {
            callback.onLoginSuccess();
        } else {
            callback.onLoginFailed();
        }
    }
}
