/*
 * Serializable holder for lists of label ids, one list for each place a corner badge can appear:
 * discovery images, home cards, avatars, nicknames, auth icons, auth text, users, product intros,
 * gift dialogs and ads.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class LabelModelVo implements Serializable {

    /**
     * Fixed id that Java serialization checks, so instances serialized earlier can still be read
     * after compatible edits to the fields; changing it makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = 8448620836623795442L;
    /**
     * 发现页图片角标id
     */
    private List<String> imageLabels;
    /**
     * 首页卡片角标id
     */
    private List<String> titleIdLabels;
    /**
     * 头像标角id
     */
    private List<String> headIdLabels;
    /**
     * 昵称标角id
     */
    private List<String> nicknameIdLabels;
    /**
     * 标角id
     */
    private List<String> authIdLabels;
    /**
     * 文字角标id
     */
    private List<String> authTextLabels;
    /**
     * 标角id
     */
    private List<String> userIdLabels;
    /**
     * 商品简介标角id
     */
    private List<String> infoIdLabels;
    /**
     * 弹框礼物角标id
     */
    private List<String> dialogIdLabels;

    /**
     * 返回广告icon
     */
    private List<String> adIdLabels;

    /**
     * This class has no setter for this list, so nothing here assigns it, and it stays null unless
     * the instance is filled some other way.
     */
    public List<String> getImageLabels() {
        return imageLabels;
    }

    /**
     * Each getter here returns the stored list reference itself, not a copy, and returns null when
     * the list was never set.
     */
    public List<String> getTitleIdLabels() {
        return titleIdLabels;
    }

    /**
     * Each setter here stores the caller's list reference as is, so later changes the caller makes
     * to that list show through the getter.
     */
    public void setTitleIdLabels(List<String> titleIdLabels) {
        this.titleIdLabels = titleIdLabels;
    }

    public List<String> getHeadIdLabels() {
        return headIdLabels;
    }

    public void setHeadIdLabels(List<String> headIdLabels) {
        this.headIdLabels = headIdLabels;
    }

    public List<String> getNicknameIdLabels() {
        return nicknameIdLabels;
    }

    public void setNicknameIdLabels(List<String> nicknameIdLabels) {
        this.nicknameIdLabels = nicknameIdLabels;
    }

    public List<String> getAuthIdLabels() {
        return authIdLabels;
    }

    public void setAuthIdLabels(List<String> authIdLabels) {
        this.authIdLabels = authIdLabels;
    }

    public List<String> getAuthTextLabels() {
        return authTextLabels;
    }

    public void setAuthTextLabels(List<String> authTextLabels) {
        this.authTextLabels = authTextLabels;
    }

    public List<String> getUserIdLabels() {
        return userIdLabels;
    }

    public void setUserIdLabels(List<String> userIdLabels) {
        this.userIdLabels = userIdLabels;
    }

    public List<String> getInfoIdLabels() {
        return infoIdLabels;
    }

    public void setInfoIdLabels(List<String> infoIdLabels) {
        this.infoIdLabels = infoIdLabels;
    }

    public List<String> getDialogIdLabels() {
        return dialogIdLabels;
    }

    public void setDialogIdLabels(List<String> dialogIdLabels) {
        this.dialogIdLabels = dialogIdLabels;
    }

    public List<String> getAdIdLabels() {
        return adIdLabels;
    }

    public void setAdIdLabels(List<String> adIdLabels) {
        this.adIdLabels = adIdLabels;
    }

}
