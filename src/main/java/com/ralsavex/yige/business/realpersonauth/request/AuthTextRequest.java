/*
 * Requests the verification page's title and content (UserAuthTextVo) from EnvConfig.transferUrl
 * plus a fixed path. PersonVerifyFragment sends it with the source code, strategy id and auth
 * type. Each setter adds its parameter when the inherited entity is non-null and returns this.
 */
package com.ralsavex.yige.business.realpersonauth.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthTextVo;
import com.ralsavex.yige.common.config.EnvConfig;

public class AuthTextRequest extends RequestLoader<UserAuthTextVo> {

    @Override
    public String url() {
        return EnvConfig.transferUrl + "getsdkuserauthtext";
    }

    public AuthTextRequest setStrategyId(String strategyId) {
        if (entity != null) {
            entity.addParam("strategyid", strategyId);
        }
        return this;
    }

    public AuthTextRequest setSourceCode(String sourceCode) {
        if (entity != null) {
            entity.addParam("sourcecode", sourceCode);
        }
        return this;
    }

    public AuthTextRequest setAuthType(String authType) {
        if (entity != null) {
            entity.addParam("authtype", authType);
        }
        return this;
    }

}
