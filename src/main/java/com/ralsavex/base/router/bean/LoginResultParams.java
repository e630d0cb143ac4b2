/*
 * Carries the outcome of a login flow (a success flag, an int type code, a token string and a kick
 * flag) between Android components as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: success byte, type int, token string, kick byte.
 */
package com.ralsavex.base.router.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 登录结果参数类
 */
@Keep
public class LoginResultParams implements Parcelable {

    /**
     * These are the values meant for type, but the shown code never checks that type holds one of
     * them, so any int passes through unchanged.
     */
    public static final int KICK_LOGIN_PAGE_TYPE = 1;
    public static final int KICK_BIND_TEL_PAGE_TYPE = 2;
    public static final int KICK_BINE_NAME_PAGE_TYPE = 3;
    public static final int LAUNCH_TYPE = 4;
    public static final int RELOGIN_TYPE = 5;
    public static final int LOGIN_PAGE_TYPE = 6;
    public static final int BIND_TEL_PAGE_TYPE = 7;
    public static final int BINE_NAME_PAGE_TYPE = 8;

    private boolean isLoginSuccess;
    private int type;
    private String loginToken;
    private boolean isKick;

    public static final Creator<LoginResultParams> CREATOR = new Creator<LoginResultParams>() {
        @Override
        public LoginResultParams createFromParcel(Parcel in) {
            return new LoginResultParams(in);
        }

        @Override
        public LoginResultParams[] newArray(int size) {
            return new LoginResultParams[size];
        }
    };

    public LoginResultParams() {

    }

    protected LoginResultParams(Parcel in) {
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        this.isLoginSuccess = in.readByte() != 0;
        this.type = in.readInt();
        this.loginToken = in.readString();
        this.isKick = in.readByte() != 0;
    }

    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public void setIsLoginSuccess(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }

    /**
     * Returns the field set by setType, even though the getter and setter names differ.
     */
    public int getLoginType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public boolean isKick() {
        return isKick;
    }

    public void setKick(boolean kick) {
        isKick = kick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor. Reordering or adding a field on only one
        // side shifts every later read.
        dest.writeByte((byte) (isLoginSuccess ? 1 : 0));
        dest.writeInt(this.type);
        dest.writeString(this.loginToken);
        dest.writeByte((byte) (isKick ? 1 : 0));
    }

}
