/*
 * Collects the URL, method, parameters, headers and extras of one request and sends it through the
 * default Dispatcher, delivering the outcome to an IReqWithEntityCaller. Parameters become a query
 * string for GET, while getBody encodes them as a form body whenever any exist. createLoader and
 * createHandler hand this builder to CallerFactory and record the loader's generic response type,
 * which send prefers over the callback's own type argument. send binds a cancel token from the
 * Binder2 first. Each dispatcher callback then drops its result once the request is cancelled,
 * detaches the token and calls back on the main thread or the current one, as the thread provider
 * decides for the callback method.
 */
package com.ralsavex.netcontroller.entity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ralsavex.netcontroller.NetConfig;
import com.ralsavex.netcontroller.factory.CallerFactory;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.error.StringDesReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.Dispatcher;
import com.ralsavex.netcontroller.interfaces.ErrorCallback;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.netcontroller.interfaces.RequestHandler;
import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.netcontroller.interfaces.SuccessCallback;
import com.ralsavex.util.impl.AppUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能描述：相关请求信息构造类<br>
 * </p>
 */
public class RequestBuilder extends ReqInfo {
    /**
     * Null until the first addParam or addParams call. For GET these go into the URL, and getBody
     * encodes them whatever the method.
     */
    private HashMap<String, String> params;
    /**
     * Null until setHeaders runs. The first map passed is kept by reference, and later maps are
     * merged into it.
     */
    private HashMap<String, String> headers;
    private ReqMethod method;
    private String url;
    private Object tag;
    private Bundle extras;
    /**
     * Type argument taken from a loader class's generic superclass. When set, resolveType uses it
     * ahead of the callback's type.
     */
    private Type responseType;
    /**
     * When true, a failure response with code 0 is delivered as onSuccess(null) instead of onFail.
     */
    private boolean successOnZeroCode = false;

    @Override
    public String getUrl() {
        // Rebuilt on every call, so parameters added after an earlier read still appear.
        return buildUrl();
    }

    @Override
    public String getOriginalUrl() {
        return url;
    }

    private String buildUrl() {
        // Only a GET with parameters gets a query string. A null method also returns the plain
        // URL, even though EntityRequest sends such a request as POST.
        if (params == null || url == null || method != ReqMethod.GET) {
            return url;
        }
        // Each pair is prefixed with '&', and whether the leading one is kept depends on the URL
        // below. Pair order follows HashMap iteration, so several pairs have no fixed order.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                builder.append("&")
                        .append(entry.getKey() == null ? "" : URLEncoder.encode(entry.getKey(), "utf-8"))
                        .append("=")
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // An empty params map leaves the URL unchanged.
        if (builder.length() == 0) {
            return url;
        }
        if (!url.contains("?")) {
            builder.deleteCharAt(0);
            return url + "?" + builder.toString();
        } else if (!url.endsWith("?")) {
            return url + builder.toString();
        } else {
            builder.deleteCharAt(0);
            return url + builder.toString();
        }
    }

