/*
 * A process-wide router that binds to ApiRouteService and relays requests, one-way notices,
 * responses and controller registrations to it over ApiCallback. Each operation runs as a task on
 * ThreadDispatcher's serial executor. The service proxy and serviceState are shared across threads
 * and are set under the ApiRouter class lock. While the service is unbound, each operation caches
 * its item in MainReqCache and starts a bind; onServiceConnected then queues a flush of that cache
 * through the new proxy. init must run first, because binding uses the stored context.
 */
package com.ralsavex.router.api;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiResp;
import com.ralsavex.router.api.bean.ControllerBean;
import com.ralsavex.router.api.cache.MainReqCache;
import com.ralsavex.router.api.registry.ApiBusHolder;
import com.ralsavex.router.api.registry.CallbackRegistry;
import com.ralsavex.router.api.service.ApiRouteService;
import com.ralsavex.router.api.util.RouteUrlBuilder;
import com.ralsavex.router.api.util.ThreadDispatcher;

import java.util.List;

@Deprecated
public class ApiRouter {
    /**
     * Set by init and used by bindMainService; no other method assigns it.
     */
    private Context context;

    /**
     * volatile, so the unlocked check in getInstance sees a fully built instance.
     */
    private static volatile ApiRouter instance;

    /**
     * Proxy to the bound route service: null until it connects and null again after a disconnect.
     * It is assigned only under the ApiRouter class lock.
     */
    private ApiCallback service;
    private int serviceState = 3;// 1:连接中 2:已连接 3:未连接
    /**
     * The elapsedRealtime value when the current bind started, or 0 when no bind is pending; it
     * lets a stuck connecting state time out.
     */
    private long connectStartTime = 0;

    private ApiRouter() {
    }

