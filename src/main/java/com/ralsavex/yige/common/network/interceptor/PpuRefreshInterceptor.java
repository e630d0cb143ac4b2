/*
 * Watches every response's set-cookie headers for the first one starting with "PPU=". If the user
 * is logged in, the whole header string is stored through LoginInfoManager; otherwise a trace
 * event is recorded. The response itself is returned unchanged.
 */
package com.ralsavex.yige.common.network.interceptor;

import java.io.IOException;
import java.util.List;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.init.NetConfig;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.login.LoginInfoManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PpuRefreshInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            Response response = chain.proceed(request);
            // Returns every set-cookie value, so each is checked in order.
            List<String> h = response.headers("set-cookie");
            ZLog.debugFormat("PPURefreshInterceptor all url=%s count=%s", request.url(), h == null ? 0 : h.size());
            if (h != null) {
                for (String s : h) {
                    if (s != null && s.startsWith("PPU=")) {
                        if (LoginInfoManager.getInstance().haveLogged()) {
                            LoginInfoManager.getInstance().setPPU(s);
                        } else {
                            LegoUtil.traceParams("pagePPU", "ppuRefresh", "haveLogged", "0");
                        }
                        ZLog.debugFormat("PPURefreshInterceptor selected url=%s", request.url());
                        // Only the first PPU cookie in a response is used.
                        break;
                    }
                }
            }
            return response;
        } catch (Throwable e) {
            if (NetConfig.debugMode) {
                e.printStackTrace();
            }
            // Any failure, including a runtime one, reaches the caller as an IOException, the type
            // the interceptor declares.
            throw new IOException(e);
        }
    }
}
