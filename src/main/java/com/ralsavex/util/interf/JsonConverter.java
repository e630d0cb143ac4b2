/*
 * Converts between JSON text and objects, maps and lists; the default methods forward unchanged to
 * fromJsonToList, fromJsonToMap or mapToJson.
 */
package com.ralsavex.util.interf;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public interface JsonConverter {

    /**
     * 将json转化为对象类型
     */
    <T> T fromJson(String json, Class<T> clz);

    /**
     * 将json转化为对象类型
     */
    <T> T fromJson(String json, Type type);

    String mapToJson(Map<String, String> postMap);

    <K,V> Map<K,V> fromJsonToMap(String json, Class<K> classK, Class<V> classV);

    String toJson(Object src);

    <T> List<T> fromJsonToList(String json, Class<T> clz);

    /**
     * parseList and fromJsonList are two names for fromJsonToList with the same arguments.
     */
    default <T> List<T> parseList(String json, Class<T> clz) {
        return fromJsonToList(json, clz);
    }

    default <T> List<T> fromJsonList(String json, Class<T> clz) {
        return fromJsonToList(json, clz);
    }

    default <K, V> Map<K, V> jsonToMap(String json, Class<K> classK, Class<V> classV) {
        return fromJsonToMap(json, classK, classV);
    }

    /**
     * Takes only string-to-string maps, matching mapToJson.
     */
    default String serialize(Map<String, String> postMap) {
        return mapToJson(postMap);
    }
}
