package com.ralsavex.yige.common.upgrade.remind;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.upgrade.vo.CheckApkUpdateResultVo;

/**
 * Asks the server for the newest APK of the app's channel.
 */
public class UpdateRemindRequest extends RequestLoader<CheckApkUpdateResultVo> {
    @Override
    public String url() {
        // The path is appended with no separator, so transferUrl must end with '/'.
        return EnvConfig.transferUrl + "checkupdate";
    }
}
