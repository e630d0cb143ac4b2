/*
 * Base for route handlers: subclasses start a route for a RouteBus and handle failure codes, while
 * onRouted is an empty hook to override.
 */
package com.ralsavex.zzrouter;

import android.content.Context;

import com.ralsavex.zzrouter.vo.RouteBus;

public abstract class RouteHandler {

    public abstract void startRoute(Context context, RouteBus routeBus);

    public abstract void onFailed(RouteBus routeBus, int code);

    public void onRouted(Context context, RouteBus routeBus, int errorCode) {}
}
