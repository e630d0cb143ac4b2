/*
 * Static flags record how the login page ended, and logLoginFinish sends them as one event.
 * LoginActivity calls it before resetLoginState, so the flags are read before they are cleared.
 */
package com.ralsavex.login.helper;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.util.impl.AppUtils;

/**
 * 登录完成埋点工具类
 */
public class LoginFinishTracker {

    private static boolean loginFinished = false;
    private static boolean isRegister = false;

    public static void logLoginFinish() {
        // The event code is 0 by default, 1 once markLoginFinished has run, and 2 when isRegister
        // is set, which wins over loginFinished; the result is 0 when logged in and 1 otherwise.
        int event = 0;
        if (loginFinished) {
            event = 1;
        }
        if (isRegister) {
            event = 2;
        }
        ActionLogger.logPairs(
                AppUtils.getApplicationProvider().getApplicationContext(),
                "PAGELOGIN",
                "finishLoginPage",
                "event", String.valueOf(event),
                "result", String.valueOf(UserLoginInfo.getInstance().haveLogged() ? 0 : 1));
    }

    public static void markLoginFinished() {
        loginFinished = true;
    }

    public static void resetLoginState() {
        loginFinished = false;
        isRegister = false;
    }
}
