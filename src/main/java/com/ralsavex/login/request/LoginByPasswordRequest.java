/*
 * Builds the request that logs in with a user name and password.
 */
package com.ralsavex.login.request;

import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.netcontroller.interfaces.ReqBase;

public class LoginByPasswordRequest extends ReqBase {
    @Override
    public String url() {
        return AgreementUrls.serverUrl + "loginByNameAndPasswd";
    }

    /**
     * 设置用户名
     */
    public LoginByPasswordRequest setUserName(String userNameVal) {
        // Values are put on the entity as given, and both setters are skipped when entity is null.
        if (entity != null) {
            entity.put("userName", userNameVal);
        }
        return this;
    }

    /**
     * 设置密码
     */
    public LoginByPasswordRequest setPassword(String passwordVal) {
        if (entity != null) {
            entity.put("password", passwordVal);
        }
        return this;
    }
}
