/*
 * Describes an order dialog: a title, content with styled ranges from ContentStyleVo, cancel and
 * confirm labels, a countdown, an alert type, and ids for payment and statistics. Helper methods
 * derive the button labels and whether cancelling should close the current page.
 */
package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class OrderDialogVo implements Serializable{

	private String title;
	private String content;
	/**
	 * Public as well as having accessors, so code can read or write it directly.
	 */
	public String countDown;
	private String cancel;
	private String sure;
	/**
	 * backToLastView 表示取消时关闭当前页面
	 */
	private String alertTypeId;
	private ContentStyleVo[] styleArr;
	private String payAlertId;

	private String statisticType;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public String getCountDown() {
		return countDown;
	}
	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCancel() {
		return cancel;
	}
	public void setCancel(String cancel) {
		this.cancel = cancel;
	}
	public String getSure() {
		return sure;
	}
	public void setSure(String sure) {
		this.sure = sure;
	}
	public String getAlertType() {
		return alertTypeId;
	}
	public void setAlertType(String alertType) {
		this.alertTypeId = alertType;
	}
	/**
	 * Exact, case-sensitive match. A null alertTypeId gives false, because equals is called on the
	 * literal.
	 */
	public boolean isCancelCloseCurrPage() {
		return "backToLastView".equals(getAlertType());
	}
	public ContentStyleVo[] getContentStyleVo() {
		return styleArr;
	}
	public void setContentStyleVo(ContentStyleVo[] contentStyleVo) {
		this.styleArr = contentStyleVo;
	}
	/**
	 * Always a two-element array with cancel first and sure second; either entry is null if that
	 * label is unset.
	 */
	public String[] getBtns() {
		return new String[] { getCancel(), getSure() };
	}
	/**
	 * getId and setId map to the payAlertId field.
	 */
	public String getId() {
		return payAlertId;
	}
	public void setId(String id) {
		this.payAlertId = id;
	}
	public String getStatisticType() {
		return statisticType;
	}
	public void setStatisticType(String statisticType) {
		this.statisticType = statisticType;
	}
}
