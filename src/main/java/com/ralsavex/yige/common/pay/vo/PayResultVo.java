/*
 * Holds what comes back after a payment: an int success code, jump and redirect links, the
 * red-packet amount, link and share texts and images, and the buyer's delivery contact. Most
 * members are plain accessors; getDetailAddress joins the address parts into one line.
 */
package com.ralsavex.yige.common.pay.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayResultVo implements Serializable {

    /**
     * Defaults to 0, as do success and packSharePoster, when never set.
     */
    private int packAmout;
    /**
     * 跳转链接
     */
    private String jumpUrl;
    /**
     * 跳转页面
     * @deprecated 请使用{@link PayResultVo#jumpUrl}
     */
    @Deprecated
    private String redirectUrl;
    /**
     * 红包链接
     */
    public String packUrl;
    /**
     * Plain int code with no meaning mapped in this class; 0 when unset.
     */
    private int success;

    //------分享出去的信息--------
    /**
     * 分享出去的标题
     */
    public String sharePackTitle;
    /**
     * 分享出去的内容--详情
     */
    public String sharePackDetail;
    /**
     * 分享的图片
     */
    public String sharePackPic;

    //------我的红包--------
    /**
     * 窗口标题
     */
    public String packWindowTitle;
    /**
     * 窗口背景
     */
    public String packWindowPic;
    /**
     * 分享海报的背景
     */
    public String packSharePosterPic;
    /**
     * packWindowTitle, packWindowPic, packSharePosterPic and packSharePoster have setters but no
     * getters, so readers use the public fields directly.
     */
    public int packSharePoster;

    /**
     * 收货人的姓名，地址和手机号码
     */
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String detail;
    /**
     * 支付的时候需要地址信息
     */
    private String addressName; //默认地址的名字
    /**
     * addressName and addressDetail are separate from name, province, city and detail;
     * getDetailAddress uses only province, city and detail.
     */
    private String addressDetail; //详细默认地址

    /**
     * jumpUrl has a getter but no setter in this class.
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * @deprecated please use new method {@link PayResultVo#getJumpUrl()}
     */
    @Deprecated
    public String getRedirectUrl() {
        // Returns only the deprecated redirectUrl; it does not fall back to jumpUrl.
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public int getPackAmout() {
        return packAmout;
    }

    public void setPackAmout(int packAmout) {
        this.packAmout = packAmout;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getSharePackTitle() {
        return sharePackTitle;
    }

    public void setSharePackTitle(String sharePackTitle) {
        this.sharePackTitle = sharePackTitle;
    }

    public String getSharePackPic() {
        return sharePackPic;
    }

    public void setSharePackPic(String sharePackPic) {
        this.sharePackPic = sharePackPic;
    }

    public void setPackWindowTitle(String packWindowTitle) {
        this.packWindowTitle = packWindowTitle;
    }

    public void setPackWindowPic(String packWindowPic) {
        this.packWindowPic = packWindowPic;
    }

    public void setPackSharePosterPic(String packSharePosterPic) {
        this.packSharePosterPic = packSharePosterPic;
    }

    public void setPackSharePoster(int packSharePoster) {
        this.packSharePoster = packSharePoster;
    }

    public String getSharePackDetail() {
        return sharePackDetail;
    }

    public void setSharePackDetail(String sharePackDetail) {
        this.sharePackDetail = sharePackDetail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Joins the parts with single spaces: province "A", city "B" and detail "C" give "A B C"; with
     * province null or empty the result is "B C". City and detail are not checked, so a null one
     * appears as the text null.
     */
    public String getDetailAddress(){
        if(!TextUtils.isEmpty(province)){
            return province+" "+city+" "+detail;
        }

        return city + " "+detail;
    }
}
