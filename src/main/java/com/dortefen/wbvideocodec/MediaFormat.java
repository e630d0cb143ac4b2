/*
 * String-keyed settings map that stores integers and strings under the KEY_ names.
 */
package com.dortefen.wbvideocodec;

import java.util.HashMap;

public class MediaFormat {
    public static final String KEY_MIME = "mime";
    public static final String KEY_SAMPLE_RATE = "sample-rate";
    public static final String KEY_CHANNEL_COUNT = "channel-count";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    public HashMap<String, Object> map = new HashMap<>();

    public void setInteger(String key, int value) {
        map.put(key, value);
    }

    public int getInteger(String key) {
        // A missing key throws NullPointerException on unboxing, and a stored string throws
        // ClassCastException.
        return (Integer) map.get(key);
    }

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public String getString(String key) {
        // Returns any stored value's toString. A missing key throws NullPointerException.
        return map.get(key).toString();
    }
}
