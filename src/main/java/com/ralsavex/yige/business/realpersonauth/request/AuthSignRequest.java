/*
 * Requests a UserAuthSignVo from EnvConfig.transferUrl plus a fixed path. It sends the strategy,
 * the source, the user's name and card id, and the auth type. Each setter adds its parameter when
 * the inherited entity is non-null and returns this for chaining.
 */
package com.ralsavex.yige.business.realpersonauth.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthSignVo;
import com.ralsavex.yige.common.config.EnvConfig;

public class AuthSignRequest extends RequestLoader<UserAuthSignVo> {

    @Override
    public String url() {
        return EnvConfig.transferUrl + "getsdkuserauthsign";
    }

    public AuthSignRequest setStrategyId(String strategyId) {
        if (entity != null) {
            entity.addParam("strategyid", strategyId);
        }
        return this;
    }

    public AuthSignRequest setSourceCode(String sourceCode) {
        if (entity != null) {
            entity.addParam("sourcecode", sourceCode);
        }
        return this;
    }

    public AuthSignRequest setName(String name) {
        if (entity != null) {
            entity.addParam("name", name);
        }
        return this;
    }

    /**
     * Sends the card number under the key "cardid"; the name goes under "name".
     */
    public AuthSignRequest setCardId(String cardId) {
        if (entity != null) {
            entity.addParam("cardid", cardId);
        }
        return this;
    }

    public AuthSignRequest setAuthType(String authType) {
        if (entity != null) {
            entity.addParam("authtype", authType);
        }
        return this;
    }

}
