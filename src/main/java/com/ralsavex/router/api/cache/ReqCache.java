/*
 * Base for caches that group typed call entries by a string key. Each CacheEntry pairs a type code
 * with the payload that is replayed for it.
 */
package com.ralsavex.router.api.cache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ReqCache {

    /**
     * The map is concurrent, but each value is a plain list, so subclasses hold a lock around
     * every list change.
     */
    protected ConcurrentHashMap<String, List<CacheEntry>> requestCache = new ConcurrentHashMap<>();

    public static class CacheEntry {

        // Selects which callback method the payload is replayed through
        private int type;
        private Object payload;

        public CacheEntry(int type, Object payload) {
            this.type = type;
            this.payload = payload;
        }

        public int getType() {
            return type;
        }

        public Object getPayload() {
            return payload;
        }
    }
}
