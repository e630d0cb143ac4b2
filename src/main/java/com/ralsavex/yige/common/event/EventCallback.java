/*
 * EventResult calls onCallBack on its calling thread and onCallBackMainThread on main.
 */
package com.ralsavex.yige.common.event;

public interface EventCallback {
    void onCallBack(EventResult eventResult);
    void onCallBackMainThread(EventResult eventResult);
}
