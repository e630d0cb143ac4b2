/*
 * Routes API calls between processes that bind to this service. registerController binds a
 * controller's service and marks it as connecting in ConnectingServices. Then onServiceConnected
 * moves the stub into ServiceRegistry and flushes any requests and responses cached while it was
 * connecting. sendRequest and sendRequestOneWay forward to remote services registered for the
 * controller id, or fall back to local invokers when none exist. sendResponse delivers locally
 * when the request came from this service, and otherwise forwards it to the originating service.
 * Every change to the registries and the connections map is made under the ApiRouteService class
 * lock, so connect state and the caches change together.
 */
package com.ralsavex.router.api.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.ralsavex.router.api.cache.ControllerReqCache;
import com.ralsavex.router.api.cache.ServiceReqCache;
import com.ralsavex.router.api.registry.ApiBusHolder;
import com.ralsavex.router.api.registry.CallbackRegistry;
import com.ralsavex.router.api.registry.ConnectingServices;
import com.ralsavex.router.api.registry.ServiceRegistry;
import com.ralsavex.router.api.util.GsonHolder;
import com.ralsavex.router.api.util.ThreadDispatcher;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: Api路由服务，使用多进程的时候，保证各个进程之间的数据都能传递
 * <p>
 */
public class ApiRouteService extends BaseService {

    /**
     * Connections bound for registered controllers, keyed by controller id and service class, so
     * that unregistration can unbind them. Guarded by the ApiRouteService class lock.
     */
    private final Map<String, ServiceConnection> connections = new HashMap<String, ServiceConnection>();

