/*
 * Carries one login result through EventManager: the login type, an optional token, an untyped
 * payload, and whether a login exists when the event is built.
 */
package com.ralsavex.yige.common.login.result;

import com.ralsavex.yige.common.event.EventResult;

public class LoginInfoEvent extends EventResult {
    private int type;
    private String loginToken;
    /**
     * Untyped extra data; the code that posts it and the code that reads it must agree on its
     * runtime type.
     */
    private Object objects;
    private boolean isLoginSuccess;

    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public void setIsLoginSuccess(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public Object getObjects() {
        return objects;
    }

    public void setObjects(Object objects) {
        this.objects = objects;
    }

}
