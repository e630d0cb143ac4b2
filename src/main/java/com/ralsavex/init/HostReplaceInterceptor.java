/*
 * Rewrites each request URL before sending it. Listed old hosts are swapped for new ones and the
 * scheme is forced to https, unless AppUtils' common helper says the URL should be kept. Any
 * failure in the rewrite or in the rest of the chain is rethrown as an IOException.
 */
package com.ralsavex.init;

import androidx.annotation.NonNull;

import com.ralsavex.util.impl.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostReplaceInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        try{
            Request request = chain.request();
            String originUrlStr = request.url().toString();
            String newUrlStr = filterNewsHost(originUrlStr);
            Request newRequest = request.newBuilder().url(newUrlStr).build();
            return chain.proceed(newRequest);
        }catch (Throwable e){
            if (NetConfig.debugMode) {
                e.printStackTrace();
            }
            throw new IOException(e);
        }

    }

    //将旧域名替换成新域名，并将 http 换成 https
    private String filterNewsHost(String originHost) {
        if (AppUtils.getCommonHelper().shouldKeep(originHost, false)) {
            return originHost;
        }
        String host = originHost
                .replace(wrapHostPart("old-app.example"), wrapHostPart("app.example"))
                .replace(wrapHostPart("api.old-partner.example"), wrapHostPart("api-partner.example"))
                .replace(wrapHostPart("pic.old-partner.example"), wrapHostPart("pic-partner.example"))
                .replace(wrapHostPart("dl.cdn.example"), wrapHostPart("sdl.cdn.example"))
                .replace(wrapHostPart("gr.old-app.example"), wrapHostPart("gr.app.example"))
                .replaceFirst("(h|H)(t|T)(t|T)(p|P):" ,"https:");
        return host;
    }

    private static String wrapHostPart(String str) {
        return "://" + str + "/";
    }
}
