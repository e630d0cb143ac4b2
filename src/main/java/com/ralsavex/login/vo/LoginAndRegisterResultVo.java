/*
 * Models the login or register response: a token mapped from the JSON key "fullPpu", a punishment
 * pop-up, the user's basic info and a hint. The static converter turns it into an AccountVo for
 * the rest of the app.
 */
package com.ralsavex.login.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.ralsavex.uilib.vo.UserPunishVo;

@Keep
public class LoginAndRegisterResultVo {

	/**
	 * Gson fills this from the "fullPpu" key, not from "ppu".
	 */
	@SerializedName("fullPpu")
	private String ppu;
	private UserPunishVo alertWinInfo;
	private UserBasicInfo userBasicInfo;
	private String hint;

	public String getPpu() {
		return ppu;
	}

	public void setPpu(String ppu) {
		this.ppu = ppu;
	}

	public UserPunishVo getAlertWinInfo() {
		return alertWinInfo;
	}

	public void setAlertWinInfo(UserPunishVo alertWinInfo) {
		this.alertWinInfo = alertWinInfo;
	}

	public UserBasicInfo getUserBasicInfo() {
		return userBasicInfo;
	}

	public void setUserBasicInfo(UserBasicInfo userBasicInfo) {
		this.userBasicInfo = userBasicInfo;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * 转换为账号模型
	 *
	 * @param vo 待转换的实体对象
	 * @return 账号模型
	 */
	public static AccountVo convertToAccountVo(LoginAndRegisterResultVo vo) {
		if (vo == null) {
			return null;
		}
		AccountVo accountVo = new AccountVo();
		accountVo.setPpu(vo.getPpu());
		UserBasicInfo userBasicInfo = vo.getUserBasicInfo();
		// Without basic info only the token is copied. uid, profile, status, flags and
		// alertWinInfo keep their defaults, so both flags read false.
		if (userBasicInfo == null) {
			return accountVo;
		} else {
			accountVo.setAlertWinInfo(vo.getAlertWinInfo());
			accountVo.setUid(userBasicInfo.getUid());
			accountVo.setHeadImg(userBasicInfo.getHeadImg());
			accountVo.setNickName(userBasicInfo.getNickName());
			// parseInt throws NumberFormatException when the status is null or not a whole number,
			// so a bad status fails the whole conversion.
			accountVo.setUserstatus(Integer.parseInt(userBasicInfo.getUserStatus()));
			accountVo.setGender(userBasicInfo.getGender());
			accountVo.setIsBind(userBasicInfo.isBind());
			accountVo.setIsRegister(userBasicInfo.isRegister());
			return accountVo;
		}
	}
}
