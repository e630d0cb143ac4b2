/*
 * Keeps connected ApiCallback binders in two levels, url then key, so one url can be served by
 * several services. addService creates the inner map on first use, and removeService drops it once
 * it is empty. getService, getServices and findService read under the same lock that guards those
 * updates.
 */
package com.ralsavex.router.api.registry;

import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.ApiCallback;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * registry for connecting services and router urls
 *
 */
public class ServiceRegistry {
    private volatile static ServiceRegistry instance;

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            synchronized (ServiceRegistry.class) {
                if (instance == null) {
                    instance = new ServiceRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * connected services
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, ApiCallback>> servicesByKey = new ConcurrentHashMap<String, ConcurrentHashMap<String, ApiCallback>>();

    private ServiceRegistry() {
    }

    /**
     * Null when either argument is empty, the url is unknown, or the key is not registered under
     * it.
     */
    public synchronized ApiCallback getService(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        ConcurrentHashMap<String, ApiCallback> callbacks = servicesByKey.get(url);
        if (callbacks == null || callbacks.isEmpty()) {
            return null;
        }
        return callbacks.get(key);
    }

    /**
     * Searches every url's map and returns the first match; when one key sits under several urls,
     * the outer map's iteration order decides which one is returned.
     */
    public ApiCallback findService(String key) {
        synchronized (ServiceRegistry.this) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            Collection<ConcurrentHashMap<String, ApiCallback>> groupServices = servicesByKey.values();
            if (groupServices == null || groupServices.isEmpty()) {
                return null;
            }
            for (ConcurrentHashMap<String, ApiCallback> services : groupServices) {
                if (services.containsKey(key)) {
                    return services.get(key);
                }
            }
            return null;
        }
    }

    /**
     * gets connected services by url
     */
    public synchronized Collection<ApiCallback> getServices(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ConcurrentHashMap<String, ApiCallback> apiCallbacks = servicesByKey.get(url);
        if (apiCallbacks == null || apiCallbacks.isEmpty()) {
            return null;
        }
        // A view backed by the inner map, so later adds and removes for this url show through it;
        // an absent or empty url yields null, not an empty collection.
        return apiCallbacks.values();
    }

    public synchronized void addService(String url, String key, ApiCallback apiCallback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return;
        }
        if (apiCallback == null) {
            return;
        }
        ZLog.infoFormat("API ROUTER: add connected api service, service:%s", key);
        ConcurrentHashMap<String, ApiCallback> apiCallbacks = servicesByKey.get(url);
        if (apiCallbacks == null) {
            apiCallbacks = new ConcurrentHashMap<String, ApiCallback>();
            servicesByKey.put(url, apiCallbacks);
        }
        // The same url and key replace the earlier callback.
        apiCallbacks.put(key, apiCallback);
    }

    public synchronized void removeService(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return;
        }
        ZLog.infoFormat("API ROUTER: remove connected api service, service:%s", key);
        ConcurrentHashMap<String, ApiCallback> apiCallbacks = servicesByKey.get(url);
        if (apiCallbacks != null) {
            apiCallbacks.remove(key);
            // Dropping the emptied inner map lets getServices return null for urls with no
            // services left.
            if (apiCallbacks.isEmpty()) {
                servicesByKey.remove(url);
            }
        }
    }
}
