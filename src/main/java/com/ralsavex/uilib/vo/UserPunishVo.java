/*
 * Holds a punishment dialog response: title, description, image, window type, an action type, a
 * close type, a trade line and a list of UserPunishBtnVo buttons. isInterdicted reads the action
 * type, and the whole object, buttons included, crosses components through writeToParcel and the
 * Parcel constructor, which must agree on field order.
 */
package com.ralsavex.uilib.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 用户封禁对话框接口返回 的vo
 *
 */
@Keep
public class UserPunishVo implements Parcelable, Serializable {

    private static final long serialVersionUID = 754917787443925387L;
    private String windowType;
    private String imageUrl;
    /**
     * 跳转按钮组
     */
    private List<UserPunishBtnVo> retButtons;


    private String punishDesc;

    private int actType;

    private String punishTitle;

    public int closeType;

    public String tradeLine;

    public String getWindowType() {
        return windowType;
    }

    public void setWindowType(String windowType) {
        this.windowType = windowType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<UserPunishBtnVo> getRetButtons() {
        return retButtons;
    }

    public void setRetButtons(List<UserPunishBtnVo> retButtons) {
        this.retButtons = retButtons;
    }

    public String getPunishDesc() {
        return punishDesc;
    }

    public void setPunishDesc(String punishDesc) {
        this.punishDesc = punishDesc;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public String getPunishTitle() {
        return punishTitle;
    }

    public void setPunishTitle(String punishTitle) {
        this.punishTitle = punishTitle;
    }

    /**
     * 是否被封禁
     */
    public boolean isInterdicted() {
        // Only the exact value 1 counts; an actType of 0, 2 or anything else gives false.
        return actType == 1;
    }

    @Override
    public String toString() {
        return "UserPunishVo{" +
                "retButtons=" + retButtons +
                ", punishDesc='" + punishDesc + '\'' +
                ", actType=" + actType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each button through its own Parcelable code, and a null list is written
        // as a negative length.
        dest.writeList(retButtons);
        dest.writeString(punishDesc);
        dest.writeString(punishTitle);
        dest.writeInt(actType);
        dest.writeString(windowType);
        dest.writeString(imageUrl);
        dest.writeInt(closeType);
        dest.writeString(tradeLine);
    }

    public UserPunishVo() {
    }


    /**
     * Mirrors writeToParcel field for field; a new field has to be added at the same position on
     * both sides.
     */
    protected UserPunishVo(Parcel in) {
        // A fresh list is filled here, so a retButtons that was null before parcelling comes back
        // as an empty list, and the UserPunishBtnVo class loader lets each button be rebuilt.
        retButtons = new ArrayList<>();
        in.readList(retButtons, UserPunishBtnVo.class.getClassLoader());
        punishDesc = in.readString();
        punishTitle = in.readString();
        actType = in.readInt();
        windowType = in.readString();
        imageUrl = in.readString();
        closeType = in.readInt();
        tradeLine = in.readString();
    }

    public static final Creator<UserPunishVo> CREATOR = new Creator<UserPunishVo>() {
        @Override
        public UserPunishVo createFromParcel(Parcel in) {
            return new UserPunishVo(in);
        }

        @Override
        public UserPunishVo[] newArray(int size) {
            return new UserPunishVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
