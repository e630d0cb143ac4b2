/*
 * Reports a routing failure code to RouteBusFactory's listener, first through onRouted and then
 * onFailed, and then to the bus's own onFailed.
 */
package com.ralsavex.zzrouter.core;

import android.content.Context;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.zzrouter.vo.RouteBus;

public class RouteErrorReporter {


    public static void dispatchFailure(Context fromContext, RouteBus routeBus, int code){
        // A null bus is only logged; no listener callback fires.
        if(routeBus == null){
            ZLog.verbose("[ZZRouter] RouteBus DEFAULT FAILED due to null routeBus instance!");
            return;
        }

        if(RouteBusFactory.listener != null)
            RouteBusFactory.listener.onRouted(fromContext, routeBus, code);

        if(RouteBusFactory.listener != null)
            RouteBusFactory.listener.onFailed(routeBus, code);

        routeBus.onFailed(code);
    }

}
