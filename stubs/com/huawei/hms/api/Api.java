// Stand-in for the Huawei HMS 2.x push SDK, not served: called members only.
package com.huawei.hms.api;

/** Names an HMS API a client connects to. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
