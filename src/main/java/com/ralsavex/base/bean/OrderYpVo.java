/*
 * Serializable holder for the gifts a user received with an order: count, name and original price,
 * each kept as a String with no parsing or checks.
 */
package com.ralsavex.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class OrderYpVo implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = -1602862137547060736L;

	/**
	 * 用户成功领取的赠品数量
	 */
	private String presentNum;

	public String getPresentNum() {
		return presentNum;
	}

	public void setPresentNum(String presentNum) {
		this.presentNum = presentNum;
	}

	/**
	 * 赠品名称
	 */
	private String presentName;

	public String getPresentName() {
		return presentName;
	}

	public void setPresentName(String presentName) {
		this.presentName = presentName;
	}

	/**
	 * 赠品原价
	 */
	private String presentPrice;

	public String getPresentPrice() {
		return presentPrice;
	}

	public void setPresentPrice(String presentPrice) {
		this.presentPrice = presentPrice;
	}
}
