/*
 * Route record that adds a numeric page id. Its path leaves out the action, so trade line "a" and
 * page type "b" give "/a/b".
 */
package com.ralsavex.zzrouter.vo;

/**
 * Desc: 描述页面配置路由信息，如 page id<br/>
 */
public class PageRoute extends BaseRoute<PageRoute> {

    private long pageId;

    public PageRoute() {
    }

    public long getPageId() {
        return pageId;
    }

    public PageRoute setPageId(long pageId) {
        this.pageId = pageId;
        return this;
    }

    @Override
    public String getPath() {
        return "/" + tradeLine + "/" + pageType;
    }
}
