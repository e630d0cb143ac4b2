package com.ralsavex.im.sdk.core.listener;

import androidx.annotation.NonNull;

import com.ralsavex.im.sdk.db.bean.MessageVo;

/**
 * 聊天消息更新时用
 */
public interface MessageListener extends BaseListener {
    /**
     * 收到服务器返回，消息发送成功
     * @param msgId clientId
     * @param serverId serverId
     * @param msgEntity 聊天消息实体
     */
    void onMessageSentAck(long msgId, long serverId, @NonNull MessageVo msgEntity);

    /**
     * 收到新消息
     */
    void onMessageReceived(MessageVo msgEntity);

    /**
     * 阅读了某个用户的会话，已读更新
     * @param targetUid 已读用户uid
     * @param readTime 阅读时间时间戳
     */
    void onMessageRead(long targetUid, long readTime);
}