    @Override
    public ReqInfo setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    @Override
    public ReqInfo setHeaders(HashMap<String, String> headers) {
        // A later call overrides matching keys but never removes earlier headers. A null map on
        // the first call leaves headers null.
        if (this.headers != null) {
            this.headers.putAll(headers);
        } else {
            this.headers = headers;
        }
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        // The map is created lazily, and a repeated key overwrites the earlier value.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    /**
     * Caller name of {@link #addParam}.
     */
    public RequestBuilder put(String key, String value) {
        return addParam(key, value);
    }

    public RequestBuilder addParams(HashMap<String, String> params) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.putAll(params);
        return this;
    }

    /**
     * A loader class given here has its response type captured as {@link #createLoader} does.
     */
    public <T extends RequestHandler> T createHandler(Class<T> handlerClass) {
        if (RequestLoader.class.isAssignableFrom(handlerClass)) {
            captureResponseType(handlerClass);
        }
        return CallerFactory.create(handlerClass, this);
    }

    public <T extends RequestLoader> T createLoader(Class<T> handlerClass) {
        // The type is captured before the loader is created, so any later send on this builder
        // sees it.
        captureResponseType(handlerClass);
        return CallerFactory.create(handlerClass, this);
    }

    private void captureResponseType(Class<?> handlerClass) {
        // Only the direct superclass is inspected. A class extending Base<User>, including an
        // anonymous new Base<User>(){}, gives User. A subclass of that class, or one with a raw
        // superclass, leaves responseType unchanged.
        Type genericSuperClass = handlerClass.getGenericSuperclass();
        if (genericSuperClass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) genericSuperClass;
            if (parameterizedType.getActualTypeArguments() != null && parameterizedType.getActualTypeArguments().length > 0) {
                responseType = parameterizedType.getActualTypeArguments()[0];
            }
        }
    }

    /**
     * Caller names of {@link #createLoader}.
     */
    public <T extends RequestLoader> T request(Class<T> handlerClass) {
        return createLoader(handlerClass);
    }

    public <T extends RequestLoader> T typedRequest(Class<T> handlerClass) {
        return createLoader(handlerClass);
    }

    @Override
    public ReqMethod getMethod() {
        return method;
    }

    public RequestBuilder setMethod(ReqMethod method) {
        this.method = method;
        return this;
    }

