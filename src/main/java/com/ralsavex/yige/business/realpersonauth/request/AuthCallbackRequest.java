/*
 * Builds the request that reports a face-check outcome to the server and receives a
 * UserAuthCallbackVo. The URL is EnvConfig.transferUrl plus a fixed path. Each setter adds one
 * named parameter to the inherited entity and returns this, so calls can be chained. If entity is
 * null, a setter drops its value and still returns this.
 */
package com.ralsavex.yige.business.realpersonauth.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthCallbackVo;
import com.ralsavex.yige.common.config.EnvConfig;

public class AuthCallbackRequest extends RequestLoader<UserAuthCallbackVo> {

    @Override
    public String url() {
        return EnvConfig.transferUrl + "getsdkuserauthcallbacktext";
    }

    /**
     * Keys are sent exactly as written, and they mix cases, such as "strategyid" next to
     * "isSuccess" and "agreementNo".
     */
    public AuthCallbackRequest setStrategyId(String strategyId) {
        if (entity != null) {
            entity.addParam("strategyid", strategyId);
        }
        return this;
    }

    public AuthCallbackRequest setIsSuccess(String isSuccess) {
        if (entity != null) {
            entity.addParam("isSuccess", isSuccess);
        }
        return this;
    }

    /**
     * liveRate and similarity are taken as Strings, so any numeric score must be turned into text
     * before it is passed in.
     */
    public AuthCallbackRequest setLiveRate(String liveRate) {
        if (entity != null) {
            entity.addParam("liveRate", liveRate);
        }
        return this;
    }

    public AuthCallbackRequest setSimilarity(String similarity) {
        if (entity != null) {
            entity.addParam("similarity", similarity);
        }
        return this;
    }

    public AuthCallbackRequest setDomain(String domain) {
        if (entity != null) {
            entity.addParam("domain", domain);
        }
        return this;
    }

    public AuthCallbackRequest setCode(String code) {
        if (entity != null) {
            entity.addParam("code", code);
        }
        return this;
    }

    public AuthCallbackRequest setAgreementNo(String agreementNo) {
        if (entity != null) {
            entity.addParam("agreementNo", agreementNo);
        }
        return this;
    }

    public AuthCallbackRequest setSourceCode(String sourceCode) {
        if (entity != null) {
            entity.addParam("sourcecode", sourceCode);
        }
        return this;
    }

    public AuthCallbackRequest setDesc(String desc) {
        if (entity != null) {
            entity.addParam("desc", desc);
        }
        return this;
    }

    public AuthCallbackRequest setReason(String reason) {
        if (entity != null) {
            entity.addParam("reason", reason);
        }
        return this;
    }

    /**
     * Adds the given value under "sign"; no signing is done here.
     */
    public AuthCallbackRequest setSign(String sign) {
        if (entity != null) {
            entity.addParam("sign", sign);
        }
        return this;
    }

    /**
     * Uses the key "authtype", the same key the other auth requests use.
     */
    public AuthCallbackRequest setAuthType(String authType) {
        if (entity != null) {
            entity.addParam("authtype", authType);
        }
        return this;
    }

}
