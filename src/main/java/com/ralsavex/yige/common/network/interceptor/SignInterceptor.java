/*
 * Signs requests whose URL starts with EnvConfig.mainUrl. It gathers the signable header values, a
 * timestamp, the parameters of a form-style POST body and the query parameters into one ordered
 * map. That map is signed with SignUtil, and four headers are appended: the key list, the
 * signature, the timestamp and zzht. Later sources overwrite earlier values for the same key, so a
 * query value beats a body value, which beats a header value. Other requests pass through
 * unchanged.
 */
package com.ralsavex.yige.common.network.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralsavex.util.impl.AppUtils;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.util.SignUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * 签名
 */
public class SignInterceptor implements Interceptor {

    /**
     * Matched exactly and case-sensitively; these names are never signed, whatever their source.
     */
    static final List<String> reservedKeys = new ArrayList<>();

    static {
        reservedKeys.add("logId");
        reservedKeys.add("reqUid");
        reservedKeys.add("logStr");
        reservedKeys.add("clientIp");
        reservedKeys.add("version");
        reservedKeys.add("appType");
        reservedKeys.add("token");
        reservedKeys.add("UPLOADED_LOGFILE_KEY");
        reservedKeys.add("UPLOADED_LOGFILE_NAME");
        reservedKeys.add("lat");
        reservedKeys.add("lon");
        reservedKeys.add("headerMap");
        reservedKeys.add("cookieMap");
        reservedKeys.add("realUrl");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            // The do-while(false) lets each failed check break out to the unsigned path at the
            // end.
            do {
                if (request == null || request.url() == null) {// 请求或链接不能为null
                    break;
                }

                String url = request.url().toString();
                if (TextUtils.isEmpty(url) ||
                        EnvConfig.mainUrl == null || !url.startsWith(EnvConfig.mainUrl)) {// 只对指定域名的接口生效
                    break;
                }

                // 添加参数
                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                // LinkedHashMap keeps insertion order, so zzReqAllParam lists keys in the order
                // the signature saw them. An overwritten key keeps its first position.
                Map<String, String> paramMap = new LinkedHashMap<>();// 签名的参数都在这里
                // cookie
                String cookie = "";
                String cookieKey = "cookie";

                Headers headers = request.headers();
                String name;
                // The Cookie header is never signed; it is only kept for the debug check below.
                // names() lists each name once, and get returns its last value.
                if (headers != null) {
                    for (String s : headers.names()) {
                        name = s;
                        if (name != null && cookieKey.equals(name.toLowerCase())) {
                            cookie = headers.get(name);
                            continue;
                        }

                        // 把headers中的其它参数也签了！
                        if (isSignableParam(name)) {
                            String value = headers.get(name);
                            if (value != null) {
                                paramMap.put(name, value);
                            }
                        }
                    }
                }

                // 添加请求时间戳
                String reqT = "" + System.currentTimeMillis();
                // Always present, so the signed map is never empty. A header named zzReqT would be
                // replaced by this value.
                paramMap.put("zzReqT", reqT);

                // 追加 body 中要签的参数
                if (request.method() != null && "post".equals(request.method().toLowerCase()) && request.body() != null) {// 非post时跳过
                    String bodyStr = null;
                    Buffer buffer = null;
                    try {
                        buffer = new Buffer();
                        request.body().writeTo(buffer);
                        bodyStr = buffer.readUtf8();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.getAppHolderProvider().logError("signBodyError", e);
                    } finally {
                        if (buffer != null) {
                            try {
                                buffer.clear();
                                buffer.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppUtils.getAppHolderProvider().logError("signBodyError", e);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(bodyStr)) {
                        addQueryParams(HttpUrl.parse(request.url() + "?" + bodyStr), paramMap);
                    }
                }

                // 添加 query 中要签的参数
                addQueryParams(urlBuilder.build(), paramMap);

                // 获取参数键名，追加到 header"zzReqAllParam" 中
                String reqAllParamsNames = buildParamNames(paramMap);

                // Outside release builds, logs a warning for each signed key that also appears as
                // a cookie name.
                if (!EnvConfig.RELEASE && cookie != null && paramMap.size() > 0) {
                    String[] cookies = cookie.split(";");
                    for (String s : cookies) {
                        if (s == null) {
                            continue;
                        }

                        String[] temp = s.split("=");
                        if (temp.length <= 0 || temp[0] == null) {
                            continue;
                        }

                        String cookieKey1 = temp[0];
                        if (paramMap.containsKey(cookieKey1)) {
                            ZLog.warn("参数：" + cookieKey1 + "，在cookie中存在，请替换！！！");
                        }
                    }
                }

                // 签名（注意，这个签名返回的可能为null）
                String reqSign = SignUtil.getSign(paramMap).first;
                // addHeader appends rather than replaces, so any earlier header of the same name
                // is kept too.
                return chain.proceed(request.newBuilder()
                        .url(urlBuilder.build())
                        .addHeader("zzReqAllParam", reqAllParamsNames)
                        .addHeader("zzReqSign", reqSign == null ? "" : reqSign)
                        .addHeader("zzReqT", reqT)
                        .addHeader("zzht", "a_15")
                        .build());
            } while (false);

            // Reached only through a break, meaning the request is outside mainUrl or has no URL.
            return chain.proceed(request);
        } catch (Throwable e) {
            e.printStackTrace();
            AppUtils.getAppHolderProvider().logError("signError", e);
            throw new IOException(e);
        }
    }

    /**
     * 此方法用来向 map 中添加 url 中要签名的参数
     *
     * @param map 要签的参数
     */
    private void addQueryParams(HttpUrl url, Map<String, String> map) {
        if (url == null) {// 链接不能为null
            return;
        }

        Set<String> set = url.queryParameterNames();
        if (set == null) {// 参数不能为null
            return;
        }

        // queryParameter returns the first value of a repeated name. A bare key with no "=" yields
        // null and is skipped, while "a=" yields "" and is kept.
        for (String s : set) {
            if (isSignableParam(s)) {
                String value = url.queryParameter(s);
                // The literal strings "null" and "undefined" are treated as absent.
                if (value == null || "null".equals(value) || "undefined".equals(value)) {
                    continue;
                }
                map.put(s, value);
            }
        }
    }

    /**
     * 此方法用来收集所有要签名的 key 名称，最终作为参数发到服务器
     *
     * @param paramMap 所有要签名的 key
     * @return 这些要签名的 key 用 | 拼接的字符串，如 a|b|c
     */
    private String buildParamNames(@NonNull Map<String, String> paramMap) {
        // For keys zzReqT, a and b in that order, the result is "zzReqT|a|b"; an empty map gives
        // "".
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            builder.append(entry.getKey()).append("|");
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * 判断 cs 是否可以用于向 map 中添加为签名的 key
     */
    private boolean isSignableParam(CharSequence cs) {
        // The length is counted in UTF-16 chars.
        if (cs == null || cs.length() > 1024) {// key 长度必须在 1024 范围内，否则不能签名
            return false;
        }

        if (reservedKeys.contains(cs.toString())) {// 保留字段
            return false;
        }

        // Walks code points so a surrogate pair is tested as one character. Hyphens, dots and
        // spaces fail, so headers such as User-Agent or Content-Type are never signed, while names
        // made only of letters, digits and underscores pass.
        for (int offset = 0, len = cs.length(); offset < len; ) {
            int codepoint = Character.codePointAt(cs, offset);
            if (!Character.isUnicodeIdentifierPart(codepoint)) {// 参数不合法
                return false;
            }

            offset += Character.charCount(codepoint);
        }
        return true;
    }
}