    @Override
    public byte[] getBody() {
        // Without params there is no body at all.
        if (params == null) {
            return null;
        }
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are encoded with NetConfig.CHARSET, and null becomes an empty
                // string.
                encodedParams.append(URLEncoder.encode(entry.getKey() == null ? "" : entry.getKey(), NetConfig.CHARSET));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), NetConfig.CHARSET));
                // Every pair ends with '&', so {a=1, b=2} gives "a=1&b=2&", with pair order
                // following HashMap iteration.
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(NetConfig.CHARSET);
        } catch (Exception uee) {
            uee.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        removeChild(this);
    }

    public RequestBuilder addExtra(@NonNull String key, @NonNull String value) {
        // The Bundle is created with the first extra, and a repeated key replaces the earlier
        // value.
        if(extras == null){
            extras = new Bundle();
        }
        extras.putString(key,value);
        return this;
    }

    @NonNull
    @Override
    public Bundle getExtras() {
        // Never null, but without extras a fresh empty Bundle is returned each time, so writes to
        // it are not kept.
        return extras == null ? new Bundle() : extras;
    }

    public RequestBuilder setSuccessOnZeroCode(boolean successOnZeroCode) {
        this.successOnZeroCode = successOnZeroCode;
        return this;
    }

    /**
     * 执行请求操作
     */
    public <T> void send(Binder2 binder, final IReqWithEntityCaller<T> callback) {
        // Binding is optional. With a binder, a failed bind reports a StringDesReqError to the
        // callback and nothing is dispatched.
        if (binder != null) {
            if (!bindCancelToken(binder)) {
                if (callback != null) {
                    callback.onError(new StringDesReqError("绑定失败:" + getUrl()),this);
                }
                return;
            }
        }
        // Resolved once before dispatch and captured by getResponseType below.
        final Type type = resolveType(callback);
        // The three callbacks below follow the same order: drop the result if cancelled, detach
        // the cancel token, then deliver on the chosen thread.
        getDispatcher().execute(this, new SuccessCallback<T>() {
            @Override
            public void onSuccess(final T data) {
                // A cancelled request delivers nothing, and the token is not detached on this
                // path.
                if(isCancelled()){
                    return;
                }
                detachCancelToken();
                if (callback != null) {
                    // 根据回调方法的声明决定是否切换到主线程执行
                    boolean onMainThread = true;
                    // getDeclaredMethods covers only methods declared by the callback's own class.
                    // If onSuccess is inherited, nothing matches and delivery stays on the main
                    // thread. With several overloads, whichever is found first decides.
                    Method[] methods = callback.getClass().getDeclaredMethods();
                    for(Method method:methods){
                        if(method.getName().equals("onSuccess")){
                            onMainThread = AppUtils.getThreadProvider().runsOnMainThread(method);
                            break;
                        }
                    }
                    if(onMainThread) {
                        // Posting delays delivery, so cancellation is checked again inside the
                        // Runnable.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(!isCancelled()) {
                                    callback.onSuccess(data, RequestBuilder.this);
                                }
                            }
                        });
                    } else{
                        // Otherwise the callback runs on whatever thread the dispatcher called
                        // back on.
                        callback.onSuccess(data, RequestBuilder.this);
                    }
                }
            }

            @Override
            public void onFail(final ResponseInfo result) {
                if(isCancelled()){
                    return;
                }
                detachCancelToken();
                if (result != null) {
                    // A code-0 failure is rerouted through onSuccess(null), which repeats the
                    // cancel check, token detach and thread choice for the success path.
                    if (result.getRespCode() == 0 && successOnZeroCode) {
                        this.onSuccess(null);
                        return;
                    }
                }
                if (callback != null) {
                    boolean onMainThread = true;
                    Method[] methods = callback.getClass().getDeclaredMethods();;
                    for(Method method : methods){
                        if(method.getName().equals("onFail")){
                            onMainThread = AppUtils.getThreadProvider().runsOnMainThread(method);
                            break;
                        }
                    }
                    if(onMainThread) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(!isCancelled()) {
                                    callback.onFail(result, RequestBuilder.this);
                                }
                            }
                        });
                    } else{
                        callback.onFail(result, RequestBuilder.this);
                    }
                }
            }

            @Override
            public Type getResponseType() {
                // Without a resolved type, the SuccessCallback's own default applies.
                if (type == null) {
                    return super.getResponseType();
                }
                return type;
            }
        }, new ErrorCallback() {
            @Override
            public void onError(final ReqError error) {
                if(isCancelled()){
                    return;
                }
                detachCancelToken();
                if (callback != null) {
                    boolean onMainThread = true;
                    Method[] methods = callback.getClass().getDeclaredMethods();;
                    for(Method method : methods){
                        if(method.getName().equals("onError")){
                            onMainThread = AppUtils.getThreadProvider().runsOnMainThread(method);
                            break;
                        }
                    }
                    if(onMainThread) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(!isCancelled()) {
                                    callback.onError(error, RequestBuilder.this);
                                }
                            }
                        });
                    } else{
                        callback.onError(error, RequestBuilder.this);
                    }
                }
            }
        });
    }

    /**
     * Order: a type captured by createLoader, then null for a null callback, then the first type
     * argument of the callback's first directly implemented interface. That last case gives null
     * if there is no such interface or it is not parameterized.
     */
    protected <T> Type resolveType(IReqWithEntityCaller<T> callback) {
        Type type;
        if (responseType != null) {
            type = responseType;
        } else if (callback == null) {
            type = null;
        } else {
            // For example, new IReqWithEntityCaller<User>() {...} gives User, while a class whose
            // first direct interface is some other parameterized interface gives that interface's
            // first argument instead.
            Type[] interfaces = callback.getClass().getGenericInterfaces();
            type = interfaces.length > 0 && interfaces[0] instanceof ParameterizedType
                    ? ((ParameterizedType) interfaces[0]).getActualTypeArguments()[0] : null;
        }
        return type;
    }

    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public static RequestBuilder create() {
        // Each call gives a fresh builder with no params, headers, extras or captured type.
        return new RequestBuilder();
    }

    @NonNull
    public Dispatcher getDispatcher() {
        // Every send uses the shared default executor; a subclass can override this to dispatch
        // elsewhere.
        return Dispatcher.ExecutorFactory.getDefaultExecutor();
    }
}
