/*
 * Keeps callback objects of this process by numeric id in one synchronized map, so a later call
 * that names the id finds the object.
 */
package com.ralsavex.remotecaller;

import java.util.HashMap;
import java.util.Map;

/**
 * Callback objects of this process handed to other callers as ids.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();

    private final Map<Long, Object> callbacks = new HashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(long id, String clsName, Object callback) {
        // clsName is not stored, and adding an id again replaces its object.
        callbacks.put(id, callback);
    }

    public synchronized Object getCallback(long id) {
        return callbacks.get(id);
    }

    public synchronized void removeCallback(long id) {
        callbacks.remove(id);
    }
}
