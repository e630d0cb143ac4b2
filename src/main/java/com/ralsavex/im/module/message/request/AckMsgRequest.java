package com.ralsavex.im.module.message.request;

import com.squareup.wire.Message;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.pb.CZZAckMsgReq;
import com.ralsavex.im.module.message.base.AckMsgResponse;

/**
 * Acknowledges a received message. The constructor is package-private, so callers outside the
 * package use AckMsgRequestFactory.
 */
public class AckMsgRequest extends BaseRequest<AckMsgResponse> {
    private long fromUid;
    private long toUid;
    private long msgId;
    
    AckMsgRequest() {
    }

    @Override
    protected CommandType getCommand() {
        // The command's response class is set on every call, so replies are parsed as
        // AckMsgResponse.
        return Commands.ZZMSG_ACK.setResponseClass(AckMsgResponse.class);
    }

    @Override
    protected Message buildMessage() {
        // Any id not set through the setters is sent as 0.
        return new CZZAckMsgReq.Builder()
                .from_uid(fromUid)
                .to_uid(toUid)
                .msg_id(msgId).build();
    }

    /**
     * Each setter returns this so calls can be chained before send().
     */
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
}
