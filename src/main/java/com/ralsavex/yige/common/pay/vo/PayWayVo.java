/*
 * Describes one payment option shown to the user: id, icon, title, tag, description, a rights icon
 * and text, popup id, color and discount amount, plus two "1"-flag strings read by isMPay and
 * needInstalment. The has- methods and the flag methods derive booleans; everything else is plain
 * access.
 */
package com.ralsavex.yige.common.pay.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class PayWayVo {
    private String payTypeId;
    private String payTypeIcon;
    private String payTypeTitle;
    private String payTypeTag;//标签
    private String payTypeContent;//描述
    private String payRightPic;//权益图标
    private String payRightDes;  //权益说明
    private String payAlertId;    /**对应的弹窗id*/
    private String payColor;    /**支付方式的颜色*/
    /**
     * Whole-number discount; 0 when not set.
     */
    private int discountPrice;  //优惠金额

    /**
     * Neither nativeMPay nor needStage has a setter in this class.
     */
    private String nativeMPay;
    private String needStage;

    public String getPayColor() {
        return payColor;
    }

    public void setPayColor(String payColor) {
        this.payColor = payColor;
    }

    public String getPayAlertId() {
        return payAlertId;
    }

    public void setPayAlertId(String payAlertId) {
        this.payAlertId = payAlertId;
    }

    public String getPayTypeContent() {
        return payTypeContent;
    }

    public void setPayTypeContent(String payTypeContent) {
        this.payTypeContent = payTypeContent;
    }

    public String getPayTypeTitle() {
        return payTypeTitle;
    }

    public void setPayTypeTitle(String payTypeTitle) {
        this.payTypeTitle = payTypeTitle;
    }

    public String getPayTypeIcon() {
        return payTypeIcon;
    }

    public void setPayTypeIcon(String payTypeIcon) {
        this.payTypeIcon = payTypeIcon;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    /**
     * The rights icon and text are read and written through the PayTypeCommentIcon and
     * PayTypeComment accessors, whose names do not match payRightPic and payRightDes.
     */
    public String getPayTypeCommentIcon() {
        return payRightPic;
    }

    public void setPayTypeCommentIcon(String payRightPic) {
        this.payRightPic = payRightPic;
    }

    public String getPayTypeComment() {
        return payRightDes;
    }

    public void setPayTypeComment(String payRightDes) {
        this.payRightDes = payRightDes;
    }

    /**
     * True when payRightDes is non-null and non-empty; hasRecommendIcon applies the same test to
     * payRightPic.
     */
    public boolean hasRecommend(){
        return !TextUtils.isEmpty(payRightDes);
    }

    public boolean hasRecommendIcon(){
        return !TextUtils.isEmpty(payRightPic);
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPayTypeTag() {
        return payTypeTag;
    }

    public void setPayTypeTag(String payTypeTag) {
        this.payTypeTag = payTypeTag;
    }

    public boolean isMPay(){
        // Only the exact string "1" enables the flag; null, "0" or "true" all give false.
        return "1".equals(nativeMPay);
    }

    public boolean needInstalment(){
        // Same rule as isMPay, applied to needStage.
        return "1".equals(needStage);
    }
}
