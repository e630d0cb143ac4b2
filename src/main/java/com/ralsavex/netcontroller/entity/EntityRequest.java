/*
 * Adapts a ReqInfo into a Volley string request: method, URL, headers and body are read from the
 * ReqInfo, timeout and retry count come from NetConfig, and caching is turned off. The listeners
 * receive the raw response string.
 */
package com.ralsavex.netcontroller.entity;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralsavex.netcontroller.NetConfig;
import com.ralsavex.netcontroller.interfaces.ReqInfo;

import java.util.Map;

/**
 * <p>
 * 功能描述：将volley数据处理为com.android.volley.Request对象的中间类<br>
 * </p>
 */
public class EntityRequest extends StringRequest {
    private ReqInfo builder;

    public EntityRequest(@NonNull ReqInfo builder, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A null method falls back to POST. The URL is read once here, so for a RequestBuilder the
        // GET parameters must be added before this request is built.
        super(builder.getMethod() == null ? Method.POST : builder.getMethod().getMethodId(), builder.getUrl(), listener, errorListener);
        this.builder = builder;
        setRetryPolicy(new DefaultRetryPolicy(NetConfig.timeout, NetConfig.maxRetries, 1.0f));
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers and body are read from the builder when Volley asks for them, not copied at
        // construction.
        return builder.getHeaders();
    }

    @Override
    public byte[] getBody() {
        return builder.getBody();
    }
}
