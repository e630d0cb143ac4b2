package com.ralsavex.yige.common.util;

import java.util.HashMap;

/**
 * String map for trace parameters, with a chaining put.
 */
public class ParamsMap extends HashMap<String, String> {

    /**
     * Puts the pair and returns this map, so calls can be chained.
     */
    public ParamsMap putOpt(String key, String value) {
        // HashMap accepts null keys and values. SignUtil signs a null value as empty.
        put(key, value);
        return this;
    }
}
