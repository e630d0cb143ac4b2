/*
 * Process-wide table from router URL to the annotated methods that serve it. registerMethods scans
 * a target's declared methods for ApiMethod and wraps each in an ApiMethodInvoker holding the
 * target, Method and async flag. It files each invoker under the URL that RouteUrlBuilder builds
 * from module group, module name and action. unregisterMethods repeats the same scan to rebuild
 * those URLs and remove the matching invokers, while getMethods serves lookups.
 */
package com.ralsavex.router.api.registry;

import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiMethodInvoker;
import com.ralsavex.router.api.util.RouteUrlBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiBusHolder {
    private volatile static ApiBusHolder instance;

    /**
     * Double-checked lazy creation; the volatile field makes the finished instance visible to
     * threads that skip the lock.
     */
    public static ApiBusHolder getInstance() {
        if (instance == null) {
            synchronized (ApiBusHolder.class) {
                if (instance == null) {
                    instance = new ApiBusHolder();
                }
            }
        }
        return instance;
    }

    /**
     * all methods of apis
     */
    private ConcurrentHashMap<String, List<ApiMethodInvoker>> methodsByAction = new ConcurrentHashMap<String, List<ApiMethodInvoker>>();

    private ApiBusHolder() {
    }

    /**
     * Returns the stored list itself, or null for an empty or unknown url; the list is a
     * CopyOnWriteArrayList, so iterating it during adds or removes does not throw.
     */
    public List<ApiMethodInvoker> getMethods(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return methodsByAction.get(url);
    }

    /**
     * Synchronized so the get-then-put of a new list cannot race with another add for the same url
     * and lose an invoker. The contains check relies on ApiMethodInvoker.equals to skip
     * duplicates.
     */
    private synchronized void addMethod(String url, ApiMethodInvoker apiMethod) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (apiMethod == null) {
            return;
        }
        ZLog.infoFormat("API ROUTER: add api method, actionId:%s", url);
        List<ApiMethodInvoker> apiMethods = methodsByAction.get(url);
        if (apiMethods == null) {
            apiMethods = new CopyOnWriteArrayList<ApiMethodInvoker>();
            apiMethods.add(apiMethod);
            methodsByAction.put(url, apiMethods);
        } else {
            if (!apiMethods.contains(apiMethod)) {
                apiMethods.add(apiMethod);
            }
        }
    }

    /**
     * Removal depends on ApiMethodInvoker.equals, because unregisterMethods passes a newly built
     * invoker rather than the stored one. Dropping the key once its list empties keeps empty
     * entries out of the map.
     */
    private synchronized void removeMethod(String aciton, ApiMethodInvoker apiMethod) {
        if (TextUtils.isEmpty(aciton)) {
            return;
        }
        if (apiMethod == null) {
            return;
        }
        ZLog.infoFormat("API ROUTER: remove api method, actionId:%s", aciton);
        List<ApiMethodInvoker> apiMethods = methodsByAction.get(aciton);
        if (apiMethods != null && !apiMethods.isEmpty()) {
            apiMethods.remove(apiMethod);
            if (apiMethods.isEmpty()) {
                methodsByAction.remove(aciton);
            }
        }
    }

    /**
     * Only methods declared on the target's own class are scanned. A url is added to the result
     * even when addMethod skipped it. An exception partway through is logged and the urls
     * collected so far are returned.
     */
    public List<String> registerMethods(Object target, ApiModule apiModule) {
        List<String> routerUrls = new ArrayList<String>();
        try {
            Class clazz = target.getClass();
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                ApiMethod apiMethod = null;
                try {
                    // A failed annotation read is logged and only that method is skipped.
                    apiMethod = method.getAnnotation(ApiMethod.class);
                } catch (Throwable e) {
                    ZLog.warnThrowable("API ROUTER: register api method error", e);
                }
                if (apiMethod != null) {
                    ApiMethodInvoker invoker = new ApiMethodInvoker();
                    invoker.setObject(target);
                    invoker.setMethod(method);
                    invoker.setAsync(RouteUrlBuilder.isAsync(apiMethod));
                    String url = RouteUrlBuilder.buildUrl(RouteUrlBuilder.groupOf(apiModule), RouteUrlBuilder.nameOf(apiModule), apiMethod.action());
                    addMethod(url, invoker);
                    routerUrls.add(url);
                }
            }
        } catch (Throwable e) {
            ZLog.warnThrowable("API ROUTER: register api method error, object:" + target.getClass().getCanonicalName(), e);
        }
        return routerUrls;
    }

    /**
     * Must rebuild the same url and an equal invoker as registerMethods, so the two loops have to
     * stay in step; here a single annotation read failure ends the whole scan.
     */
    public List<String> unregisterMethods(Object target, ApiModule apiModule) {
        List<String> routerUrls = new ArrayList<String>();
        try {
            Class clazz = target.getClass();
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                ApiMethod apiMethod = method.getAnnotation(ApiMethod.class);
                if (apiMethod != null) {
                    ApiMethodInvoker invoker = new ApiMethodInvoker();
                    invoker.setObject(target);
                    invoker.setMethod(method);
                    invoker.setAsync(RouteUrlBuilder.isAsync(apiMethod));
                    String url = RouteUrlBuilder.buildUrl(RouteUrlBuilder.groupOf(apiModule), RouteUrlBuilder.nameOf(apiModule), apiMethod.action());
                    removeMethod(url, invoker);
                    routerUrls.add(url);
                }
            }
        } catch (Throwable e) {
            ZLog.warnThrowable("API ROUTER: register api method error", e);
        }
        return routerUrls;
    }

    /**
     * Example: {a: [], b: [x]} gives false at b, while {a: []} gives true.
     */
    public boolean  isEmpty() {
        if (methodsByAction.isEmpty()) {
            return true;
        }
        for (List<ApiMethodInvoker> apiMethods : methodsByAction.values()) {
            if (apiMethods == null || apiMethods.isEmpty()) {
                continue;
            }
            return false;
        }
        return true;
    }

}
