/*
 * Base for pooled event handlers: dispatch marks the module not ready and appends its simple class
 * name to the result's tokens; release marks it ready and hands it to EventManager.releaseModule,
 * which unregisters and unpools it.
 */
package com.ralsavex.yige.common.event;

public class EventModule {
    private boolean inUse = false;

    protected boolean ready = true;
    protected final String TAG = this.getClass().getSimpleName();//指代Module Tag
    //添加到Event中的验证标记
    protected String simpleName = this.getClass().getSimpleName();
    private String token;

    boolean isInUse() {
        return inUse;
    }

    void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * 开始处理事件，标记为未就绪并给事件添加验证标记
     */

    protected void dispatch(EventResult result) {
        this.ready = false;
        result.addToken(simpleName);  //用于验证标记
    }

    protected void release() {
        this.ready = true;
        EventManager.releaseModule(this);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
