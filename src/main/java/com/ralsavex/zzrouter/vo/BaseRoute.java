/*
 * Holds the route fields that every route type shares: authority, trade line, page type and
 * action. The setters are fluent and return the subclass type T, so calls chain on RouteBus,
 * PageRoute and the others without casts. Several setters are alternate names that write the same
 * field.
 */
package com.ralsavex.zzrouter.vo;

/**
 * Desc: 抽象路由对象<br/>
 */

public class BaseRoute<T extends BaseRoute> {

    protected String action;
    protected String authority;
    protected String tradeLine;
    protected String pageType;

    /**
     * 获取路由类别
     */
    public String getAuthority() {
        return authority;
    }

    public T setAuthority(String authority) {
        this.authority = authority;
        // The cast to T is unchecked; it holds only because each subclass names itself as T, as
        // RouteBus, PageRoute, InvokeRoute and TypedRoute do.
        return (T) this;
    }

    /**
     * 获取路由对应的交易线
     */
    public String getTradeLine() {
        return tradeLine;
    }

    public T setTradeLine(String tradeLine) {
        this.tradeLine = tradeLine;
        return (T) this;
    }

    /**
     * 获取路由对应页面类别
     */
    public String getPageType() {
        return pageType;
    }

    public T setPageType(String pageType) {
        this.pageType = pageType;
        return (T) this;
    }

    public String getAction() {
        return action;
    }

    public T setAction(String action) {
        this.action = action;
        return (T) this;
    }

    /**
     * Caller names: module and group are the trade line, page is the page type.
     */
    public T setModule(String tradeLine) {
        return setTradeLine(tradeLine);
    }

    public T setGroup(String tradeLine) {
        return setTradeLine(tradeLine);
    }

    public T setPage(String pageType) {
        return setPageType(pageType);
    }

    /**
     * Joins trade line, page type and action; a field left null appears as the text "null", so
     * only a trade line of "a" gives "/a/null/null".
     */
    public String getPath() {
        return "/" + tradeLine + "/" + pageType + "/" + action;
    }
}
