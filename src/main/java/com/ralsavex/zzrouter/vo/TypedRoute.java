/*
 * Route record that carries the shared route fields plus an int type and a raw Class, both stored
 * and returned as set, with 0 and null as defaults.
 */
package com.ralsavex.zzrouter.vo;

/**
 * Desc: 包含了 TYPE 类型的路由对象<br/>
 */
public class TypedRoute extends BaseRoute<TypedRoute> {

    private int type;
    private Class routeClass;

    public TypedRoute() {
    }

    public int getType() {
        return type;
    }

    public TypedRoute setType(int type) {
        this.type = type;
        return this;
    }

    public Class getRouteClass() {
        return routeClass;
    }

    public TypedRoute setRouteClass(Class routeClass) {
        this.routeClass = routeClass;
        return this;
    }

}
