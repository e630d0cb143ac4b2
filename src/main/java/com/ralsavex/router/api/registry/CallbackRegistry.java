/*
 * Process-wide map from a unique string to the ApiCallback2 waiting on it: addCallback stores an
 * entry, getCallback looks one up and remove discards it.
 */
package com.ralsavex.router.api.registry;

import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.router.api.ApiCallback2;

import java.util.concurrent.ConcurrentHashMap;

public class CallbackRegistry {
    private volatile static CallbackRegistry instance;

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    private ConcurrentHashMap<String, ApiCallback2> callbacks = new ConcurrentHashMap<String, ApiCallback2>();

    private CallbackRegistry() {
    }

    /**
     * Returns null for an unknown key; a null key throws, since ConcurrentHashMap rejects null
     * keys, whereas addCallback and remove screen out empty keys first.
     */
    public ApiCallback2 getCallback(String unique) {
        return callbacks.get(unique);
    }

    public void addCallback(String unique, ApiCallback2 callback) {
        if (TextUtils.isEmpty(unique)) {
            return;
        }
        if (callback == null) {
            return;
        }
        // A second add with the same unique replaces the earlier callback.
        callbacks.put(unique, callback);
        ZLog.infoFormat("API ROUTER: add api callback, unique:%s", unique);
    }

    public void remove(String unique) {
        if (TextUtils.isEmpty(unique)) {
            return;
        }
        callbacks.remove(unique);
        ZLog.infoFormat("API ROUTER: remove api callback, unique:%s", unique);
    }
}
