package com.ralsavex.netcontroller.zzlogic;

/**
 * Server envelope around the typed payload; LogicRequestChain treats respCode 0 as success.
 */
public class ZZRespDataVo<K> {
    int respCode;
    String errMsg;
    K respData;
    CommonDialogConfigVo popupWindow;

    public int getRespCode() {
        return respCode;
    }
}
