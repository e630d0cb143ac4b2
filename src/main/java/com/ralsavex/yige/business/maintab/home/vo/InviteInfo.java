/*
 * Read-only holder for one user's invite state: identity, fee status, expiry, invite code and
 * discount. All are strings with no setters, so callers parse and null-check them.
 */
package com.ralsavex.yige.business.maintab.home.vo;

public class InviteInfo {

    private String identity;//身份
    private String feeStatus;//用户手续费状态
    private String expireTime;//失效时间
    private String inviteCode;//邀请码
    private String discount;//用户优惠

    public String getIdentity() {
        return identity;
    }

    public String getFeeStatus() {
        return feeStatus;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getDiscount() {
        return discount;
    }
}
