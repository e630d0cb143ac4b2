/*
 * Base for request definitions: a subclass names its url(), gets a RequestBuilder through
 * setEntity, and send passes it the cancel token and caller.
 */
package com.ralsavex.netcontroller.interfaces;

import com.ralsavex.netcontroller.entity.RequestBuilder;

/**
 * 底层框架抽象
 *
 */
public abstract class ReqBase implements RequestHandler {
    protected RequestBuilder entity = null;

    public abstract String url();

    public ReqBase setEntity(RequestBuilder entity) {
        this.entity = entity;
        // entity must be non-null here; the URL is set on it when it is attached.
        entity.setUrl(url());
        return this;
    }

    public <T> void send(Binder2 cancelToken, IReqWithEntityCaller<T> caller) {
        // Without an entity, send does nothing and no callback fires.
        if (entity != null) {
            entity.setSuccessOnZeroCode(ignoreRespData());
            entity.send(cancelToken, caller);
        }
    }

    /**
     * 不关注 onSuccess 中 respData 下的 respData 字段（比如返回值仅有errCode，errMsg）
     *
     * @return 是否忽略 respData 的值
     */
    protected boolean ignoreRespData() {
        return false;
    }
}
