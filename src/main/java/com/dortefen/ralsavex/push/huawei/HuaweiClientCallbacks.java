/*
 * Handles the Huawei API client's connection callbacks. Once connected, it asks for a push token
 * and reports what comes back. The client field must be set before connect() is called. Every
 * outcome, whether connected, suspended, failed or a null token result, is both logged and
 * reported as an event. The token is not stored here.
 */
package com.dortefen.ralsavex.push.huawei;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushLogger;

public final class HuaweiClientCallbacks implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * Package-private and assigned by HWPushClient right after building the client. It stays null
     * until then, in which case isClientConnected reports false.
     */
    HuaweiApiClient client;

    @Override
    public final void onConnected() {
        // The connection state is reported before the early return, so a callback that arrives
        // while the client is not actually connected still leaves an event.
        PushLogger.reportEvent("hwConnect", "connect", isClientConnected() + "");
        if (!isClientConnected()) {
            return;
        }
        //获取token
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
        tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public final void onResult(TokenResult result) {
                // Scene "0" marks a null result and scene "1" a result whose token response is
                // null. This tells the two empty cases apart in reports.
                if (null == result) {
                    PushLogger.reportEvent("hwConnectResultNull", "scene", "0");
                    PushLogger.logDebug(PushConstants.TAG, "TokenResult = null");
                    return;
                }
                TokenResp resp = result.getTokenRes();
                if (null == resp) {
                    PushLogger.reportEvent("hwConnectResultNull", "scene", "1");
                    PushLogger.logDebug(PushConstants.TAG, "TokenResult#tokenRes = null");
                    return;
                }
                PushLogger.reportEvent("hwConnectResult", "hwToken", resp.getToken());
                PushLogger.logDebug(PushConstants.TAG, "TokenResult#tokenRes code = " + resp.getRetCode() + " , token = " + resp.getToken());
            }
        });
    }

    private boolean isClientConnected() {
        // A null client counts as not connected, so onConnected returns without requesting a
        // token.
        return client != null && client.isConnected();
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        PushLogger.logDebug(PushConstants.TAG, "connection suspended , cause = " + cause);
        PushLogger.reportEvent("hwConnectSuspend", "cause", cause + "");
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // When the result is null, the literal "null" is reported as the error code.
        if (null != result) {
            PushLogger.logDebug(PushConstants.TAG, "onConnectionFailed, ErrorCode: " + result.getErrorCode());
            PushLogger.reportEvent("hwConnectFail", "errCode", result.getErrorCode() + "");
        } else {
            PushLogger.logDebug(PushConstants.TAG, "onConnectionFailed, result = null");
            PushLogger.reportEvent("hwConnectFail", "errCode", "null");
        }
    }

}
