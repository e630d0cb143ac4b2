package com.ralsavex.remotecaller;

import java.util.HashMap;
import java.util.Map;

/**
 * Proxies of remote callbacks received as arguments, by callback id.
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    /**
     * Keyed by callback id; adding an id again replaces its proxy.
     */
    private final Map<Long, Object> proxies = new HashMap<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(long id, Object proxy) {
        proxies.put(id, proxy);
    }
}
