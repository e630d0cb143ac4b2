package com.ralsavex.remotecaller;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Proxies of remote callbacks received as arguments, by callback id. They are held weakly: a proxy
 * lives as long as the callee keeps it, and entries of dropped proxies are cleared on the next add.
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    private final Map<Long, WeakReference<Object>> proxies = new HashMap<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(long id, Object proxy) {
        Iterator<WeakReference<Object>> it = proxies.values().iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        proxies.put(id, new WeakReference<>(proxy));
    }
}
