/*
 * Base class for app requests: subclasses supply onSuccess, onFail and onError, and a Volley
 * request such as FormPostRequest is wired to the listeners built here. A string response is
 * parsed off the main thread, either straight into getDataType() when a subclass returns one, or
 * into the ApiResponse wrapper, and results then return to the main thread. The wrapper's code,
 * message, status and popup config are copied onto this object. Code 0 delivers data; other codes
 * may clear the session, hand the request to ReloginRequestManager for a retry, or send the user
 * to login before onFail runs. The weak request and context references must be set before a
 * relogin can retry.
 */
package com.ralsavex.yige.common.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.netcontroller.interfaces.PopupListener;
import com.ralsavex.netcontroller.zzlogic.CommonDialogConfigVo;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.network.volley.RequestQueue2;
import com.ralsavex.yige.common.util.NetworkLogUtil;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * 所有自行定义的网络请求的基类。
 */
@SuppressWarnings("ALL")
public abstract class ApiRequest<T> {

    /**
     * JSON shape of a wrapped response; getWrapperType makes the deserializer build respData as
     * the subclass's type, and applyResponse copies the other fields onto the request.
     */
    public class ApiResponse<D> {
        /**
         * 响应数据
         */
        D respData;
        int respCode;
        String errMsg;
        int status;
        CommonDialogConfigVo popupWindow;
    }

    /**
     * Weak link to the Volley request carrying this call, set by FormPostRequest.create; when it
     * is empty or cleared, the direct getDataType parse is skipped and relogin cannot retry.
     */
    public WeakReference<Request> request;

    /**
     * Context passed on to the relogin flow; null is passed when it is unset or cleared.
     */
    public WeakReference<Context> contextRef;

    public ApiRequest(Class<T> type) {
        mType = type;
    }

    /**
     * type of data. If you don't want the data, you can use {@code<Object>}.
     */
    private Class<T> mType;

    private CommonDialogConfigVo popupWindow;

    /**
     * wrapper type, is equals to {@code ApiResponse<$dataType>}, this is used for JSON deserialization.
     */
    private Type getWrapperType() {
        // Describes ApiResponse<X> at runtime so generic JSON parsing can build respData as X;
        // with mType null or Object.class, X becomes String, so the data arrives as text.
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                // ApiResponse<$dataType>
                return new Type[]{mType == null || mType.equals(Object.class) ? String.class : mType};
            }

            @Override
            public Type getOwnerType() {
                return ApiRequest.class;
            }

