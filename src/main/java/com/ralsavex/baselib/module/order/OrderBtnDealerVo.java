/*
 * Pairs a list of order buttons with the order data they act on. The orderData field is reached
 * through getBaseOrderDealerVo and setBaseOrderDealerVo.
 */
package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class OrderBtnDealerVo implements Serializable{
	private ArrayList<OrderDetailBtnVo> orderButtonArr;
	private BaseOrderDealerVo orderData;

	public ArrayList<OrderDetailBtnVo> getOrderButtonArr() {
		return orderButtonArr;
	}

	public void setOrderButtonArr(ArrayList<OrderDetailBtnVo> orderButtonArr) {
		this.orderButtonArr = orderButtonArr;
	}

	public BaseOrderDealerVo getBaseOrderDealerVo() {
		return orderData;
	}

	public void setBaseOrderDealerVo(BaseOrderDealerVo orderData) {
		this.orderData = orderData;
	}

}
