// Stand-in for the Huawei HMS 2.x push SDK, not served: called members only.
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.entity.push.TokenResp;

/** Wraps the token response. */
public class TokenResult {
    private final TokenResp tokenRes;

    public TokenResult(TokenResp tokenRes) {
        this.tokenRes = tokenRes;
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }
}