    /**
     * 通过onBind返回给其他进程的路由接口
     */
    private ApiCallback.ApiServiceStub callback = new ApiCallback.ApiServiceStub() {
        @Override
        public void registerController(ControllerBean controller) throws RemoteException {
            // Invalid controllers are dropped without logging.
            if (!ControllerBean.isValid(controller)) {
                return;
            }

            synchronized (ApiRouteService.class) {
                // Registration is idempotent: a controller already bound with this id and class is
                // skipped. Any pending connect for the same id also causes a skip, and that check
                // is by id only, so it applies even when the service class differs.
                if (ServiceRegistry.getInstance().getService(controller.getId(), controller.getServiceClass()) != null) {
                    ZLog.infoFormat("API ROUTER: service already connected, service:%s", controller.getServiceClass());
                    return;
                }

                if (ConnectingServices.getInstance().containsControllerId(controller.getId())) {
                    ZLog.infoFormat("API ROUTER: service is connecting, service:%s", controller.getServiceClass());
                    return;
                }

                ZLog.infoFormat("API ROUTER: start bind other api service, service:%s", controller.getServiceClass());

                // The connecting mark is set before binding, so requests that arrive before
                // onServiceConnected are cached rather than lost, and a repeated registration is
                // rejected.
                ConnectingServices.getInstance().addController(controller);

                Intent intent = new Intent();
                // setClassName with a Context uses that context's package, so only services inside
                // this app's package can be bound this way.
                intent.setClassName(ApiRouteService.this.getApplicationContext(), controller.getServiceClass());
                ControllerConnection connection = new ControllerConnection(controller);
                bindService(intent, connection, BIND_AUTO_CREATE);
                // The key joins id and class with "#". For example, id "a" and class "com.x.S"
                // give "a#com.x.S", which is the same key that unregisterController builds.
                connections.put(controller.getId() + "#" + controller.getServiceClass(), connection);
            }
        }

        @Override
        public void unregisterController(ControllerBean controller) throws RemoteException {
            // This drops the live binding, its service connection and any pending-connect entry,
            // under the same lock that registration uses.
            synchronized (ApiRouteService.class) {
                ServiceRegistry.getInstance().removeService(controller.getId(), controller.getServiceClass());
                ConnectingServices.getInstance().removeController(controller);
                ServiceConnection connection = connections.remove(controller.getId() + "#" + controller.getServiceClass());
                if (connection != null) {
                    // Android does not call onServiceDisconnected after an explicit unbind, so the
                    // registry and connecting entries must be removed here, as the lines above do.
                    unbindService(connection);
                }
            }
        }

        @Override
        public void sendResponse(final ApiResp resp) throws RemoteException {
            if (!ApiResp.isValid(resp)) {
                return;
            }
            ApiReq req = resp.getRequest();
            // The origin is identified by comparing fromService with this class's canonical name.
            if (req.getFromService().equals(ApiRouteService.class.getCanonicalName())) {
                // the request was sent from this service, deliver the result locally
                final ApiCallback2 callback = CallbackRegistry.getInstance().getCallback(req.getRequestId());
                if (callback == null) {
                    return;
                }

                Object temp = null;
                // Decoding follows the same rules as the remote path: only code 0 with a non-empty
                // result is parsed, and a parse failure sets code 3 and a null result.
                if (resp.getCode() == 0 && !TextUtils.isEmpty(resp.getResult())) {
                    try {
                        temp = GsonHolder.getGson().fromJson(resp.getResult(), callback.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        resp.setCode(3)
                                .setMsg("api result decode error, message:" + e.getMessage());
                    }
                }
                final Object result = temp;

                ZLog.warnFormat("API ROUTER: api callback onResult, actionId:%s, code:%d, msg:%s, result:%s",
                        req.getActionId(), resp.getCode(), resp.getMsg(), resp.getResult());
                
                ThreadDispatcher.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(resp.getCode(), result);
                    }
                });

                // The entry is removed right after posting, so a duplicate response for this id
                // finds no callback and returns.
                CallbackRegistry.getInstance().remove(req.getRequestId());
            } else {
                // forward the result to the service that sent the request
                ApiCallback callback;
                // While the origin service is still connecting, the response is cached under its
                // name, and onServiceConnected sends it once the binding exists.
                synchronized (ApiRouteService.class) {
                    callback = ServiceRegistry.getInstance().findService(req.getFromService());
                    if (ConnectingServices.getInstance().containsControllerName(req.getFromService())) {
                        ServiceReqCache.getInstance().add(req.getFromService(), 5, resp);
                    }
                }

                // The remote call runs outside the lock, so other binder threads do not wait on
                // another process. A RemoteException is only logged, and the response is dropped.
                if (callback != null) {
                    try {
                        callback.sendResponse(resp);
                    } catch (RemoteException e) {
                        ZLog.infoFormat("API ROUTER: api callback other process error, actionId:%s", req.getActionId());
                    }
                }
            }
        }

        @Override
        public void sendRequest(ApiReq req) throws RemoteException {
            if (!ApiReq.isValid(req)) {
                return;
            }

            String fromService = req.getFromService();

            synchronized (ApiRouteService.class) {
                // A sender that is not this service, not bound and not connecting is bound here,
                // so that its responses can later be forwarded. It is described by a synthetic
                // controller whose module and service class are the sender's class name.
                if (!fromService.equals(ApiRouteService.class.getCanonicalName())
                        && ServiceRegistry.getInstance().findService(fromService) == null
                        && !ConnectingServices.getInstance().containsControllerName(fromService)) {
                    ZLog.infoFormat("API ROUTER: bind callback service, service:%s", fromService);

                    ConnectingServices.getInstance().addControllerName(fromService);

                    Intent intent = new Intent();
                    intent.setClassName(ApiRouteService.this.getApplicationContext(), fromService);
                    ControllerBean controller = new ControllerBean();
                    controller.setModule(fromService);
                    controller.setController("callback");
                    controller.setServiceClass(fromService);
                    bindService(intent, new ControllerConnection(controller), BIND_AUTO_CREATE);
                }
            }

            String controllerId = req.getControllerId();

            Collection<ApiCallback> callbacks;
            synchronized (ApiRouteService.class) {
                // Both steps run: the request goes to services that are already bound, and it is
                // also cached for a controller id that is still connecting.
                callbacks = ServiceRegistry.getInstance().getServices(controllerId);
                if (ConnectingServices.getInstance().containsControllerId(controllerId)) {
                    ControllerReqCache.getInstance().add(controllerId, 3, req);
                }
            }

            // When any remote service is bound for the controller, each one gets the request and
            // local invokers are skipped. A failure in one process is logged, and the loop moves
            // on to the rest.
            if (callbacks != null && !callbacks.isEmpty()) {
                for (ApiCallback callback : callbacks) {
                    try {
                        callback.sendRequest(req);
                    } catch (RemoteException e) {
                        ZLog.infoFormat("API ROUTER: api post other process error, actionId:%s", req.getActionId());
                    }
                }
                return;
            }

            // With no remote service bound, only the last local invoker for the action is
            // dispatched.
            List<ApiMethodInvoker> methods = ApiBusHolder.getInstance().getMethods(req.getActionId());
            if (methods == null || methods.isEmpty()) {
                return;
            }

            methods.get(methods.size() - 1).dispatch(req);
        }

        @Override
        public void sendRequestOneWay(ApiReq req) throws RemoteException {
            if (!ApiReq.isValid(req)) {
                return;
            }

            String controllerId = req.getControllerId();

            Collection<ApiCallback> callbacks;
            synchronized (ApiRouteService.class) {
                callbacks = ServiceRegistry.getInstance().getServices(controllerId);
                if (ConnectingServices.getInstance().containsControllerId(controllerId)) {
                    // One-way requests for a connecting controller are cached the same way, with
                    // their own tag.
                    ControllerReqCache.getInstance().add(controllerId, 4, req);
                }
            }

            if (callbacks != null && !callbacks.isEmpty()) {
                for (ApiCallback callback : callbacks) {
                    try {
                        callback.sendRequestOneWay(req);
                    } catch (RemoteException e) {
                        ZLog.infoFormat("API ROUTER: api notify other process error, actionId:%s", req.getActionId());
                    }
                }
                return;
            }

            List<ApiMethodInvoker> methods = ApiBusHolder.getInstance().getMethods(req.getActionId());
            if (methods == null || methods.isEmpty()) {
                return;
            }

            // With no remote service bound, the one-way request goes to every local invoker.
            for (ApiMethodInvoker method : methods) {
                method.dispatch(req);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return callback;
    }

    /**
     * 控制器连接类
     */
    private class ControllerConnection implements ServiceConnection {

        /**
         * 控制器实体
         */
        private ControllerBean controllerBean;

        /**
         * 构造方法
         *
         * @param controllerBean 控制器实体
         */
        private ControllerConnection(ControllerBean controllerBean) {
            this.controllerBean = controllerBean;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Android delivers ServiceConnection callbacks on the main thread.
            ZLog.infoFormat("API ROUTER: other api service connected, service:%s", name.getClassName());

            final ApiCallback stub;
            synchronized (ApiRouteService.class) {
                // Registering the stub and clearing the connecting mark happen in one locked step.
                // Requests that arrive after it reach the stub directly and are no longer cached.
                stub = ApiCallback.ApiServiceStub.asInterface(service);
                ServiceRegistry.getInstance()
                        .addService(controllerBean.getId(), controllerBean.getServiceClass(), stub);
                ConnectingServices.getInstance().removeController(controllerBean);
            }
            // Cached entries are flushed on the single serial thread, off the main thread. Flushes
            // and the cache removals in onServiceDisconnected therefore run in the order they were
            // posted.
            ThreadDispatcher.getInstance().executeSerial(new Runnable() {
                @Override
                public void run() {
                    ControllerReqCache.getInstance().send(controllerBean, stub);
                    ServiceReqCache.getInstance().send(controllerBean, stub);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ZLog.infoFormat("API ROUTER: other api service disconnected, service:%s", name.getClassName());

            synchronized (ApiRouteService.class) {
                // The binding itself is kept. If the remote service restarts, onServiceConnected
                // fires again and registers the new stub.
                ServiceRegistry.getInstance().removeService(controllerBean.getId(), controllerBean.getServiceClass());
                ConnectingServices.getInstance().removeController(controllerBean);
            }

            // Pending cached requests and responses for this controller are discarded, ordered
            // with earlier flushes on the serial thread.
            ThreadDispatcher.getInstance().executeSerial(new Runnable() {
                @Override
                public void run() {
                    ControllerReqCache.getInstance().remove(controllerBean);
                    ServiceReqCache.getInstance().remove(controllerBean);
                }
            });
        }
    }
}
