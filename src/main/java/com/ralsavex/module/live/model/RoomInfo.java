/*
 * Holds a quiz room's identifiers, stream and share addresses, answer permission and revive
 * counters, and can be passed through an Android Parcel. Revives are tracked by two counters,
 * realiveCoinsCount and realiveTimes: hasAliveCard needs both to be above zero, and useAliveCard
 * lowers both by one. canAnswer is stored as the string "1" or "0" and read back through
 * canAnswer(). toString masks userSig and leaves out countdown and realiveTimes.
 */
package com.ralsavex.module.live.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * The constructor and writeToParcel must stay in identical field order. That order is twelve
 * Strings, a byte for hasUseAliveCard, then the ints for coin count, countdown and revival times.
 */
@Keep
public class RoomInfo implements Parcelable {
    private String roomID;
    private String uid;
    /**
     * Only set, parcelled and printed; getResurrectionCards builds its text from realiveCoinsCount
     * instead.
     */
    private String resurrectionCards;
    private String bonus;
    private String appId;
    private String roomDesc;
    private String roomPeopleNumbers;
    /**
     * String flag; only exactly "1" counts as true in canAnswer().
     */
    private String canAnswer;
    private String userSig;
    private String playUrl;
    private String shareUrl;
    private String activitytoken;
    private boolean hasUseAliveCard;
    /**
     * Revive coins left, also read and set through getAliveCardNumbers and setAliveCardNumbers.
     */
    private int realiveCoinsCount;
    private int countdown;
    /**
     * Starts at 1 for instances built with the no-argument constructor; the Parcel constructor
     * overwrites it with the written value.
     */
    private int realiveTimes = 1;

    protected RoomInfo(Parcel in) {
        roomID = in.readString();
        uid = in.readString();
        resurrectionCards = in.readString();
        bonus = in.readString();
        appId = in.readString();
        roomDesc = in.readString();
        roomPeopleNumbers = in.readString();
        canAnswer = in.readString();
        userSig = in.readString();
        playUrl = in.readString();
        shareUrl = in.readString();
        activitytoken = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        hasUseAliveCard = in.readByte() != 0;
        realiveCoinsCount = in.readInt();
        countdown = in.readInt();
        realiveTimes = in.readInt();
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    public RoomInfo() {
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getResurrectionCards() {
        // Returns a fixed text ending in a space, followed by realiveCoinsCount, so a count of 2
        // ends in " 2"; the stored resurrectionCards string is not used.
        return "\u590d\u6d3b\u5e01 " + realiveCoinsCount;
    }

    public void setResurrectionCards(String resurrectionCards) {
        this.resurrectionCards = resurrectionCards;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }


    public String getCanAnswer() {
        return canAnswer;
    }

    public boolean canAnswer() {
        // Null or any value other than "1" gives false.
        return "1".equals(getCanAnswer());
    }

    /**
     * The boolean overload writes "1" or "0", so the value round-trips through canAnswer().
     */
    public void canAnswer(boolean canAnswer) {
        this.canAnswer = canAnswer ? "1" : "0";
    }

    public void setCanAnswer(String canAnswer) {
        this.canAnswer = canAnswer;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    /**
     * The accessor names differ from the field: mixed play URL maps to playUrl, which is parcelled
     * as is and printed as mixedPlayURL.
     */
    public String getMixedPlayURL() {
        return playUrl;
    }

    public void setMixedPlayURL(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setRoomPeopleNumbers(String roomPeopleNumbers) {
        this.roomPeopleNumbers = roomPeopleNumbers;
    }

    public String getRoomPeopleNumbers() {
        return roomPeopleNumbers;
    }

    public String getActivitytoken() {
        return activitytoken;
    }

    public void setActivitytoken(String activitytoken) {
        this.activitytoken = activitytoken;
    }

    public int getAliveCardNumbers() {
        return realiveCoinsCount;
    }

    public void setAliveCardNumbers(int realiveCoinsCount) {
        this.realiveCoinsCount = realiveCoinsCount;
    }

    /**
     * Only set from a Parcel; no method in this class changes it afterwards.
     */
    public boolean isHasUseAliveCard() {
        return hasUseAliveCard;
    }

    @Override
    public String toString() {
        // userSig is printed as *** when set and as empty otherwise, so its value is not written
        // out by this method; countdown and realiveTimes are not printed.
        return "RoomInfo{" +
                "roomID='" + roomID + '\'' +
                ", uid='" + uid + '\'' +
                ", resurrectionCards='" + resurrectionCards + '\'' +
                ", bonus='" + bonus + '\'' +
                ", appId='" + appId + '\'' +
                ", roomDesc='" + roomDesc + '\'' +
                ", roomPeopleNumbers='" + roomPeopleNumbers + '\'' +
                ", canAnswer='" + canAnswer + '\'' +
                ", userSig='" + (TextUtils.isEmpty(userSig) ? "" : "***") + '\'' +
                ", mixedPlayURL='" + playUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", activitytoken='" + activitytoken + '\'' +
                ", hasUseAliveCard=" + hasUseAliveCard +
                ", aliveCardNumbers=" + realiveCoinsCount +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.roomID);
        parcel.writeString(this.uid);
        parcel.writeString(this.resurrectionCards);
        parcel.writeString(this.bonus);
        parcel.writeString(this.appId);
        parcel.writeString(this.roomDesc);
        parcel.writeString(this.roomPeopleNumbers);
        parcel.writeString(this.canAnswer);
        parcel.writeString(this.userSig);
        parcel.writeString(this.playUrl);
        parcel.writeString(this.shareUrl);
        parcel.writeString(this.activitytoken);
        parcel.writeByte((byte) (this.hasUseAliveCard ? 1 : 0));
        parcel.writeInt(this.realiveCoinsCount);
        parcel.writeInt(this.countdown);
        parcel.writeInt(this.realiveTimes);
    }

    public boolean hasAliveCard() {
        // Both counters must be positive: 3 coins with realiveTimes 0 gives false, while 1 coin
        // with realiveTimes 1 gives true.
        return realiveCoinsCount > 0 && realiveTimes > 0;
    }

    public void useAliveCard() {
        // Lowers both counters by one; from 1 coin and 1 time both become 0, so hasAliveCard then
        // returns false.
        realiveCoinsCount--;
        realiveTimes--;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getRealiveTimes() {
        return realiveTimes;
    }

    /**
     * Replaces the default of 1; hasAliveCard needs this value to be above zero.
     */
    public void setRealiveTimes(int realiveTimes) {
        this.realiveTimes = realiveTimes;
    }
}
