/*
 * Abstract hooks that transform an extras map, give a priority for extras, and map an int to a
 * retry delay.
 */
package com.dortefen.ralsavex.push;

import java.util.Map;

public abstract class PushInterceptor {
    public abstract Map<String, String> transformExtras(Map<String, String> extra);
    public abstract int getRetryDelay(int time);
    public abstract int getPriority(Map<String, String> extra);
}
