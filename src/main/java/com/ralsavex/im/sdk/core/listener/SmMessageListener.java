package com.ralsavex.im.sdk.core.listener;

import androidx.annotation.NonNull;

import com.ralsavex.im.sdk.db.bean.SmMessageVo;

/**
 * Callbacks for Sm messages. Each one is keyed by motherUid plus sonUid rather than the single
 * target uid that MessageListener uses.
 */
public interface SmMessageListener extends BaseListener {
    /**
     * 收到服务器返回，消息发送成功
     * @param motherUid mUid
     * @param sonUid sUid
     * @param clientId clientId
     * @param msgEntity 消息
     */
    void onSmMessageSentAck(long motherUid, long sonUid, long clientId, @NonNull SmMessageVo msgEntity);

    /**
     * 收到新消息
     */
    void onSmMessageReceived(@NonNull SmMessageVo msgEntity);

    /**
     * 阅读了某个用户的会话，已读更新
     * @param motherUid mUid
     * @param sonUid 已读用户uid
     * @param readTime 阅读时间时间戳
     */
    void onSmMessageRead(long motherUid, long sonUid, long readTime);
}
