/*
 * Builds and sends an acknowledgement for a received message: callers chain setters for the
 * sender, receiver and message id, then call send from BaseRequest, which wraps buildMessage's
 * CZZAckMsgReq with the ZZMSG_ACK command and routes the AckMsgResponse to the listener.
 */
package com.ralsavex.im.module.message.request;

import com.squareup.wire.Message;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.pb.CZZAckMsgReq;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.message.base.AckMsgResponse;

public class AckMsgRequest extends BaseRequest<AckMsgResponse> {
    private long fromUid;
    private long toUid;
    private long msgId;
    
    /**
     * Package-private, so code outside this package obtains instances through
     * AckMsgRequestFactory.
     */
    AckMsgRequest() {
    }

    @Override
    protected CommandType getCommand() {
        // Pairs ZZMSG_ACK with AckMsgResponse before returning it; send calls this each time it
        // needs the command.
        return Commands.ZZMSG_ACK.setResponseClass(AckMsgResponse.class);
    }

    @Override
    protected Message buildMessage() {
        // Fields never set go out as 0, since they are primitive longs.
        return new CZZAckMsgReq.Builder()
                .from_uid(fromUid)
                .to_uid(toUid)
                .msg_id(msgId).build();
    }

    public AckMsgRequest setFromUid(long fromUid) {
        this.fromUid = fromUid;
        return this;
    }

    public AckMsgRequest setToUid(long toUid) {
        this.toUid = toUid;
        return this;
    }

    public AckMsgRequest setMsgId(long msgId) {
        this.msgId = msgId;
        return this;
    }

    /**
     * The sender of the acked message, sent as from_uid.
     */
    public AckMsgRequest setTargetUid(long targetUid) {
        return setFromUid(targetUid);
    }

    /**
     * The receiving user, sent as to_uid.
     */
    public AckMsgRequest setReceiverUid(long receiverUid) {
        return setToUid(receiverUid);
    }

    /**
     * Same as setMsgId; the id is sent as msg_id.
     */
    public AckMsgRequest setServerMsgId(long serverMsgId) {
        return setMsgId(serverMsgId);
    }

    /**
     * The uid the packet travels under (the request's extra).
     */
    public AckMsgRequest setUid(long uid) {
        setExtra(uid);
        return this;
    }

    public AckMsgRequest setCallback(Listener<AckMsgResponse> callback) {
        setListener(callback);
        return this;
    }
}
