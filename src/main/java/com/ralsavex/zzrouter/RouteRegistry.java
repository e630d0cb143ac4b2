/*
 * Base registry for route definitions. Subclasses fill a list of typed routes and a list of
 * page-id parameters through addRoute and addRouteParam, calling them inside the abstract init
 * methods. Subclasses also supply a scheme.
 */
package com.ralsavex.zzrouter;

import com.ralsavex.zzrouter.vo.PageRoute;
import com.ralsavex.zzrouter.vo.TypedRoute;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteRegistry {
    private List<TypedRoute> routes;
    private List<PageRoute> routeParams;

    /**
     * initRoutes runs before routeParams is created, so it may use only addRoute. Both init
     * methods run before subclass field initializers, so they cannot rely on subclass fields.
     */
    public RouteRegistry() {
        this.routes = new ArrayList<>();
        initRoutes();
        this.routeParams = new ArrayList<>();
        initRouteParams();
    }

    /**
     * Returns the live list, so changes made by callers alter the registry.
     */
    public List<TypedRoute> getRoutes() {
        return this.routes;
    }

    public List<PageRoute> getRouteParams() {
        return routeParams;
    }

    protected void addRoute(String tradeLine, String pageType, String action, Class routeClass, int type) {
        TypedRoute typedRoute = new TypedRoute()
                .setTradeLine(tradeLine)
                .setPageType(pageType)
                .setAction(action)
                .setRouteClass(routeClass)
                .setType(type);
        this.routes.add(typedRoute);
    }

    protected void addRouteParam(String tradeLine, String pageType, long pageId) {
        PageRoute pageRoute = new PageRoute()
                .setTradeLine(tradeLine)
                .setPageType(pageType)
                .setPageId(pageId);
        this.routeParams.add(pageRoute);
    }

    public abstract void initRoutes();

    public abstract void initRouteParams();

    public abstract String getScheme();
}
