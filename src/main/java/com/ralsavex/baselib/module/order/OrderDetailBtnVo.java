/*
 * Order button that extends BaseBtnVo with an OrderBtnArg and a list of sub-buttons of the same
 * type, so buttons can nest. The highlight and pay queries all go through arg and return false or
 * "" when arg is null.
 */
package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class OrderDetailBtnVo extends BaseBtnVo implements Serializable{

	private OrderBtnArg arg;
	private ArrayList<OrderDetailBtnVo> operationInfos;

	public OrderBtnArg getArg() {
		return arg;
	}

	public void setArg(OrderBtnArg arg) {
		this.arg = arg;
	}

	/**
	 * Exposes the operationInfos field under the name availableBtnVos.
	 */
	public ArrayList<OrderDetailBtnVo> getAvailableBtnVos() {
		return operationInfos;
	}

	public void setAvailableBtnVos(ArrayList<OrderDetailBtnVo> availableBtnVos) {
		this.operationInfos = availableBtnVos;
	}

	public boolean needRedHight() {
		return arg != null && arg.highLightType == OrderBtnArg.RED_HIGHT;
	}

	public boolean isMPay() {
		return arg != null && arg.isMPay();
	}

	public String getPayType() {
		return arg == null ? "" : arg.getPayType();
	}
}