            @Override
            public Type getRawType() {
                return ApiResponse.class;
            }
        };
    }

    /**
     * 获得所有业务所需数据的类型.
     * <p/>
     * 在父类中发现T，有利于统一回调。
     */
    protected Type getDataType() {
        // Null by default, which sends every response through the wrapper parse; a subclass
        // returning a type makes requestAndDispatch parse the whole body straight into it instead.
        return null;
    }

    /**
     * 创建成功获得数据的回调
     */
    Response.Listener createSuccessListener(final RequestQueue2 queue) {
        // Built once per Volley request; the queue is captured so a failed call can be requeued
        // during relogin.
        return new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result2) {
                // A null body goes straight to onSuccess(null) without parsing; otherwise the text
                // is stored as rawResponse before async parsing starts.
                if (result2 == null) {
                    onSuccess(null);
                } else {
                    String result = String.valueOf(result2);
                    ZLog.debugFormat("testcall:reqName=%s %s", requestName, result);
                    rawResponse = result;
                    requestAndDispatch(result, queue);
                }
            }

        };
    }

    /**
     * 创建请求失败回调
     */
    Response.ErrorListener createErrorListener(final String url) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Order is log, then the optional toast, then the subclass's onError.
                NetworkLogUtil.logRequestError(url, error == null ? null : error.networkResponse);
                showNetworkErrorToast(error);
                handleError(error);
            }

        };
    }

    /**
     * 记录请求错误并回调onError
     */
    private void handleError(VolleyError error) {
        ZLog.debugFormat("testcall:接口返回错误 reqName=%s %s", requestName, error.getMessage());
        onError(error);
    }

    /**
     * 请求失败。显示网络异常的toast
     */
    private void showNetworkErrorToast(VolleyError error) {
        // The toast appears only for a missing connection, when showErrorToast is true and the
        // display provider is not suppressing messages.
        if (showErrorToast && error instanceof NoConnectionError
                && !AppUtils.getDisplayProvider().isSuppressed()) {
            ToastUtil.makeText("网络加载失败", ToastStyle.NET_FAILURE).show();
        }
    }

    /**
     * 异步解析请求结果，并根据结果来回调显示结果。
     */
    private void requestAndDispatch(final String result, final RequestQueue2 queue) {
        // Pipeline: the filter stage handles direct-type parsing and lets only untyped responses
        // pass, the map stage parses the wrapper on the I/O thread, and the subscriber dispatches
        // on the main thread.
        rx.Observable.just(result)
                .observeOn(rx.schedulers.Schedulers.io())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String result) {
                        WeakReference<Request> requestWK = ApiRequest.this.request;
                        // Without a live request reference the item passes on to wrapper parsing,
                        // even if getDataType returns a type.
                        if (requestWK == null || ApiRequest.this.request.get() == null) {
                            return true;
                        }
                        Type dataType = getDataType();
                        if (dataType != null) {
                            try {
                                // The whole body is parsed into the subclass type: a non-null
                                // result goes to onSuccess, null goes to onFail with the raw text,
                                // and a parse exception is only logged, with no callback.
                                Object data = AppUtils.getFileProvider().fromJson(result, getDataType());
                                // Parsed here on the I/O thread; the callbacks run on the main thread.
                                rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                    @Override
                                    public void call() {
                                        if (data != null) {
                                            onSuccess((T) data);
                                        } else {
                                            onFail(result);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                ZLog.infoThrowable(String.format("testcall:reqName=%s", requestName), e);
                                if (EnvConfig.DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // True only when there is no direct type, so typed responses stop here and
                        // never reach the wrapper parse.
                        return dataType == null;
                    }
                }).observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<String, ApiResponse<T>>() {

                    @Override
                    public ApiResponse<T> call(String t) {
                        // parse to wrapper.
                        ApiResponse<T> response = null;
                        try {
                            // Any parse exception yields null, which dispatchResult turns into a
                            // failure with respCode Integer.MAX_VALUE.
                            response = (ApiResponse<T>) AppUtils.getFileProvider().fromJson(t, getWrapperType());
                        } catch (Exception e) {
                            ZLog.warnThrowable(String.format("testcall:reqName=%s", requestName), e);
                            if (EnvConfig.DEBUG) {
                                e.printStackTrace();
                            }
                        }

                        return response;
                    }

                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<T>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error is handled like an unparsable body: the response is null,
                        // so onFail gets the raw text.
                        dispatchResult(null, result, queue);
                        ZLog.infoThrowable(String.format("testcall:reqName=%s", requestName), e);
                    }

                    @Override
                    public void onNext(ApiResponse<T> t) {
                        handleResult(t);
                    }

                    public void handleResult(ApiResponse<T> response) {
                        dispatchResult(response, result, queue);
                    }

                });
    }

    /**
     * 解析请求结果
     */
    protected void dispatchResult(ApiResponse response, String rawRes, RequestQueue2 queue) {
        // Order matters: fields are copied before deliverSuccess because isSuccess and tryRelogin
        // read the respCode that applyResponse sets.
        if (null == response) {
            failWithoutResponse(rawRes);
            return;
        }
        applyResponse(response);
        if (deliverSuccess(response)) {
            return;
        }
        handleFailure(rawRes, queue);
    }

    /**
     * 查看是否成功并获得数据
     */
    protected boolean deliverSuccess(ApiResponse<T> response) {
        if (!isSuccess()) {
            return false;
        }
        // With mType null, onSuccess receives null even if the wrapper had data; the popup is
        // raised only after onSuccess returns.
        T respData = mType == null ? null : response.respData;
        onSuccess(respData);
        //弹弹层回调
        if (response != null && response.popupWindow != null) {
            CallerClient.getInstance().getOneToOneProxy(PopupListener.class).onPopup(response.popupWindow);
        }
        return true;
    }

    private void failWithoutResponse(String result) {
        // A non-zero code, so isSuccess and getCode report the unparsed reply as a failure.
        respCode = Integer.MAX_VALUE;
        onFail(result);
    }

    private String requestName;


    public void setUrl(String url) {
        mUrl = url;
        if (!TextUtils.isEmpty(mUrl)) {
            // The request name is the last path segment and is used only in log lines, e.g.
            // a/b/getUser gives getUser; with no slash past index 0, the previous name (initially
            // null) is kept.
            int pos = mUrl.lastIndexOf('/');
            if (pos > 0) {
                requestName = mUrl.substring(pos + 1);
            }
        }
    }

    private String mUrl;

    /**
     * 将接口返回解析数据包装对应的字段
     */
    protected void applyResponse(ApiResponse response) {
        if (response == null) return;
        respCode = response.respCode;
        errMsg = response.errMsg;
        status = response.status;
        popupWindow = response.popupWindow;
        ZLog.infoFormat("testcall:reqName=%s respCode=%d", requestName, respCode);
    }

    /**
     * 包装请求失败情况
     */
    protected void handleFailure(String result, RequestQueue2 queue) {
        // Guard so a success code never triggers session clearing or relogin.
        if (isSuccess()) return;
        // Code 5 removes stored user info and then continues into tryRelogin, which ignores 5, so
        // onFail still runs.
        clearSessionIfExpired();
        // When the request was queued for replay, onFail is withheld; the resent request reports
        // again through these same listeners.
        if (tryRelogin(queue)) {
            return;
        }
        onFail(result);
    }

    /**
     * 如果请求的状态错误，清空登录的信息
     */
    private void clearSessionIfExpired() {
        if (getCode() == 5) {
            LoginInfoManager.getInstance().removeUserInfo(false);
        }
    }

    /**
     * 请求失败，如果是状态错误，进行relogin
     */
    private boolean tryRelogin(RequestQueue2 queue) {
        // Code -8 retries through ReloginRequestManager only if the Volley request is still
        // referenced; -10 logs out, jumps to the main page's first tab and opens login, then
        // returns false so onFail still runs; other codes return false.
        switch (respCode) {
            case -8:
                if (isReloginCode(respCode)) {
                    if (request == null || request.get() == null) return false;
                    return ReloginRequestManager.getInstance().reloginAndRetry(request.get(),
                            queue, contextRef == null ? null : contextRef.get());
                }
                return false;
            case -10:
                LoginInfoManager.getInstance().logout(false);
                RouteBusFactory.createJumpBus()
                        .setModule("core")
                        .setPage("mainPage")
                        .setAction("jump")
                        .putExtra("tabId", 0)
                        .navigate();
                LoginActivity.startLoginPage(AppUtils.getApplicationProvider().getTopActivity(), 30);
                return false;

        }
        return false;
    }

    public int getCode() {
        return respCode;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    private boolean isReloginCode(int code) {
        return code == -8 || -10 == code;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success; because respCode starts at 0, this also reports true
        // before any response is applied.
        return respCode == 0;
    }

    /**
     * 处理请求成功的回调
     */
    public abstract void onSuccess(T data);

    /**
     * 处理请求失败的回调
     */
    public abstract void onFail(String rawResponse);

    /**
     * 请求失败
     */
    public abstract void onError(VolleyError error);

    /**
     * 状态码
     */
    protected int respCode;

    protected int status;

    /**
     * 原始返回
     */
    protected String rawResponse;

    /**
     * 错误提示
     */
    private String errMsg;

    private boolean showErrorToast;
}
