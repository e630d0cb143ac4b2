/*
 * Parameters carried by an order button. They cover user fields (uid, headPic, tel, name,
 * otherId), up to two dialog descriptions, a sheet, a top notice, pay info, a refund type, a
 * sub-operation and a highlight type. Serializable, so it can travel with its button. The pay
 * queries pass through to PayTypeVo and still answer when payInfo is missing.
 */
package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 子按钮需要的参数
 */
@Keep
public class OrderBtnArg implements Serializable {

	private String uid;
	private String headPic;
	private String tel;
	private String name;
	private OrderDialogVo alertInfo;
	private OrderDialogVo alertInfo1;
	private String otherId;
	//默认为1
	private int sendType = 1;
	private SheetInfoVo sheetInfo;
	private String topNotice;
	private PayTypeVo payInfo;

	private int refundType;
	private String subOperation;

	private AlertModify alertModify;

	/**
	 * Highlight values compared against highLightType; OrderDetailBtnVo.needRedHight checks for
	 * RED_HIGHT.
	 */
	static final int NO_HIGHT = 0x00;
	static final int RED_HIGHT = 0x01;

	/**
	 * Package-private with no accessors, so OrderDetailBtnVo in the same package reads it
	 * directly. It defaults to 0, which equals NO_HIGHT.
	 */
	int highLightType;

	public AlertModify getAlertModify() {
		return alertModify;
	}

	public void setAlertModify(AlertModify alertModify) {
		this.alertModify = alertModify;
	}
	public int getRefundType() {
		return refundType;
	}
	public void setRefundType(int refundType) {
		this.refundType = refundType;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public OrderDialogVo getAlertInfo() {
		return alertInfo;
	}
	public void setAlertInfo(OrderDialogVo alertInfo) {
		this.alertInfo = alertInfo;
	}
	public String getOtherId() {
		return otherId;
	}
	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}
	public int getSendType() {
		return sendType;
	}
	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
	public SheetInfoVo getSheetInfo() {
		return sheetInfo;
	}
	public void setSheetInfo(SheetInfoVo sheetInfo) {
		this.sheetInfo = sheetInfo;
	}
	public String getTopNotice() {
		return topNotice;
	}
	public void setTopNotice(String topNotice) {
		this.topNotice = topNotice;
	}
	public OrderDialogVo getAlertInfo1() {
		return alertInfo1;
	}
	public void setAlertInfo1(OrderDialogVo alertInfo1) {
		this.alertInfo1 = alertInfo1;
	}

	public PayTypeVo getPayInfo() {
		return payInfo;
	}
	public void setPayInfo(PayTypeVo payInfo) {
		this.payInfo = payInfo;
	}

	/**
	 * Returns "" rather than null when payInfo is absent, but can still return null when payInfo
	 * exists without a payType.
	 */
	public String getPayType() {
		return payInfo == null? "": payInfo.getPayType();
	}

	/**
	 * False when payInfo is null; otherwise PayTypeVo.isMPay decides.
	 */
	public boolean isMPay() {
		return payInfo !=null && payInfo.isMPay();
	}

	public String getSubOperation() {
		return subOperation;
	}

	public void setSubOperation(String subOperation) {
		this.subOperation = subOperation;
	}
}
