/*
 * Carries a vendor channel's message as a Parcelable. The channel is fixed at construction, and
 * the other fields are set by the receivers and the click activity. The Parcel constructor must
 * read fields in the same order that writeToParcel writes them, and the passThrough boolean is
 * carried as an int.
 */
package com.dortefen.ralsavex.push.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message from any vendor channel, handed to the app's ZZPushReceiver in the "push_value"
 * extra. channel is the vendor's bit in the channel mask (1 xiaomi, 0x100 huawei, ...).
 */
public class ZZPushMessage implements Parcelable {
    private int channel;
    private int notifyId;
    private String content;
    private String alias;
    private String topic;
    private String biz;
    private String token;
    /**
     * Written as 1 or 0, and read back as true for any non-zero value.
     */
    private boolean passThrough;

    public ZZPushMessage(int channel) {
        this.channel = channel;
    }

    /**
     * Field order must stay identical to writeToParcel, or the strings would land in the wrong
     * fields.
     */
    protected ZZPushMessage(Parcel in) {
        channel = in.readInt();
        notifyId = in.readInt();
        content = in.readString();
        alias = in.readString();
        topic = in.readString();
        biz = in.readString();
        token = in.readString();
        passThrough = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channel);
        dest.writeInt(notifyId);
        dest.writeString(content);
        dest.writeString(alias);
        dest.writeString(topic);
        dest.writeString(biz);
        dest.writeString(token);
        dest.writeInt(passThrough ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this to rebuild the message from a Parcel, for example from the
     * "push_value" extra.
     */
    public static final Creator<ZZPushMessage> CREATOR = new Creator<ZZPushMessage>() {
        @Override
        public ZZPushMessage createFromParcel(Parcel in) {
            return new ZZPushMessage(in);
        }

        @Override
        public ZZPushMessage[] newArray(int size) {
            return new ZZPushMessage[size];
        }
    };

    public int getChannel() { return channel; }
    public int getNotifyId() { return notifyId; }
    /**
     * ZZPushActivity sets this to the payload's hashCode, or to 0 when there is no payload.
     */
    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    /** The business code the message belongs to, reported with clicks and arrivals. */
    public String getBiz() { return biz; }
    /**
     * PushMessageParser.fillBizFromContent sets this from the payload's "biz" field when that
     * field exists.
     */
    public void setBiz(String biz) { this.biz = biz; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    /** True for a message the app showed itself (not the vendor's notification). */
    public boolean isPassThrough() { return passThrough; }
    public void setPassThrough(boolean passThrough) { this.passThrough = passThrough; }

    @Override
    public String toString() {
        // The token is not included.
        return "ZZPushMessage{channel=" + channel + ", notifyId=" + notifyId + ", content=" + content
                + ", alias=" + alias + ", topic=" + topic + ", biz=" + biz + ", passThrough=" + passThrough + "}";
    }
}
