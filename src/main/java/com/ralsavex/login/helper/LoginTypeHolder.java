/*
 * Keeps one static login-type int, which is 0 until set; LoginActivity sets it to 6 on create and
 * copies it into its finish message. Also posts a union id on the router bus.
 */
package com.ralsavex.login.helper;

import com.ralsavex.router.api.ApiRouter;

/**
 * 登录类型存储器，只存储类型
 */
public class LoginTypeHolder {

    private static int loginType;
    public static void setLoginType(int loginType) {
        LoginTypeHolder.loginType = loginType;
    }

    public static int getLoginType() {
        return loginType;
    }

    public static void sendUnionIdEvent(String unionId){
        ApiRouter.getInstance().createBus()
                .setModule("fragment").setController("changeMobilePhone")
                .setMethod("GetUnionIdEvent")
                .build()
                .putParam("unionId", unionId)
                .post();
    }
}
