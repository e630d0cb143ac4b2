/*
 * Installs two global request-pipeline hooks and builds the app's User-Agent string. The Volley
 * hook adds a step to each VolleyRequest: for URLs not ending in login it may hand the request to
 * NetworkManager's relogin, otherwise it restores the original URL and attaches login headers. The
 * logic interceptor adds a step on parsed responses that hands expired-login codes to relogin.
 * registerNetworkCallbacks also fills USER_AGENT, so getUserAgent returns an empty string until it
 * has run.
 */
package com.ralsavex.yige.common.util;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.ralsavex.netcontroller.entity.DataResult;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.ChainedRequest;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.netcontroller.request.VolleyRequest;
import com.ralsavex.netcontroller.zzlogic.LogicRequestChain;
import com.ralsavex.netcontroller.zzlogic.ZZRespDataVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.network2.NetworkManager;

import java.util.HashMap;

import okio.Buffer;

public class NetworkSetup {

    private static String USER_AGENT = "";

    public static void registerNetworkCallbacks() {
        new VolleyRequest.VolleyRequestHook() {
            @Override
            protected void apply(VolleyRequest volleyRequest) {
                volleyRequest.addChain(new ChainedRequest() {
                    @Override
                    public void onNext(Object o) {
                        handle((ReqInfo) o);
                    }

                    public void handle(ReqInfo reqInfo) {
                        // A null request is delivered as a null result rather than stopping the
                        // step.
                        if (reqInfo == null) {
                            deliverResult(null);
                            return;
                        }
                        // relogin
                        if (reqInfo.getOriginalUrl() != null && !reqInfo.getOriginalUrl().endsWith("login") && NetworkManager.getInstance().isRegistered()) {
                            if (NetworkManager.getInstance().relogin(volleyRequest)) {
                                return;
                            }
                        }
                        // Otherwise the URL is reset to the original and the headers are replaced
                        // by LoginInfoManager's map on every pass.
                        reqInfo.setUrl(reqInfo.getOriginalUrl());
                        reqInfo.setHeaders((HashMap) LoginInfoManager.getRequestHeaders());
                        deliverResult(reqInfo);
                    }

                    @Override
                    public void onError(ReqError reqError) {
                        deliverError(reqError);
                    }
                });
            }
        }.register();
        new LogicRequestChain.LogicInterceptor() {
            @Override
            protected void intercept(LogicRequestChain requestChain) {
                requestChain.addChain(new ChainedRequest() {
                    @Override
                    public void onNext(Object o) {
                        handle((DataResult<ZZRespDataVo>) o);
                    }

                    public void handle(DataResult<ZZRespDataVo> reqInfo) {
                        // A missing result or missing data is delivered as null.
                        if (reqInfo == null || reqInfo.getData() == null) {
                            deliverResult(null);
                            return;
                        }
                        ZZRespDataVo act = reqInfo.getData();
                        // Response codes -8 and -10 count as expired login; any other code, or a
                        // false relogin return, delivers the result unchanged.
                        if (isLoginExpired(act.getRespCode())) {
                            if (NetworkManager.getInstance().relogin(requestChain)) {
                                return;
                            }
                        }
                        deliverResult(reqInfo);
                    }

                    @Override
                    public void onError(ReqError reqError) {
                        deliverError(reqError);
                    }
                });
            }
        }.register();
        buildUserAgent();
    }

    private static boolean isLoginExpired(int code) {
        return code == -8 || -10 == code;
    }

    private static void buildUserAgent() {
        StringBuilder ua = new StringBuilder();
        try {
            // The prefix is fixed, e.g. yigeapp/1.0.0 (1000000) followed by the system agent.
            ua.append("yigeapp/").append("1.0.0").append(" (").append(1000000).append(") ");
            String systemAgent = System.getProperty("http.agent");
            if (TextUtils.isEmpty(systemAgent)) {
                // An empty http.agent property falls back to a WebView's default agent, built from
                // the application context.
                systemAgent = new WebView(AppUtils.getApplicationProvider().getContext()).getSettings().getUserAgentString();
            }
            // replace non-printable characters with '?'
            int length = systemAgent.length();
            int cp;
            for (int i = 0; i < length; i += Character.charCount(cp)) {
                cp = systemAgent.codePointAt(i);
                // Only code points 32 to 126 are kept. On the first other one, the string is
                // rebuilt through an okio Buffer: the prefix, a '?', then each later code point
                // kept or turned into '?'. E.g. Linux; é becomes Linux; ?.
                if (cp <= 31 || cp >= 127) {
                    Buffer buffer = new Buffer();
                    buffer.writeUtf8(systemAgent, 0, i);
                    buffer.writeUtf8CodePoint('?');
                    for (int j = i + Character.charCount(cp); j < length; j += Character.charCount(cp)) {
                        cp = systemAgent.codePointAt(j);
                        buffer.writeUtf8CodePoint(cp > 31 && cp < 127 ? cp : '?');
                    }
                    systemAgent = buffer.readUtf8();
                    buffer.flush();
                    buffer.close();
                }
            }
            ua.append(systemAgent);
            if (!EnvConfig.RELEASE) {
                Log.d(NetworkSetup.class.getSimpleName(), ua.toString());
            }
        } catch (Exception e) {
            // ignore error
        } finally {
            // Set in finally, so an exception still leaves at least the fixed prefix, possibly
            // without the system agent.
            USER_AGENT = ua.toString();
        }
    }

    public static String getUserAgent() {
        return USER_AGENT;
    }

}
