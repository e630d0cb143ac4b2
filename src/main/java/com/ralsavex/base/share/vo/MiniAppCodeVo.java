/*
 * Pairs a mini-program QR code picture URL with its share wording (ShareInfoBean); both fields are
 * @Keep and read-only here.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

/**
 * Describe：小程序二维码实体
 */
public class MiniAppCodeVo {
    //小程序二维码
    @Keep
    private String miniQrCodePicUrl;
    @Keep
    private ShareInfoBean shareInfo;

    public String getMiniQrCodePicUrl() {
        return miniQrCodePicUrl;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

}
