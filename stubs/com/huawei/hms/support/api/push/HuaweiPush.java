// Stand-in for the Huawei HMS 2.x push SDK, not served: called members only.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

/** The HMS push API. */
public final class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static final class HuaweiPushApi {
        /** Asks for a token; without a connection the result holds no token response. */
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(client != null && client.isConnected() ? new TokenResult(null) : null);
        }

        /**
         * Ignored here; the SDK toggles pass-through messages.
         */
        public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        }

        public void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
        }
    }
}
