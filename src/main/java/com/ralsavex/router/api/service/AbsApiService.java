/*
 * Runs the binder stub that this process hands out from onBind, so that other processes can call
 * into it to deliver API responses and requests. sendResponse finds the pending callback by
 * request id in the singleton CallbackRegistry. It decodes a successful JSON result with Gson into
 * the callback's type, posts onResult to the main thread and then removes the registry entry.
 * sendRequest hands a request to the last local invoker that ApiBusHolder holds for the action,
 * and sendRequestOneWay hands it to every invoker. Controller registration calls do nothing here.
 */
package com.ralsavex.router.api.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.ApiCallback;
import com.ralsavex.router.api.ApiCallback2;
import com.ralsavex.router.api.bean.ApiMethodInvoker;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.router.api.bean.ApiResp;
import com.ralsavex.router.api.bean.ControllerBean;
import com.ralsavex.router.api.registry.ApiBusHolder;
import com.ralsavex.router.api.registry.CallbackRegistry;
import com.ralsavex.router.api.util.GsonHolder;
import com.ralsavex.router.api.util.ThreadDispatcher;

import java.util.List;

/**
 * Description: Api服务基类，提供抽象服务
 * <p>
 */
public abstract class AbsApiService extends BaseService {

    private ApiCallback.ApiServiceStub callback = new ApiCallback.ApiServiceStub() {
        @Override
        public void registerController(ControllerBean controller) throws RemoteException {
            // only to occupy method, the method will work in ApiRouteService
        }

        @Override
        public void unregisterController(ControllerBean controller) throws RemoteException {
            // only to occupy method, the method will work in ApiRouteService
        }

        @Override
        public void sendResponse(final ApiResp resp) throws RemoteException {
            if (!ApiResp.isValid(resp)) {
                return;
            }
            final ApiReq req = resp.getRequest();
            // A null callback means no caller here is waiting on this id. A second response for
            // the same id also lands here, because the first one removed the entry below.
            final ApiCallback2 callback = CallbackRegistry.getInstance().getCallback(req.getRequestId());
            if (callback == null) {
                return;
            }

            Object temp = null;
            // Only a code-0 response with a non-empty result is decoded; any other leaves result
            // null. For example, code 0 with an empty result calls onResult(0, null). On a decode
            // failure the code becomes 3, and onResult receives 3 and null.
            if (resp.getCode() == 0 && !TextUtils.isEmpty(resp.getResult())) {
                try {
                    temp = GsonHolder.getGson().fromJson(resp.getResult(), callback.getType());
                } catch (Exception e) {
                    resp.setCode(3)
                            .setMsg("other api result decode error, message:" + e.getMessage());
                }
            }
            final Object result = temp;

            ZLog.warnFormat("API ROUTER: other api callback onResult, actionId:%s, code:%d, msg:%s, result:%s",
                    req.getActionId(), resp.getCode(), resp.getMsg(), resp.getResult());

            // The callback runs later on the main thread, so the registry entry is usually gone
            // before onResult executes. resp.getCode() is read at run time and already reflects
            // any change to 3.
            ThreadDispatcher.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(resp.getCode(), result);
                }
            });

            CallbackRegistry.getInstance().remove(req.getRequestId());
        }

        @Override
        public void sendRequest(ApiReq req) throws RemoteException {
            if (!ApiReq.isValid(req)) {
                return;
            }

            List<ApiMethodInvoker> methods = ApiBusHolder.getInstance().getMethods(req.getActionId());
            if (methods == null || methods.isEmpty()) {
                return;
            }

            // A two-way request is answered by one invoker only. With three invokers registered
            // for the action, only the one at index 2 is dispatched.
            methods.get(methods.size() - 1).dispatch(req);
        }

        @Override
        public void sendRequestOneWay(ApiReq req) throws RemoteException {
            if (!ApiReq.isValid(req)) {
                return;
            }

            List<ApiMethodInvoker> methods = ApiBusHolder.getInstance().getMethods(req.getActionId());
            if (methods == null || methods.isEmpty()) {
                return;
            }

            // A one-way request is dispatched to every registered invoker in list order.
            for (ApiMethodInvoker method : methods) {
                method.dispatch(req);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds receives this same stub instance.
        return callback;
    }
}
