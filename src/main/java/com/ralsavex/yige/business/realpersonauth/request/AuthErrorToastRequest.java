/*
 * Asks the server for the message to show after a face-check SDK error, and receives a
 * UserAuthErrorToastVo. The URL is EnvConfig.transferUrl plus a fixed path. Each setter adds one
 * parameter to the inherited entity, skips it when entity is null, and returns this for chaining.
 */
package com.ralsavex.yige.business.realpersonauth.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthErrorToastVo;
import com.ralsavex.yige.common.config.EnvConfig;

public class AuthErrorToastRequest extends RequestLoader<UserAuthErrorToastVo> {

    @Override
    public String url() {
        return EnvConfig.transferUrl + "getsdkuserautherrormsg";
    }

    /**
     * The code, agreementNo, desc, reason and sign keys match those sent by AuthCallbackRequest.
     */
    public AuthErrorToastRequest setCode(String code) {
        if (entity != null) {
            entity.addParam("code", code);
        }
        return this;
    }

    /**
     * Uses camel-case "agreementNo", while AuthCardInfoRequest sends "agreementno".
     */
    public AuthErrorToastRequest setAgreementNo(String agreementNo) {
        if (entity != null) {
            entity.addParam("agreementNo", agreementNo);
        }
        return this;
    }

    public AuthErrorToastRequest setSourceCode(String sourceCode) {
        if (entity != null) {
            entity.addParam("sourcecode", sourceCode);
        }
        return this;
    }

    public AuthErrorToastRequest setDesc(String desc) {
        if (entity != null) {
            entity.addParam("desc", desc);
        }
        return this;
    }

    public AuthErrorToastRequest setReason(String reason) {
        if (entity != null) {
            entity.addParam("reason", reason);
        }
        return this;
    }

    public AuthErrorToastRequest setSign(String sign) {
        if (entity != null) {
            entity.addParam("sign", sign);
        }
        return this;
    }

    public AuthErrorToastRequest setAuthType(String authType) {
        if (entity != null) {
            entity.addParam("authtype", authType);
        }
        return this;
    }

}
