/*
 * Static connection settings: two host entries in HOSTS, the ports 443 and 80 in PORTS, and a
 * debug flag exposed through isDebug, which returns false.
 */
package com.ralsavex.im.sdk.a;

import java.util.ArrayList;
import java.util.List;

public class ImConfig {
    /**
     * Both lists use double-brace initialization, an anonymous ArrayList subclass, and stay
     * modifiable through their public final fields.
     */
    public static final List<String> HOSTS = new ArrayList<String>() {
        {
            add("im.messaging.example");
            add("203.0.113.23");
        }
    };
    public static final List<Integer> PORTS = new ArrayList<Integer>() {
        {
            add(443);
            add(80);
        }
    };

    private static boolean DEBUG = false;
    private static boolean verbose = true;

    public static boolean isDebug() {
        return DEBUG;
    }
}
