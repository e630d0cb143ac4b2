package com.ralsavex.netcontroller.interfaces;

import com.ralsavex.netcontroller.zzlogic.CommonDialogConfigVo;
import com.ralsavex.remotecaller.service.ServiceBase;

/**
 * 服务层返回弹窗配置时回调
 *
 */
public interface PopupListener extends ServiceBase {
    /**
     * 返回的 popupWindow
     */
    void onPopup(CommonDialogConfigVo popupConfig);
}
