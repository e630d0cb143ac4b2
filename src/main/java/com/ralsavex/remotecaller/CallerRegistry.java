package com.ralsavex.remotecaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects of this process registered as callers, by the name of the caller interface.
 */
public class CallerRegistry {
    private static final CallerRegistry INSTANCE = new CallerRegistry();

    private final Map<String, List<Object>> callers = new HashMap<>();

    public static CallerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * A copy, so callers may be invoked while others register; empty when none is registered.
     */
    public synchronized List<Object> getObjects(String clsName) {
        List<Object> objects = callers.get(clsName);
        return objects == null ? new ArrayList<>() : new ArrayList<>(objects);
    }

    public synchronized void register(String clsName, Object object) {
        List<Object> objects = callers.get(clsName);
        if (objects == null) {
            objects = new ArrayList<>();
            callers.put(clsName, objects);
        }
        // Uses equals, so an object already registered under this name is not added twice.
        if (!objects.contains(object)) {
            objects.add(object);
        }
    }

    public synchronized void unregister(String clsName, Object object) {
        List<Object> objects = callers.get(clsName);
        if (objects != null) {
            objects.remove(object);
            // Empty lists are dropped so the map holds only names that have callers; getObjects
            // then returns a fresh empty list.
            if (objects.isEmpty()) {
                callers.remove(clsName);
            }
        }
    }
}
