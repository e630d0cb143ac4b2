/*
 * Holds a user summary (id, name, avatar URL, identity code, labels) and moves between Android
 * components as a Parcelable. The Parcel carries only id, name, avatar and identity, so labels are
 * null after unparcelling. An instance can also be copied from any IUserBaseVo. isValid() reports
 * whether the id is positive and the name and avatar are both present.
 */
package com.ralsavex.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

@Keep
public class UserBaseVo implements Parcelable, IUserBaseVo {

	private long userId;// 用户id
	private String userName;// 用户名字
	private String userIconUrl;// 用户头像
	private int userIdentity;
	/**
	 * Not written to the Parcel; only the copy constructor and the setter fill it.
	 */
	private List<LabInfo> userLabels;

	public UserBaseVo() {}

    /**
     * Reads the four parcelled fields in the order writeToParcel writes them.
     */
    protected UserBaseVo(Parcel in) {
        userId = in.readLong();
        userName = in.readString();
        userIconUrl = in.readString();
        userIdentity = in.readInt();
    }

    public static final Creator<UserBaseVo> CREATOR = new Creator<UserBaseVo>() {
        @Override
        public UserBaseVo createFromParcel(Parcel in) {
            return new UserBaseVo(in);
        }

        @Override
        public UserBaseVo[] newArray(int size) {
            return new UserBaseVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null source leaves every default in place; labels are the same list object that the source
     * returns.
     */
    public UserBaseVo(IUserBaseVo user) {
		if(user != null) {
			this.userId = user.getUserId();
			this.userName = user.getUserName();
			this.userIconUrl = user.getUserIconUrl();
			this.userIdentity = user.getUserIdentity();
			this.userLabels = user.getUserLabels();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeString(userName);
		dest.writeString(userIconUrl);
		dest.writeInt(userIdentity);
	}

	/**
	 * Requires a positive id, plus a name and an avatar that the common helper does not count as
	 * empty; e.g. id 0 fails at once, and id 5 with an empty avatar fails at the last check.
	 */
	public boolean isValid() {
		if (userId <= 0) {
			return false;
		}
		if (AppUtils.getCommonHelper().isNullOrEmpty(userName, false)) {
			return false;
		}
		if (AppUtils.getCommonHelper().isNullOrEmpty(userIconUrl, false)) {
			return false;
		}
		return true;
	}

	@Override
	public long getUserId() {
		return userId;
	}

	@Override
	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getUserIconUrl() {
		return userIconUrl;
	}

	@Override
	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	@Override
	public int getUserIdentity() {
		return userIdentity;
	}

	@Override
	public List<LabInfo> getUserLabels() {
		return userLabels;
	}

	@Override
	public void setUserIdentity(int userIdentity) {
		this.userIdentity = userIdentity;
	}

	public void setUserLabels(List<LabInfo> userLabels) {
		this.userLabels = userLabels;
	}

	@Override
	public String toString() {
		return "UserBaseVo{" +
				"userId=" + userId +
				", userName='" + userName + '\'' +
				", userIconUrl='" + userIconUrl + '\'' +
				", userIdentity=" + userIdentity +
				'}';
	}
}
