/*
 * Runs a route that does not open a page: it picks a handler object for the bus path, fills the
 * handler's annotated fields from the bus parameters and calls its invoke method. Handlers come
 * first from the interceptors carried on the bus, then from the shared LineCenter registry.
 * Outcomes go to the static listener in RouteBusFactory and to the bus's own callbacks.
 */
package com.ralsavex.zzrouter.core;

import android.content.Context;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.zzrouter.vo.InvokeRoute;
import com.ralsavex.zzrouter.vo.RouteBus;
import com.ralsavex.zzrouter.vo.TypedRoute;

public class InvokeRouter {

    private static InvokeRouter instance;
    public static InvokeRouter getInstance(){
        if(instance == null){
            synchronized (InvokeRouter.class){
                if(instance == null)
                    instance = new InvokeRouter();
            }
        }
        return instance;
    }

    public void invoke(Context fromContext, RouteBus routeBus){
        if(routeBus == null){
            ZLog.verbose("[ZZRouter] RouteBus INVOKE FAILED due to null routeBus instance!");
            return;
        }

        String path = routeBus.getPath();
        InvokeRoute invoker = null;
        if(path != null){
            // 从已知拦截器中匹配
            if(routeBus.getInterceptors() != null) {
                for (InvokeRoute interceptor : routeBus.getInterceptors()) {
                    if (path.equals(interceptor.getPath())) {
                        invoker = interceptor;
                        break;
                    }
                }
            }

            // 未匹配到则去注册表查找
            if(invoker == null){
                TypedRoute line = LineCenter.findLineByName(path);
                if(line != null) {
                    try {
                        // Registry classes need a (String, String) constructor and must be
                        // InvokeRoute subtypes; a missing constructor, a failed construction or a
                        // failed cast is caught, logged, and ends in the -6 failure below.
                        invoker = (InvokeRoute) line.getRouteClass().getDeclaredConstructor(String.class, String.class).newInstance("systemcall", "systemcall");
                    }catch (Exception ignored){
                        ZLog.warnFormat("[ZZRouter]  global invoke line newInstance() failed, %s", routeBus);
                    }
                }
            }
        }

        // Success is reported after invoke returns, whatever the handler did, and an exception
        // thrown by invoke skips both callbacks. Injection here reads only the handler's own
        // declared fields and needs no class-level RouteParam, unlike injectParams.
        if(invoker != null){
            RouteBusFactory.injectFields(invoker, invoker.getClass(), routeBus.getParams()); // 从参数配置填充拦截器指定字段
            invoker.invoke(fromContext, routeBus);
            notifySuccess(fromContext, routeBus);
        }else{
            notifyFailure(fromContext, routeBus, -6);
        }
    }



    private void notifySuccess(Context fromContext, RouteBus routeBus){
        if (RouteBusFactory.listener != null)
            RouteBusFactory.listener.startRoute(fromContext, routeBus);

        if (routeBus != null)
            routeBus.onSuccess();
    }

    /**
     * Order is listener onRouted, listener onFailed, then the bus's onFailed; JumpRouter and
     * RouteErrorReporter use the same order.
     */
    private void notifyFailure(Context fromContext, RouteBus routeBus, int code){
        if(RouteBusFactory.listener != null)
            RouteBusFactory.listener.onRouted(fromContext, routeBus, code);

        if(RouteBusFactory.listener != null)
            RouteBusFactory.listener.onFailed(routeBus, code);

        if(routeBus != null)
            routeBus.onFailed(code);
    }
}
