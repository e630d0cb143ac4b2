/*
 * Plain data holder for one top notification message, with a getter and setter per field and no
 * validation. @Keep stops code shrinking from removing or renaming the class and its members, so
 * reflective code can still find the fields by these names.
 */
package com.ralsavex.uilib.topnotification;

import androidx.annotation.Keep;

/**
 * 顶部消息通知里的消息体：图片、按钮文案与类型、关联的帖子/订单 id。
 */
@Keep
public class TopNotifyMsgVo {

    private String pic;

    private String btnText;

    private String buttonType;

    private String infoId;

    private String id;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
