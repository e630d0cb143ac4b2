/*
 * Runs one reflected method on a stored receiver object, passing it an ApiReq. The three setters
 * must be called before dispatch. dispatch drops requests that fail ApiReq.isValid and wraps the
 * call in a Runnable. ThreadDispatcher runs it on a parallel worker when async is set, and on the
 * UI thread otherwise. If the reflective call throws and the request asked for a callback, a code
 * 1 ApiResp goes back through ApiRouter; the failure is logged either way.
 */
package com.ralsavex.router.api.bean;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.util.ThreadDispatcher;

import java.lang.reflect.Method;

public class ApiMethodInvoker {

    private Method method;
    private Object object;
    private boolean async;

    public void setObject(Object object) {
        this.object = object;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void dispatch(final ApiReq request) {
        if (!ApiReq.isValid(request)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                invokeMethod(request);
            }
        };
        if (this.async) {
            ThreadDispatcher.getInstance().executeParallel(task);
        } else {
            ThreadDispatcher.getInstance().runOnUiThread(task);
        }
    }

    private void invokeMethod(final ApiReq request) {
        try {
            // Lets non-public target methods be invoked; it is applied again on every call rather
            // than once in setMethod.
            method.setAccessible(true);
            // The target must take exactly one ApiReq parameter. An exception thrown inside the
            // target arrives wrapped in InvocationTargetException and is handled by the catch
            // below like any other failure.
            method.invoke(object, request);
        } catch (Exception e) {
            if (request.getNeedCallback()) {
                // code 1: the target method could not be invoked
                ApiRouter.getInstance().sendResponse(ApiResp.create()
                        .setRequest(request)
                        .setCode(1)
                        .setMsg("api invoke method error, message:" + e.getMessage())
                        .setResult(null));
            }
            ZLog.warnThrowable("API ROUTER: api invoke method error, actionId:" + request.getActionId(), e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ApiMethodInvoker)) {
            return false;
        }
        ApiMethodInvoker invoker = (ApiMethodInvoker) obj;
        // The receiver is compared by identity, not equals. Two invokers bound to equal but
        // distinct objects therefore count as different.
        return invoker.object == this.object && invoker.method.equals(this.method) && invoker.async == this.async;
    }
}
