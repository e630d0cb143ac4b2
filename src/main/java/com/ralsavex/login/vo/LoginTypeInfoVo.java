/*
 * Describes which login-related page to open and how it turned out: a page type taken from the
 * constants below, a kick flag, a login token, an extra Serializable payload and a success flag.
 * It implements Parcelable so it can pass between Android components. CREATOR rebuilds it through
 * the protected Parcel constructor.
 */
package com.ralsavex.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LoginTypeInfoVo implements Parcelable{

	//被踢登录页类型
	public static final int KICK_LOGIN_PAGE_TYPE = 1;
	//被踢绑定电话页类型
	public static final int KICK_BIND_TEL_PAGE_TYPE = 2;
	//被踢绑定昵称页类型
	public static final int KICK_BINE_NAME_PAGE_TYPE = 3;
	//启动登录页类型
	public static final int LAUNCH_TYPE = 4;
	//重新登录页
	public static final int RELOGIN_TYPE = 5;
	//普通登录页
	public static final int LOGIN_PAGE_TYPE = 6;
	//绑定手机号页
	public static final int BIND_TEL_PAGE_TYPE = 7;
	//绑定昵称页面
	public static final int BINE_NAME_PAGE_TYPE = 8;

	//是否是被踢的
	private boolean isKick;

	/**
	 * Meant to hold one of the page-type constants 1 to 8, but setType stores any int without
	 * checking it.
	 */
	private int type;

	private String loginToken;

	/**
	 * Any Serializable payload. getObjects returns it as Object, so callers must cast it.
	 */
	private Serializable objects;

	private boolean isLoginSuccess;

	/**
	 * Reads fields in the exact order writeToParcel writes them: success byte, type, token,
	 * payload. Changing the order on one side only misreads every later field.
	 */
	protected LoginTypeInfoVo(Parcel in) {
		isLoginSuccess = in.readByte() != 0;
		type = in.readInt();
		loginToken = in.readString();
		objects = in.readSerializable();
	}

	public LoginTypeInfoVo() {
	}

	public boolean isLoginSuccess() {
		return isLoginSuccess;
	}

	public void setIsLoginSuccess(boolean loginSuccess) {
		isLoginSuccess = loginSuccess;
	}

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

	public Object getObjects() {
		return objects;
	}

	public void setObjects(Serializable objects) {
		this.objects = objects;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean is stored as a byte: 1 for true, 0 for false.
		dest.writeByte((byte) (isLoginSuccess ? 1 : 0));
		dest.writeInt(type);
		dest.writeString(loginToken);
		dest.writeSerializable(objects);
	}

	public static final Creator<LoginTypeInfoVo> CREATOR = new Creator<LoginTypeInfoVo>() {
		@Override
		public LoginTypeInfoVo createFromParcel(Parcel in) {
			return new LoginTypeInfoVo(in);
		}

		@Override
		public LoginTypeInfoVo[] newArray(int size) {
			return new LoginTypeInfoVo[size];
		}
	};

	public boolean isKick() {
		return isKick;
	}

	public void setKick(boolean kick) {
		isKick = kick;
	}
}
