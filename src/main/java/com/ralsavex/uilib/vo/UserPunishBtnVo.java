/*
 * Describes one button of the user punishment dialog: its label, text and button colors, a time
 * value, a URL and an int action type drawn from the TYPE_ constants and CARRYON_ORDER. It can
 * travel through a Parcel or through Java serialization; the Parcel path writes and reads the six
 * fields in one fixed order.
 */
package com.ralsavex.uilib.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Desc: 用户封禁对话框的按钮 view model
 *
 */
@Keep
public class UserPunishBtnVo implements Parcelable, Serializable {


    /**
     * 返回
     */
    public static final int TYPE_BACK = 0;
    /**
     * 跳转
     */
    public static final int TYPE_JUMP = 1;
    /**
     * 关闭对话框
     */
    public static final int TYPE_CLOSE_DIALOG = 2;
    /**
     * 跳转发布
     */
    public static final int TYPE_PUBLISH = 3;

    /**
     * 重发消息
     */
    public static final int TYPE_RESEND_MSG = 4;

    /**
     * 继续下单
     */
    public static final int CARRYON_ORDER = 5;

    /**
     * 下一步
     */
    public static final int TYPE_NEXT_STEP = 6;

    private String buttonDesc;

    private String textColor;

    private String btnColor;

    private int time;

    private String mUrl;

    /**
     * @see #TYPE_BACK
     * @see #TYPE_JUMP
     * @see #TYPE_CLOSE_DIALOG
     */
    private int type;

    public UserPunishBtnVo() {
    }


    /**
     * Order must match writeToParcel: buttonDesc, mUrl, type, time, btnColor, textColor; swapping
     * the two int reads, for example, would silently put time into type.
     */
    protected UserPunishBtnVo(Parcel in) {
        buttonDesc = in.readString();
        mUrl = in.readString();
        type = in.readInt();
        time = in.readInt();
        btnColor = in.readString();
        textColor = in.readString();
    }

    public static final Creator<UserPunishBtnVo> CREATOR = new Creator<UserPunishBtnVo>() {
        @Override
        public UserPunishBtnVo createFromParcel(Parcel in) {
            return new UserPunishBtnVo(in);
        }

        @Override
        public UserPunishBtnVo[] newArray(int size) {
            return new UserPunishBtnVo[size];
        }
    };

    /**
     * Colors are kept as raw strings; no parsing or format check happens here.
     */
    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }


    public String getButtonDesc() {
        return buttonDesc;
    }

    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int without checking it, so a value outside 0 to 6 passes straight through to
     * whoever reads getType.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out btnColor and textColor.
        return "UserPunishBtnVo{" +
                "buttonDesc='" + buttonDesc + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", type=" + type +
                ", time=" + time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buttonDesc);
        dest.writeString(mUrl);
        dest.writeInt(type);
        dest.writeInt(time);
        dest.writeString(btnColor);
        dest.writeString(textColor);
    }
}
