/*
 * Requests the stored name and card number (UserCardInfoVo) for an agreement and auth type, from
 * EnvConfig.transferUrl plus a fixed path. Each setter adds a parameter when the inherited entity
 * is non-null and returns this.
 */
package com.ralsavex.yige.business.realpersonauth.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.business.realpersonauth.vo.UserCardInfoVo;
import com.ralsavex.yige.common.config.EnvConfig;

public class AuthCardInfoRequest extends RequestLoader<UserCardInfoVo> {

    @Override
    public String url() {
        return EnvConfig.transferUrl + "getuserauthcardinfo";
    }

    /**
     * Uses the lowercase key "agreementno", unlike the "agreementNo" key in the callback and
     * error-toast requests.
     */
    public AuthCardInfoRequest setAgreementNo(String agreementNo) {
        if (entity != null) {
            entity.addParam("agreementno", agreementNo);
        }
        return this;
    }

    public AuthCardInfoRequest setAuthType(String authType) {
        if (entity != null) {
            entity.addParam("authtype", authType);
        }
        return this;
    }

}
