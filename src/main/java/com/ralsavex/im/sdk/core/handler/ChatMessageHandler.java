/*
 * Handles incoming chat-message notifies for the ZZMSG_NOTIFY command. Each notify is converted to
 * a MessageVo and checked against the store by client id. Only a message not already stored goes
 * on: it is saved, announced to MessageDispatcher, marked read through MsgReadedHandler (unless
 * its type is null or 8), and acknowledged to the server. The duplicate check means a message
 * already stored from an offline fetch is not saved, dispatched or acknowledged a second time. The
 * single lazily created instance owns receiptCallback, which every acknowledgement reuses.
 */
package com.ralsavex.im.sdk.core.handler;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.message.base.AckMsgResponse;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.message.base.SendMsgNotifyResponse;
import com.ralsavex.im.module.message.request.AckMsgRequestFactory;
import com.ralsavex.im.module.socket2.BasePacketListener;
import com.ralsavex.im.sdk.core.event.dispatcher.MessageDispatcher;
import com.ralsavex.im.sdk.core.model.UserInfo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.manager.MessageDaoManager;
import com.ralsavex.im.sdk.utils.HashUtils;
import com.ralsavex.im.sdk.utils.MessageConverter;

/**
 * 收到新消息
 */
public class ChatMessageHandler extends BasePacketListener {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed handler to other threads.
     */
    private static volatile ChatMessageHandler instance;

    private ChatMessageHandler() {

    }

    /**
     * The unsynchronized test skips the lock once the instance exists. The second test inside the
     * lock stops two racing threads from each creating one.
     */
    public static ChatMessageHandler getInstance() {
        if (null == instance) {
            synchronized (ChatMessageHandler.class) {
                if (null == instance) {
                    instance = new ChatMessageHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CommandType getCommand() {
        return Commands.ZZMSG_NOTIFY;
    }

    @Override
    public boolean handlePacket(BaseResponse responsePacket) {
        // The cast relies on only SendMsgNotifyResponse packets arriving for this command; any
        // other BaseResponse subtype throws ClassCastException here.
        return handleChatMessage((SendMsgNotifyResponse)responsePacket);
    }

    /**
     * 收到新消息
     */
    public boolean handleChatMessage(SendMsgNotifyResponse responsePacket) {

        // A null packet, or one without a notify, counts as handled and returns true without
        // touching the store.
        if (null == responsePacket || null == responsePacket.getSendNotify()) {
            return true;
        }

        // After the duplicate check, the steps run in a fixed order: save, then dispatch, then
        // read mark, then receipt. The read mark uses the target uid and message time unboxed
        // through HashUtils. The receipt carries the current user's uid as both receiver and uid,
        // plus the message's server id.
        ZLog.info("receive chat message notify");

        // 更新会话
        MessageVo message = MessageConverter.toMessageVo(responsePacket.getSendNotify());

        // 存过（从离线消息获取的）就不再存
        if (!MessageDaoManager.getInstance().isExist(message.getClientId())) {
            // 保存会话
            MessageDaoManager.getInstance().saveMessage(message, true, true);
            // 通知消息
            MessageDispatcher.getInstance().notifyMessageReceived(message);

            // 类型为8的消息不更新已读
            if (null != message.getType()
                    && 8 != message.getType()) {
                // 更新消息已读
                MsgReadedHandler.getInstance().markReaded(HashUtils.unboxLong(message.getTargetUid()), HashUtils.unboxLong(message.getTime()));
            }

            // send receipt
            AckMsgRequestFactory.newAckMsgRequest()
                    .setTargetUid(message.getTargetUid())
                    .setReceiverUid(UserInfo.getInstance().getUid())
                    .setServerMsgId(message.getServerId())
                    .setUid(UserInfo.getInstance().getUid())
                    .setCallback(receiptCallback).send();

        }

        // Returns true on every path, including the duplicate case where nothing is stored or
        // sent.
        return true;
    }

    @Override
    public void onError(IException exception) {
    }

    /**
     * Callback shared by every receipt this handler sends; accept returns false and errors are
     * ignored.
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
