/*
 * Base for actions that run code inside a page. A subclass supplies invoke. The constructor fixes
 * the action field to whatever getAction returns, which is "invoke" unless a subclass overrides it
 * again.
 */
package com.ralsavex.zzrouter.vo;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Desc: InvokeLine 之页面内部定义的 Action 行为<br/>
 */
public abstract class InvokeRoute extends BaseRoute<InvokeRoute> {

    public InvokeRoute(String tradeLine, String pageType) {
        this.tradeLine = tradeLine;
        this.pageType = pageType;
        this.action = getAction();
    }

    /**
     * 具体事件行为
     */
    public abstract void invoke(@NonNull Context context, @NonNull RouteBus bus);

    @Override
    public String getAction() {
        return "invoke";
    }
}
