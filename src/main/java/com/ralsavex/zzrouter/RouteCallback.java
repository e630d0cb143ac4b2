/*
 * Receives a route's outcome: the RouteBus on success, or the RouteBus with an int failure code.
 */
package com.ralsavex.zzrouter;

import com.ralsavex.zzrouter.vo.RouteBus;

public interface RouteCallback {

    void onSuccess(RouteBus routeBus);

    void onFailed(RouteBus routeBus, int code);


}
