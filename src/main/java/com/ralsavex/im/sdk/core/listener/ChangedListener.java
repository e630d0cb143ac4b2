package com.ralsavex.im.sdk.core.listener;

/**
 * 会话 消息 对象发生变化，需要更新UI
 */
public interface ChangedListener extends BaseListener {
    /**
     * Carries no payload, so implementations must re-read whatever state they display.
     */
    void onChanged();
}
