package com.ralsavex.im.sdk.core.listener;

import com.ralsavex.im.sdk.db.bean.SystemMessageVo;

/**
 * 系统消息更新时用
 */
public interface SystemMessageListener extends BaseListener {
    /**
     * 收到新消息
     */
    void onSystemMessageReceived(SystemMessageVo msgEntity);

    /**
     * 系统消息更新
     */
    void onSystemMessageUpdated(SystemMessageVo msgEntity);
}
