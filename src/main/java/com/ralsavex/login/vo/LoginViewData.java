/*
 * Carries data between login steps: phone number and captcha details, a WXInfo record, token, uid,
 * nickname, register and bind flags, header image and a privilege list. setWXInfo copies a login
 * result's basic info into a lazily created WXInfo and marks the shared UserLoginInfo as
 * authorized. The class is Parcelable, and writeToParcel and the protected Parcel constructor must
 * handle the fields in the same order.
 */
package com.ralsavex.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.ralsavex.storagelibrary.dao.WXInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;

/**
 * Description : 登录中间参数
 */
@Keep
public class LoginViewData implements Parcelable {

    //手机号
    private String mobile;

    //验证码ID
    private String captchaID;

    //验证类型
    private int captchaType;
    private WXInfo wxInfo;

    private String PPU;

    private String UID;
    private String nickName;
	/**
	 * Register and bind are kept as ints here, unlike the booleans in AccountVo.
	 */
	private int isRegister;
	private int isBind;
	private String headerImage;
	private ArrayList<String> privilege;

	public String getCaptchaID() {
		return captchaID;
	}

	public void setCaptchaID(String captchaID) {
		this.captchaID = captchaID;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

    public WXInfo getWxInfo() {
       // Created on first access so callers never get null. Later writes fill this same object.
       if (wxInfo == null) {
           wxInfo = new WXInfo();
       }
        return wxInfo;
	}

    /**
     * Does nothing if the result or its basic info is null, so wxInfo and the authorized flag stay
     * unchanged.
     */
    public void setWXInfo(LoginAndRegisterResultVo result) {
        if (result == null) {
            return;
        }
        UserBasicInfo userBasicInfo = result.getUserBasicInfo();
        if (userBasicInfo == null) {
            return;
        }
		// Each call goes through getWxInfo, so the first call creates the record and the later
		// ones fill that same record.
		getWxInfo().setUnionID(userBasicInfo.getThirdPartyId());
		//记录应用版本
		getWxInfo().setReserve1(AppUtils.getApplicationProvider().getAppVersion());
		// Stores the current epoch time in milliseconds as a string.
		getWxInfo().setReserve2(String.valueOf(System.currentTimeMillis()));
		getWxInfo().setNickName(userBasicInfo.getNickName());
		// Integer.valueOf throws NumberFormatException when gender is null or not numeric. The
		// copy then stops with the earlier fields already set and the authorized flag not yet set.
		getWxInfo().setSex(Integer.valueOf(userBasicInfo.getGender()));
		getWxInfo().setHeadImageUrl(userBasicInfo.getHeadImg());
		// Shared login state is flagged as authorized only after every field above has been
		// copied.
		UserLoginInfo.getInstance().setIsAuthorized(true);
    }

    public String getPPU() {
        return PPU;
    }

    public void setPPU(String PPU) {
        this.PPU = PPU;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(int captchaType) {
        this.captchaType = captchaType;
    }

    public int isRegister() {
        return isRegister;
    }

    public void setIsRegister(int register) {
		isRegister = register;
	}

	public int getIsBind() {
		return isBind;
	}

	public void setIsBind(int bind) {
		isBind = bind;
	}

	public static final Parcelable.Creator<LoginViewData> CREATOR
            = new Parcelable.Creator<LoginViewData>() {
        // Helpers that createFromParcel and newArray delegate to.
        public LoginViewData newLoginViewData(Parcel in) {
            return new LoginViewData(in);
        }

        public LoginViewData[] newLoginViewDataArray(int size) {
            return new LoginViewData[size];
        }

		@Override
		public LoginViewData createFromParcel(Parcel source) {
			return newLoginViewData(source);
		}

		@Override
		public LoginViewData[] newArray(int size) {
			return newLoginViewDataArray(size);
		}
	};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine fields are written in this order, and the Parcel constructor reads them back in the
        // same order. A new field must go at the same position in both places.
        dest.writeParcelable(wxInfo, 0);
        dest.writeString(PPU);
        dest.writeString(UID);
        dest.writeString(nickName);
        dest.writeString(captchaID);
        dest.writeInt(captchaType);
        dest.writeString(mobile);
        dest.writeInt(isRegister);
        dest.writeInt(isBind);
    }

    public LoginViewData() {
    }

    protected LoginViewData(Parcel in) {
        // WXInfo's class loader is passed so the nested Parcelable can be rebuilt.
        wxInfo = in.readParcelable(WXInfo.class.getClassLoader());
        PPU = in.readString();
        UID = in.readString();
        nickName = in.readString();
        captchaID = in.readString();
        captchaType = in.readInt();
        mobile = in.readString();
        isRegister = in.readInt();
        isBind = in.readInt();
    }

    public String getHeaderImage() {
	    return headerImage;
    }

    public void setHeaderImage(String headerImage) {
	    this.headerImage = headerImage;
    }

    public ArrayList<String> getPrivilege() {
	    return privilege;
    }

    public void setPrivilege(ArrayList<String> privilege) {
	    this.privilege = privilege;
    }
}
