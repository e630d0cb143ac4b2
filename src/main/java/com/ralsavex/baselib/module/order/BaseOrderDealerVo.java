/*
 * Mutable order record used when handling order actions. It holds identifiers, money amounts and
 * logistics details, plus flags for buyer role, packing, sending, evaluation and arbitration. Most
 * members are plain accessors, but a few derive values: isHasPack combines the packing flag with
 * the pack count, and the ByInt methods parse string amounts into ints, falling back to 0. @Keep
 * on the class keeps its members from being renamed or removed by shrinking.
 */
package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

/**
 * 订单基类数据处理
 */
@Keep
public class BaseOrderDealerVo {

	private int status;
	private long orderMoney;
	private long infoId;
	/**
	 * Held as an int: getPrice returns its decimal text and getPriceByInt returns the raw value.
	 */
	private int price;

	private String orderId;
	private String actualPayMoney;
	private String payId;
	private String cateId;
	private String logisticsCompany;
	/**
	 * Kept as text; getFreightByInt parses it on demand.
	 */
	private String freight;
	private String metric;
	private String actualPayMoney_f;
	private String infoPics;
	private String buyerId;
	private String sellerId;
	private String orderCategory;
	private String addressId;
	private String achieveMoney;
	private String achieveMoney_f;

	/**
	 * A positive count makes isHasPack true even when hasPack is false.
	 */
	private int packAmount;
	private boolean hasEveluation;
	private boolean hasPack;
	private boolean hasSend;
	private boolean isBuyer;
	/**
	 * Accessors for these three flags use the names isArbiBy and setArbiBy, which are spelled
	 * differently from the fields.
	 */
	private boolean arbByAll;
	private boolean arbByBuyer;
	private boolean arbBySeller;
	private boolean containReturnFunc;

	/**
	 * Exposed through getRefundMoney and setRefundMoney rather than under its own name;
	 * getRefundMoneyByInt parses it.
	 */
	private String refund;
	private String refund_f;

	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getMetric() {
		return metric;
	}
	public void setMetric(String metric) {
		this.metric = metric;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public long getOrderMoney() {
		return orderMoney;
	}
	public int getStatus() {
		return status;
	}
	public void setOrderMoney(long orderMoney) {
		this.orderMoney = orderMoney;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * True when hasPack is set or packAmount is above 0. For example, hasPack=false with
	 * packAmount=2 gives true, while a packAmount of 0 or below leaves the result to the flag.
	 */
	public boolean isHasPack() {
		if (hasPack || packAmount > 0) {
			return true;
		}
		return false;
	}
	public int getPackAmount() {
		return packAmount;
	}
	public void setHasPack(boolean hasPack) {
		this.hasPack = hasPack;
	}
	public boolean isHasSend() {
		return hasSend;
	}
	public void setHasSend(boolean hasSend) {
		this.hasSend = hasSend;
	}
	public boolean isBuyer() {
		return isBuyer;
	}
	public String getSellerId() {
		return sellerId;
	}
	public String getBuyerId() {
		return buyerId;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public void setBuyer(boolean isBuyer) {
		this.isBuyer = isBuyer;
	}
	public long getInfoId() {
		return infoId;
	}
	public void setInfoId(long infoId) {
		this.infoId = infoId;
	}
	public boolean hasEveluation() {
		return hasEveluation;
	}
	public void setHasEveluation(boolean hasEveluation) {
		this.hasEveluation = hasEveluation;
	}
	public String getActualPayMoney() {
		return actualPayMoney;
	}
	public void setActualPayMoney(String actualPayMoney) {
		this.actualPayMoney = actualPayMoney;
	}
	public String getActualPayMoney_f() {
		return actualPayMoney_f;
	}

	public void setActualPayMoney_f(String actualPayMoney_f) {
		this.actualPayMoney_f = actualPayMoney_f;
	}
	public int getPriceByInt() {
		return price;
	}
	/**
	 * String.valueOf on an int never yields null, so a price of 0 gives "0" and 1299 gives "1299".
	 */
	public String getPrice() {
		String str = String.valueOf(price);
		return str;
	}
	public String getFreight() {
		return freight;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public boolean isContainReturnFunc() {
		return containReturnFunc;
	}
	public void setContainReturnFunc(boolean containReturnFunc) {
		this.containReturnFunc = containReturnFunc;
	}
	public String getRefundMoney(){
		return refund;
	}
	public String getRefundMoney_f(){
		return refund_f;
	}
	/**
	 * Any parse failure returns 0. That includes a null refund (NumberFormatException),
	 * non-integer text such as "12.50", and a value beyond int range, so a result of 0 cannot tell
	 * a missing amount from a real zero.
	 */
	public int getRefundMoneyByInt() {
		try {
			return Integer.parseInt(refund);
		} catch (Exception e) {
			return 0;
		}
	}
	public void setRefundMoney(String refundMoney){
		refund = refundMoney;
	}
	public void setRefundMoney_f(String refundMoney_f){
		refund_f = refundMoney_f;
	}
	public void setAchieveMoney(String achieveMoney){
		this.achieveMoney = achieveMoney;
	}
	public String getAchieveMoney(){
		return achieveMoney;
	}
	public void setAchieveMoney_f(String achieveMoney_f){
		this.achieveMoney_f = achieveMoney_f;
	}
	public String getAchieveMoney_f(){
		return achieveMoney_f;
	}

	public boolean isArbiByBuyer(){
		return arbByBuyer;
	}
	public boolean isArbiByAll(){
		return arbByAll;
	}
	public boolean isArbiBySeller(){
		return arbBySeller;
	}
	public void setArbiByBuyer(boolean isArbiByBuyer){
		this.arbByBuyer = isArbiByBuyer;
	}
	public void setArbiByAll(boolean isArbiByAll){
		this.arbByAll = isArbiByAll;
	}
	public void setArbiBySeller(boolean isArbiBySeller){
		this.arbBySeller = isArbiBySeller;
	}
	public String getPayId() {
		return payId;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public String getCateId() {
		return cateId;
	}
	public String getInfoPics() {
		return infoPics;
	}
	public String getOrderCategory() {
		return orderCategory;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public void setInfoPics(String infoPics) {
		this.infoPics = infoPics;
	}
	public void setOrderCategory(String orderCategory) {
		this.orderCategory = orderCategory;
	}
	/**
	 * Uses the same fallback as getRefundMoneyByInt: "15" gives 15, while null, "" or "15.0" give
	 * 0.
	 */
	public int getFreightByInt() {
		try {
			return Integer.parseInt(freight);
		} catch (Exception e) {
			return 0;
		}
	}
	public String getLogisticsCompany() {
		return logisticsCompany;
	}
	public void setPackAmount(int packAmount) {
		this.packAmount = packAmount;
	}
	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}

}
