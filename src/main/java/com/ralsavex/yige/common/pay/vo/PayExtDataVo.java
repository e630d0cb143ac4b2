/*
 * Carries the order and goods details passed along a payment flow: the page that started it, the
 * payment type, the buyer's delivery contact, the goods picture, title and price, plus payId,
 * orderId and a token. It implements Serializable with a fixed serialVersionUID, so instances can
 * go through Java serialization and be read back by this class. Only getFirstGoodsPicUrl does real
 * work: it turns infoPic into resized image URLs and returns the first one or an empty string.
 */
package com.ralsavex.yige.common.pay.vo;

import android.text.TextUtils;

import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Defaults: payType starts as ORDER_PAY ("0") and orderCategory as "0"; every other field starts
 * null. The FROM_ constants are the documented values for fromWhere and ORDER_PAY, AUTH_PAY and
 * AUCTION_PAY those for payType, but neither setter checks what it receives.
 */
public class PayExtDataVo implements Serializable{
    /**
     * Java serialization compares this value when reading an instance back, so changing it makes
     * data written with the old value unreadable.
     */
    private static final long serialVersionUID = -7576954437811573678L;
    /**
     * 从商品详情页面到订单提交页面
     */
    public static final String FROM_GOODS_DETAIL = "FROM_GOODS_DETAIL";
    /**
     * 已买到的交易列表页面
     */
    public static final String FROM_MY_BUYED = "FROM_MY_BUYED";
    /**
     * 订单详情页面
     */
    public static final String FROM_ORDER_DETAIL = "FROM_ORDER_DETAIL";
    /**
     * 从订单确认页面
     */
    public static final String FROM_ORDER_CONFIRM = "FROM_ORDER_CONFIRM";

    /**
     * 支付类型为普通订单支付
     */
    public static final String ORDER_PAY = "0";
    /**
     * 支付类型为授权金支付
     */
    public static final String AUTH_PAY = "1";
    /**
     * 支付类型为竞拍保证金
     */
    public static final String AUCTION_PAY = "2";

    /**
     * 付款ID
     */
    private String payId;
    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 类目id
     */
    private String cateId;
    /**
     * 信息ID
     */
    private String infoId;
    /**
     * 商品的图片
     */
    private String infoPic;
    /**
     * 商品的标题
     */
    private String infoTitle;
    /**
     * 商品的描述
     */
    private String infoDesc;
    /**
     * 总价格
     */
    private String totalMoney;
    /**
     * 总价(格式化后的钱)
     */
    private String totalMoney_f;
    /**
     * 页面来源标示
     */
    private String fromWhere;
    /**
     * 收货人名称
     */
    private String buyerName;
    /**
     * 收货地址
     */
    private String buyerAddress;
    /**
     * 收货人手机号码
     */
    private String buyerPhone;
    /**
     * 支付/交易类型: 0-普通订单; 1-授权金支付; 2-竞拍保证金支付。
     */
    private String payType = ORDER_PAY;
    /**
     * 订单分类信息
     */
    private String orderCategory = "0";
    /**
     * 用户Token
     */
    private String token;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setInfoPic(String infoPic) {
        this.infoPic = infoPic;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setInfoDesc(String infoDesc) {
        this.infoDesc = infoDesc;
    }

    /**
     * totalMoney and totalMoney_f are set independently; nothing here derives the formatted value
     * from the raw one.
     */
    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTotalMoney_f(String totalMoney_f) {
        this.totalMoney_f = totalMoney_f;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCateId() {
        return cateId;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getInfoPic() {
        return infoPic;
    }

    /**
     * Returns "" when infoPic is null or empty; otherwise it asks ImageUtils.getResizedUrls for
     * resized URLs built from infoPic and returns the first, or "" if that list is empty, so
     * callers get a string rather than null unless the first element itself is null.
     */
    public String getFirstGoodsPicUrl(){
        if(TextUtils.isEmpty(infoPic)){
            return "";
        }

        List<String> urls = ImageUtils.getResizedUrls(infoPic, 640);
        if (AppUtils.getStringProvider().isEmpty(urls)){
            return "";
        }

        return urls.get(0);
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getInfoDesc() {
        return infoDesc;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getTotalMoney_f() {
        return totalMoney_f;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerAddress() {
        return buyerAddress;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Accepts any string, including null, which replaces the ORDER_PAY default.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrderCategory() {
        return orderCategory;
    }

    /**
     * Replaces the "0" default; null is stored as given.
     */
    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }

    public String getToken() {
        return token;
    }

    /**
     * No field is transient, so the token is serialized along with every other field.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
