/*
 * Holds one account's login state: the ppu token, uid, profile fields, register and bind flags, a
 * status code, and optional punishment and activity pop-up payloads.
 * LoginAndRegisterResultVo.convertToAccountVo builds it from a server result, and callers read it
 * through the getters. The string and boolean fields are public and also have setters, so both
 * paths change the same value.
 */
package com.ralsavex.login.vo;

import androidx.annotation.Keep;

import com.ralsavex.uilib.vo.UserPunishVo;

/**
 * Description : 账号系统的VO
 */
@Keep
public class AccountVo {
	public String ppu,uid,nickName,headImg,gender;
	public boolean isRegister,isBind;
	/**
	 * Numeric status. convertToAccountVo fills it by parsing the server's string status, so "2"
	 * arrives here as 2.
	 */
	private int userstatus;
	private UserPunishVo alertWinInfo;
	private ActivityPopWinVo showActive;

	public void setUserstatus(int userstatus) {
		this.userstatus = userstatus;
	}

	public int getUserstatus() {
		return userstatus;
	}

	public UserPunishVo getAlertWinInfo() {
		return alertWinInfo;
	}

	public void setAlertWinInfo(UserPunishVo alertWinInfo) {
		this.alertWinInfo = alertWinInfo;
	}

	public String getPpu() {
		return ppu;
	}

	public void setPpu(String ppu) {
		this.ppu = ppu;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public boolean isRegister() {
		return isRegister;
	}

	public void setIsRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setIsBind(boolean isBind) {
		this.isBind = isBind;
	}

    public ActivityPopWinVo getShowActive() {
        return showActive;
    }

    public void setShowActive(ActivityPopWinVo showActive) {
        this.showActive = showActive;
    }

    @Override
	public String toString() {
		// Prints only the seven public fields; userstatus and the two pop-up objects are not
		// included.
		return "AccountVo{" +
				"ppu='" + ppu + '\'' +
				", uid='" + uid + '\'' +
				", nickName='" + nickName + '\'' +
				", headImg='" + headImg + '\'' +
				", gender='" + gender + '\'' +
				", isRegister=" + isRegister +
				", isBind=" + isBind +
				'}';
	}

}
