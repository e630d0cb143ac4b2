/*
 * Handles new-message notifies for SMMSG_NOTIFY, mirroring the plain chat handler but with
 * SmMessageVo and mother/son uids. The notify becomes an SmMessageVo via MessageConverter. Only a
 * client id not yet in SmMessageDaoManager is saved, announced through SmMessageDispatcher and
 * marked read (unless its type is null or 8). It is then acknowledged to the server. The read mark
 * goes through SmMsgReadedHandler.markSmReaded with the mother uid, son uid and timestamp.
 */
package com.ralsavex.im.sdk.core.handler;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.message.base.AckMsgResponse;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.message.request.AckMsgRequestFactory;
import com.ralsavex.im.module.message.response.SendMsgNotifyParser;
import com.ralsavex.im.module.socket2.BasePacketListener;
import com.ralsavex.im.sdk.core.event.dispatcher.SmMessageDispatcher;
import com.ralsavex.im.sdk.core.model.UserInfo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.manager.SmMessageDaoManager;
import com.ralsavex.im.sdk.utils.MessageConverter;

/**
 * 收到新消息
 */
public class SmChatMessageHandler extends BasePacketListener {

    private static volatile SmChatMessageHandler instance;

    private SmChatMessageHandler() {

    }

    /**
     * Double-checked lazy singleton; the volatile field keeps the unlocked read from seeing a
     * half-built handler.
     */
    public static SmChatMessageHandler getInstance() {
        if (null == instance) {
            synchronized (SmChatMessageHandler.class) {
                if (null == instance) {
                    instance = new SmChatMessageHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CommandType getCommand() {
        return Commands.SMMSG_NOTIFY;
    }

    @Override
    public boolean handlePacket(BaseResponse responsePacket) {
        // The cast assumes only SendMsgNotifyParser packets are delivered for SMMSG_NOTIFY.
        return handleSmChatMessage((SendMsgNotifyParser)responsePacket);
    }

    /**
     * 收到新消息
     */
    public boolean handleSmChatMessage(SendMsgNotifyParser responsePacket) {

        // A null parser or missing notify is treated as handled, and nothing is stored or
        // acknowledged.
        if (null == responsePacket || null == responsePacket.getNotify()) {
            return true;
        }

        // After the duplicate check, the order is save, dispatch, read mark, receipt. The receipt
        // targets the son uid rather than the mother uid, and uses the current user's uid as both
        // receiver and uid with the message's server id.
        ZLog.info("receive chat message notify");

        // 更新会话
        SmMessageVo message = MessageConverter.toSmMessageVo(responsePacket.getNotify());

        // 存过（从离线消息获取的）就不再存
        if (!SmMessageDaoManager.getInstance().isExist(message.getClientId())) {
            // 保存会话
            SmMessageDaoManager.getInstance().saveMessage(message, true, true);
            // 通知消息
            SmMessageDispatcher.getInstance().notifySmMessageReceived(message);

            // 类型为8的消息不更新已读
            if (null != message.getType()
                    && 8 != message.getType()) {
                // 更新消息已读
                SmMsgReadedHandler.getInstance().markSmReaded(message.getMotherUid(), message.getSonUid(), message.getTimestamp());
            }

            // send receipt
            AckMsgRequestFactory.newAckMsgRequest()
                    .setTargetUid(message.getSonUid())
                    .setReceiverUid(UserInfo.getInstance().getUid())
                    .setServerMsgId(message.getServerId())
                    .setUid(UserInfo.getInstance().getUid())
                    .setCallback(receiptCallback).send();

        }

        // True is returned on every path, duplicates included.
        return true;
    }

    @Override
    public void onError(IException exception) {
    }

    /**
     * Shared by every receipt sent from this handler; accept returns false and errors are ignored.
     */
    private Listener<AckMsgResponse> receiptCallback = new Listener<AckMsgResponse>() {
        @Override
        public boolean accept(AckMsgResponse result) {
            return false;
        }

        @Override
        public void onError(IException exception) {
        }
    };

}
