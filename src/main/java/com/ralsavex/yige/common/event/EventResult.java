/*
 * Carries an event's outcome (error code, message and exception text, data, type and a growing
 * token list) plus a request queue and a Binder2 handle, and delivers itself back to the caller.
 * The caller's EventCallback is held only weakly, so once it is collected or the result is
 * cancelled, callBack and callBackToMainThread do nothing. Before each delivery hasCanceled also
 * asks the callback, by reflection, whether it has opted out.
 */
package com.ralsavex.yige.common.event;

import android.os.Handler;
import android.os.Looper;

import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.yige.common.network.volley.RequestQueue2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventResult {

    private int errCode;
    private String errMsg;
    private String errException;
    private List<String> token = new ArrayList<>();
    private String type;
    private Object data;
    private WeakReference<EventCallback> callBackWeakReference;
    private RequestQueue2 requestQueue;
    private Binder2 cancellable;

    public Binder2 getCancellable() {
        return cancellable;
    }

    public void setCancellable(Binder2 cancellable) {
        this.cancellable = cancellable;
    }

    public String getErrException() {
        return errException;
    }

    public void setErrException(String errException) {
        this.errException = errException;
    }

    public EventResult() {

    }

    /**
     * Seeds the token list, e.g. new EventResult("A") followed by a module's dispatch gives tokens
     * [A, that module's simple name].
     */
    public EventResult(String token) {
        this();
        this.addToken(token);
    }

    public EventResult(String token, String type) {
        this();
        this.addToken(token);
        this.type = type;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    //添加验证Token
    public void addToken(String token) {
        this.token.add(token);
    }

    //获取发起端的生成的Token
    public List<String> getToken() {
        // Returns the live list, so a caller's changes show up in this event.
        return token;
    }

    //获取事件类型
    public String getType() {
        return type;
    }

    //数据附属字段
    public Object getData() {
        return data;
    }

    //数据附属字段
    public void setData(Object data) {
        this.data = data;
    }


    public void setCallBack(EventCallback callBack) {
        // A null argument leaves any earlier callback in place; cancle is the way to drop it.
        if (callBack != null) {
            this.callBackWeakReference = new WeakReference<>(callBack);
        }
    }

    /**
     * 不切换线程，事件发射端在哪个线程，这儿哪个线程
     */
    public void callBack() {
        if (callBackWeakReference != null && !hasCanceled(callBackWeakReference.get())) {
            callBackWeakReference.get().onCallBack(this);
        }
    }

    /**
     * 取消回调引用，之后不再触发回调
     */
    public void cancle() {
        callBackWeakReference = null;
    }


    private final static String CANCEL_CHECK_METHOD_NAME = "hasCancelCallback";

    /**
     * Returns true when the callback was collected; otherwise the first public method named
     * hasCancelCallback decides, and no such method or any reflective failure, such as required
     * arguments or a null result, counts as not cancelled.
     */
    private boolean hasCanceled(Object object) {
        if (object == null) {
            return true;
        }
        Class<?> cls = object.getClass();
        do {
            try {
                Method[] methods = cls.getMethods();
                for (Method method : methods) {
                    if (method.getName().equals(CANCEL_CHECK_METHOD_NAME)) {
                        return (Boolean) method.invoke(object);
                    }
                }
                cls = cls.getSuperclass();

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } while (cls != Object.class);
        return false;
    }

    /**
     * 在主线程回调，不在主线程时切换到主线程
     */
    public void callBackToMainThread() {
        if (callBackWeakReference == null || hasCanceled(callBackWeakReference.get())) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (callBackWeakReference.get() != null) {
                callBackWeakReference.get().onCallBackMainThread(this);
            }
        } else {
            // Re-runs this whole method on the main looper, so the collection and cancel checks
            // repeat at delivery time.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             callBackToMainThread();
                                                         }
                                                     }
            );
        }
    }

    public RequestQueue2 getRequestQueue() {
        return requestQueue;
    }

    public void setRequestQueue(RequestQueue2 requestQueue) {
        this.requestQueue = requestQueue;
    }
}