    public static ApiRouter getInstance() {
        if (instance == null) {
            synchronized (ApiRouter.class) {
                if (instance == null) {
                    instance = new ApiRouter();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The bind is queued behind earlier serial work instead of starting on the calling thread.
        ThreadDispatcher.getInstance().executeSerial(new Runnable() {
            @Override
            public void run() {
                bindMainService();
            }
        });
    }

    private void bindMainService() {
        ZLog.info("API ROUTER: start bind api main service");
        synchronized (ApiRouter.class) {
            ZLog.warnFormat("API ROUTER: api main service state:%d", serviceState);
            // A bind started less than 1000 ms ago is left alone, so a burst of calls while
            // unbound starts only one bind. For example, a bind begun at 5000 ms blocks a new one
            // at 5600 ms, but not at 6200 ms. State 2 or 3 always proceeds.
            if (serviceState == 1 && (SystemClock.elapsedRealtime() - connectStartTime) < 1000) {
                ZLog.warn("API ROUTER: api main service is connecting");
                return;
            }
            // State and start time are set under the lock before binding, so concurrent callers
            // see the bind as already in progress.
            serviceState = 1;
            connectStartTime = SystemClock.elapsedRealtime();
        }
        try {
            context.bindService(new Intent(context, ApiRouteService.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    ZLog.infoFormat("API ROUTER: api main service connected, %s", name.getClassName());
                    synchronized (ApiRouter.class) {
                        // Publishing the proxy under the lock stops further caching: tasks run
                        // after this send directly, while the queued flush replays what
                        // MainReqCache holds.
                        ApiRouter.this.service = ApiCallback.ApiServiceStub.asInterface(service);
                        ApiRouter.this.serviceState = 2;
                        ApiRouter.this.connectStartTime = 0;
                    }
                    ThreadDispatcher.getInstance().executeSerial(new Runnable() {
                        @Override
                        public void run() {
                            MainReqCache.getInstance().flush(ApiRouter.this.service);
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    ZLog.warnFormat("API ROUTER: api main service disconnected, %s", name.getClassName());
                    synchronized (ApiRouter.class) {
                        ApiRouter.this.service = null;
                        ApiRouter.this.serviceState = 3;
                        ApiRouter.this.connectStartTime = 0;
                    }
                    MainReqCache.getInstance().clear();
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            ZLog.warnThrowable("API ROUTER: bindService error", e);
        }
    }

    /**
     * Passing ApiRouteService itself as the service class keeps the registration local:
     * registerController then never sends a bean to the main service or caches one.
     */
    public void register(final Object obj) {
        registerController(obj, ApiRouteService.class);
    }

    public void registerController(final Object obj, final Class<? extends Service> service) {
        if (obj == null) {
            return;
        }
        ThreadDispatcher.getInstance().executeSerial(new Runnable() {
            @Override
            public void run() {
                ApiModule annotation = null;
                try {
                    // Only classes annotated with ApiModule are registered; a failed lookup is
                    // logged and treated as a missing annotation.
                    annotation = obj.getClass().getAnnotation(ApiModule.class);
                } catch (Throwable e) {
                    ZLog.warnThrowable("API ROUTER: register api error", e);
                }
                if (annotation == null) {
                    ZLog.debugFormat("API ROUTER: %s类没有添加ApiController注解", obj.getClass().getSimpleName());
                    return;
                }

                // Local registration in ApiBusHolder happens first and is not undone if the remote
                // step below is deferred or fails.
                List<String> methods = ApiBusHolder.getInstance().registerMethods(obj, annotation);


                boolean isMainServiceNull = false;
                ControllerBean controllerBean = new ControllerBean();
                controllerBean.setModule(RouteUrlBuilder.groupOf(annotation));
                controllerBean.setController(RouteUrlBuilder.nameOf(annotation));
                controllerBean.setServiceClass(service.getCanonicalName());
                controllerBean.setActions(methods);
                // Each caching path tags its MainReqCache entry with its own code: register uses
                // 1, unregister 2, sendBus 3, notifyBus 4 and sendResponse 5. Only services other
                // than ApiRouteService are cached here.
                synchronized (ApiRouter.class) {
                    if (ApiRouter.this.service == null) {
                        isMainServiceNull = true;
                        if (!service.equals(ApiRouteService.class)) {
                            MainReqCache.getInstance().add(1, controllerBean);
                        }
                    }
                }

                if (isMainServiceNull) {
                    ZLog.warnFormat("API ROUTER: api main service is not bind.controllerId:%s", controllerBean.getId());
                    // The bind runs on this dispatcher thread, and the cached bean waits in
                    // MainReqCache for the flush queued by onServiceConnected.
                    bindMainService();
                    return;
                }

                if (!service.equals(ApiRouteService.class)) {
                    try {
                        // A failed remote registration is only logged, and the local ApiBusHolder
                        // entry stays in place.
                        ApiRouter.this.service.registerController(controllerBean);
                    } catch (Exception e) {
                        ZLog.warnThrowable("API ROUTER: api controller register error, class:" + obj.getClass().getSimpleName(), e);
                    }

                }
            }
        });
    }

    public void unregister(final Object obj) {
        unregisterController(obj, ApiRouteService.class);
    }

    public void unregisterController(final Object obj, final Class<? extends Service> service) {
        if (obj == null) {
            return;
        }
        ThreadDispatcher.getInstance().executeSerial(new Runnable() {
            @Override
            public void run() {
                ApiModule annotation = null;
                try {
                    annotation = obj.getClass().getAnnotation(ApiModule.class);
                } catch (Throwable e) {
                    ZLog.warnThrowable("API ROUTER: unregister api error", e);
                }
                if (annotation == null) {
                    ZLog.debugFormat("API ROUTER: %s类没有添加ApiController注解", obj.getClass().getSimpleName());
                    return;
                }

                List<String> methods = ApiBusHolder.getInstance().unregisterMethods(obj, annotation);

                // The main service is told only once this process has no registered methods left.
                // Earlier unregisters, and any made against ApiRouteService itself, stay local.
                if (!ApiBusHolder.getInstance().isEmpty()) {
                    return;
                }

                if (service.equals(ApiRouteService.class)) {
                    return;
                }

                ZLog.debug("API ROUTER: 该进程已经没有任何对外提供的api可调用了");

                boolean isMainServiceNull = false;
                ControllerBean controllerBean = new ControllerBean();
                controllerBean.setModule(RouteUrlBuilder.groupOf(annotation));
                controllerBean.setController(RouteUrlBuilder.nameOf(annotation));
                controllerBean.setServiceClass(service.getCanonicalName());
                // The bean carries the methods that unregisterMethods just removed.
                controllerBean.setActions(methods);
                synchronized (ApiRouter.class) {
                    if (ApiRouter.this.service == null) {
                        isMainServiceNull = true;
                        if (!service.equals(ApiRouteService.class)) {
                            MainReqCache.getInstance().add(2, controllerBean);
                        }
                    }
                }

                if (isMainServiceNull) {
                    ZLog.warnFormat("API ROUTER: api main service is not bind.controllerId:%s", controllerBean.getId());
                    bindMainService();
                    return;
                }

                if (!service.equals(ApiRouteService.class)) {
                    try {
                        ApiRouter.this.service.unregisterController(controllerBean);
                    } catch (Exception e) {
                        ZLog.warnThrowable("API ROUTER: api controller unregister error, class:" + obj.getClass().getSimpleName(), e);
                    }
                }

            }
        });
    }

    public ApiBus createBus() {
        return new ApiBus();
    }

    void sendBus(final ApiBus bus) {
        // Invalid buses are dropped silently, with no callback stored.
        if (!ApiBus.isValid(bus)) {
            return;
        }
        // The callback is stored under the request id before dispatch, so it already exists when a
        // response arrives. It is removed again only if sendRequest throws, and it stays while the
        // bus waits in MainReqCache.
        CallbackRegistry.getInstance().addCallback(bus.getRequestId(), bus.getCallback());
        ThreadDispatcher.getInstance().executeSerial(new Runnable() {
            @Override
            public void run() {
                boolean isMainServiceNull = false;
                synchronized (ApiRouter.class) {
                    if (ApiRouter.this.service == null) {
                        isMainServiceNull = true;
                        MainReqCache.getInstance().add(3, bus);
                    }
                }

                if (isMainServiceNull) {
                    ZLog.warnFormat("API ROUTER: api main service is not bind.actionId:%s", bus.getActionId());
                    bindMainService();
                    return;
                }
                try {
                    ApiRouter.this.service.sendRequest(bus);
                } catch (Exception e) {
                    ZLog.warnThrowable("API ROUTER: api post error, action:" + bus.getActionId(), e);
                    CallbackRegistry.getInstance().remove(bus.getRequestId());// 之前存进去的要清除
                }
            }
        });
    }

    void notifyBus(final ApiBus bus) {
        if (!ApiBus.isValid(bus)) {
            return;
        }

        // No callback is stored, because a one-way notice expects no response.
        ThreadDispatcher.getInstance().executeSerial(new Runnable() {
            @Override
            public void run() {
                boolean isMainServiceNull = false;
                synchronized (ApiRouter.class) {
                    if (ApiRouter.this.service == null) {
                        isMainServiceNull = true;
                        MainReqCache.getInstance().add(4, bus);
                    }
                }

                if (isMainServiceNull) {
                    ZLog.warnFormat("API ROUTER: api main service is not bind.actionId:%s", bus.getActionId());
                    bindMainService();
                    return;
                }

                try {
                    // Failures are only logged; there is nothing to clean up, since no callback
                    // was stored.
                    ApiRouter.this.service.sendRequestOneWay(bus);
                } catch (Exception e) {
                    ZLog.warnThrowable("API ROUTER: api notify error, action:" + bus.getActionId(), e);
                }
            }
        });
    }

    /**
     * Sends a response back through the main service and caches it like a request while unbound.
     * Responses rejected by ApiResp.isValid are dropped.
     */
    public void sendResponse(final ApiResp reponse) {
        if (!ApiResp.isValid(reponse)) {
            return;
        }
        ThreadDispatcher.getInstance().executeSerial(new Runnable() {
            @Override
            public void run() {
                boolean isMainServiceNull = false;
                synchronized (ApiRouter.class) {
                    if (ApiRouter.this.service == null) {
                        isMainServiceNull = true;
                        MainReqCache.getInstance().add(5, reponse);
                    }
                }

                if (isMainServiceNull) {
                    ZLog.warnFormat("API ROUTER: api main service is not bind.actionId:%s", reponse.getRequest().getActionId());
                    bindMainService();
                    return;
                }

                try {
                    ApiRouter.this.service.sendResponse(reponse);
                } catch (Exception e) {
                    ZLog.warnThrowable("API ROUTER: api callback error, action:" + reponse.getRequest().getActionId(), e);
                }
            }
        });
    }

}
