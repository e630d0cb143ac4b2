/*
 * Carries the result of a vendor command as a Parcelable. The constructor fixes the channel, and
 * the remaining fields are filled in through setters. The constructor that reads a Parcel must
 * read the fields in exactly the order writeToParcel writes them: channel, command, resultCode,
 * then four strings.
 */
package com.dortefen.ralsavex.push.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a vendor command. command: 0 set alias, 1 subscribe topic, 2 set account,
 * 3 unset alias, 4 unsubscribe topic, 5 unset account, -1 other; resultCode 0 is success.
 */
public class ZZPushEvent implements Parcelable {
    /**
     * Set only in the constructors; there is no setter.
     */
    private int channel;
    private int command;
    /**
     * Stored as a long and written with writeLong; 0 means success.
     */
    private long resultCode;
    private String reason;
    private String alias;
    private String userAccount;
    private String topic;

    public ZZPushEvent(int channel) {
        this.channel = channel;
    }

    /**
     * Mirrors writeToParcel field by field; changing the order on only one side would shift every
     * value after the change.
     */
    protected ZZPushEvent(Parcel in) {
        channel = in.readInt();
        command = in.readInt();
        resultCode = in.readLong();
        reason = in.readString();
        alias = in.readString();
        userAccount = in.readString();
        topic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channel);
        dest.writeInt(command);
        dest.writeLong(resultCode);
        dest.writeString(reason);
        dest.writeString(alias);
        dest.writeString(userAccount);
        dest.writeString(topic);
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this to rebuild the event from a Parcel, for example when it is read
     * back from an Intent extra.
     */
    public static final Creator<ZZPushEvent> CREATOR = new Creator<ZZPushEvent>() {
        @Override
        public ZZPushEvent createFromParcel(Parcel in) {
            return new ZZPushEvent(in);
        }

        @Override
        public ZZPushEvent[] newArray(int size) {
            return new ZZPushEvent[size];
        }
    };

    public int getChannel() { return channel; }
    public int getCommand() { return command; }
    public void setCommand(int command) { this.command = command; }
    public long getResultCode() { return resultCode; }
    public void setResultCode(long resultCode) { this.resultCode = resultCode; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getUserAccount() { return userAccount; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }

    @Override
    public String toString() {
        // userAccount is not included.
        return "ZZPushEvent{channel=" + channel + ", command=" + command + ", resultCode=" + resultCode
                + ", reason=" + reason + ", alias=" + alias + ", topic=" + topic + "}";
    }
}
