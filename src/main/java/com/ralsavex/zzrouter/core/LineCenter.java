/*
 * Keeps a static registry from route path to TypedRoute. init replaces the whole registry,
 * JumpRouter reads it through findLine and InvokeRouter through findLineByName, so both routers
 * share one path namespace.
 */
package com.ralsavex.zzrouter.core;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.zzrouter.vo.RouteBus;
import com.ralsavex.zzrouter.vo.TypedRoute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由注册表
 */
public class LineCenter {

    private static Map<String, TypedRoute> lines = new HashMap<>();

    static void init(List<TypedRoute> typedRouteList){
        // Clearing first means only the latest list stays registered; within a list, a later route
        // with the same path replaces the earlier one.
        lines.clear();

        if(typedRouteList != null) {
            for (TypedRoute router : typedRouteList) {
                if (router != null)
                    lines.put(router.getPath(), router);
            }
        }

        if (typedRouteList != null && ZLog.isEnabled(10)) {
            ZLog.verbose("[ZZRouter] LineCenter.init() Begin -------------");

            for (TypedRoute router : typedRouteList) {
                ZLog.verbose("[ZZRouter] RouteLine: " + router.getPath() + " class=" + router.getRouteClass() + " type=" + router.getType());
            }

            ZLog.verbose("[ZZRouter] LineCenter.init() Finish -------------");
        }
    }

    @Nullable
    public static TypedRoute findLine(RouteBus routeBus) {
        // A null bus and an unknown path both give null.
        if(routeBus == null)
            return null;

        return lines.get(routeBus.getPath());
    }

    @Nullable
    static TypedRoute findLineByName(String lineName) {
        if(lineName == null)
            return null;

        return lines.get(lineName);
    }
}
