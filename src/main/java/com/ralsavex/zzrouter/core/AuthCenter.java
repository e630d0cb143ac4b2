/*
 * Holds page access rules and answers whether a route bus may be opened. init stores each
 * PageRoute under the key from buildKey, and isAllowed builds the same key from the bus and tests
 * the bus jump source bits against the stored page id.
 */
package com.ralsavex.zzrouter.core;

import androidx.annotation.NonNull;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.zzrouter.vo.BaseRoute;
import com.ralsavex.zzrouter.vo.PageRoute;
import com.ralsavex.zzrouter.vo.RouteBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthCenter {

    private static AuthCenter instance = new AuthCenter();

    public static AuthCenter getInstance(){
        return instance;
    }

    private AuthCenter(){}

    /**
     * 门禁规则, key=tradeline + pagetype
     */
    private Map<String, PageRoute> authRules = new HashMap<>();

    public void init(List<PageRoute> routes){
        if(routes == null)
            return;

        for(PageRoute pageRoute : routes){
            if(pageRoute != null)
                authRules.put(buildKey(pageRoute), pageRoute);
        }

        if(ZLog.isEnabled(10)) {
            ZLog.verbose("[ZZRouter] AuthCenter.init() Begin -------------");

            for(PageRoute pageRoute : routes){
                ZLog.verbose("[ZZRouter] RouteAuth: "+pageRoute.getPath() + " auth=0x"+Long.toHexString(pageRoute.getPageId()));
            }

            ZLog.verbose("[ZZRouter] AuthCenter.init() Finish -------------");
        }
    }

    public boolean isAllowed(RouteBus routeBus){
        if(routeBus == null)
            return false;

        return matchesAuth(authRules.get(buildKey(routeBus)), routeBus);
    }

    /**
     * Passes when the jump source is 1, when no rule exists for the key, or when every source bit
     * is also set in the page id: source 4 with id 6 gives 4 & 6 = 4, allowed; source 5 gives 4,
     * denied; source 0 always passes.
     */
    private boolean matchesAuth(PageRoute pageRoute, @NonNull RouteBus routeBus){
        return 1 == routeBus.getJumpSource() ||
                pageRoute == null ||
                routeBus.getJumpSource() == (routeBus.getJumpSource() & pageRoute.getPageId());
    }


    public String buildKey(BaseRoute page){
        if(page == null)
            return "";

        return "/" + page.getTradeLine() + "/" + page.getPageType();
    }

}
