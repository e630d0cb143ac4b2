/*
 * Tracks one outgoing message that awaits acknowledgement, keyed by seqId, along with its header,
 * serialized bytes and message object. Callers bump sendCount on each send and ackCount on each
 * ack. canRetry and isComplete compare these counters against SocketConfig's max retry value, read
 * fresh on every call.
 */
package com.ralsavex.im.module.data.inner;

import com.squareup.wire.Message;
import com.ralsavex.im.module.SocketConfig;

/**
 * 待ack消息
 */
public class PendingMessage {
    private int sendCount = 0;
    private boolean acked;
    private PackagerHeader header;
    private int seqId = -1;
    private byte[] data;
    private Message message;
    private String cmd;
    private String subCmd;
    private int ackCount = 0;

    public PendingMessage(int seqId) {
        this.seqId = seqId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public PackagerHeader getHeader() {
        return header;
    }

    public void setHeader(PackagerHeader header) {
        this.header = header;
    }

    public int getSeqId() {
        return seqId;
    }

    public void incrementSendCount() {
        this.sendCount++;
    }

    public boolean canRetry() {
        // Retrying requires a header whose cmd is 2 and fewer sends than the maximum. With a
        // maximum of 3, retries are allowed after 0, 1 or 2 sends, but not after 3.
        return sendCount < SocketConfig.getInstance().getMaxRetry() && header != null && header.cmd == 2;
    }

    public boolean getAcked() {
        return this.acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getSubCmd() {
        return subCmd;
    }

    public void setSubCmd(String subCmd) {
        this.subCmd = subCmd;
    }

    /**
     * The two counters must match exactly and equal max retry minus one. With a maximum of 3, this
     * is true only when both are 2; a third ack or send makes it false again.
     */
    public boolean isComplete() {
        // 计数达到最大次数减一且与发送次数相等
        return ackCount == SocketConfig.getInstance().getMaxRetry() - 1 && ackCount == sendCount;
    }

    public int getSendCount() {
        return sendCount;
    }

    public int getAckCount() {
        return ackCount;
    }

    public void incrementAckCount() {
        this.ackCount++;
    }
}
