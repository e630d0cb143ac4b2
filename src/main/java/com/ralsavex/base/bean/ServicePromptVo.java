/*
 * Plain holder for one service-guarantee prompt: its description, keyword, title, service key,
 * icon, and the link opened from the small icon. It is neither Parcelable nor Serializable, and
 * its setters store values without checks.
 */
package com.ralsavex.base.bean;

import androidx.annotation.Keep;

@Keep
public class ServicePromptVo {
	/**
	 * 服务保障描述
	 */
	private String tcPromptContent;
	/**
	 * 服务关键字
	 */
	private String tcPromptKeyword;
	/**
	 * 服务标题
	 */
	private String tcPromptTitle;
	/**
	 * 服务关键字
	 */
	private String tcService;
	/**
	 * 服务标志
	 */
	private String tcPromptIcon;

	/**
	 * 小图标跳转Url
	 */
	private String tcPromptUrl;

	public String getTcPromptContent() {
		return tcPromptContent;
	}

	public void setTcPromptContent(String tcPromptContent) {
		this.tcPromptContent = tcPromptContent;
	}

	public String getTcPromptKeyword() {
		return tcPromptKeyword;
	}

	public void setTcPromptKeyword(String tcPromptKeyword) {
		this.tcPromptKeyword = tcPromptKeyword;
	}

	public String getTcPromptTitle() {
		return tcPromptTitle;
	}

	public void setTcPromptTitle(String tcPromptTitle) {
		this.tcPromptTitle = tcPromptTitle;
	}

	/**
	 * Kept apart from tcPromptKeyword even though both fields carry the same original comment;
	 * each has its own getter and setter.
	 */
	public String getTcService() {
		return tcService;
	}

	public void setTcService(String tcService) {
		this.tcService = tcService;
	}

	public String getTcPromptIcon() {
		return tcPromptIcon;
	}

	public void setTcPromptIcon(String tcPromptIcon) {
		this.tcPromptIcon = tcPromptIcon;
	}

	public String getTcPromptUrl() {
		return tcPromptUrl;
	}

	public void setTcPromptUrl(String tcPromptUrl) {
		this.tcPromptUrl = tcPromptUrl;
	}

	/**
	 * Lists all six fields for logging; a null field appears as 'null' inside the quotes.
	 */
	@Override
	public String toString() {
		return "ServicePromptVo{" +
				"tcPromptContent='" + tcPromptContent + '\'' +
				", tcPromptKeyword='" + tcPromptKeyword + '\'' +
				", tcPromptTitle='" + tcPromptTitle + '\'' +
				", tcService='" + tcService + '\'' +
				", tcPromptIcon='" + tcPromptIcon + '\'' +
				", tcPromptUrl='" + tcPromptUrl + '\'' +
				'}';
	}
}
