package com.ralsavex.yige.common.share;

import android.text.TextUtils;

import com.dortefen.ralsavex.modulebasepageapi.ShareCommandCallback;
import com.dortefen.ralsavex.modulebasepageapi.vo.CommandShareVo;
import com.ralsavex.base.share.framework.WxUtil;
import com.ralsavex.util.impl.AppUtils;

/**
 * Serves the WeChat command share ({@link ShareCommandCallback}, called through the remote caller
 * by WeixinHandler for share target "2"): the command goes to the clipboard and WeChat is opened,
 * where the user pastes it. AppInitializer registers the one instance.
 */
public class CommandShareHandler implements ShareCommandCallback {
    private static final CommandShareHandler INSTANCE = new CommandShareHandler();

    public static CommandShareHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void share(CommandShareVo vo) {
        // With an empty command, nothing is copied and WeChat is not opened.
        if (vo == null || TextUtils.isEmpty(vo.getCommand())) {
            return;
        }
        // Copied before WeChat opens, so the command is already on the clipboard when the user
        // pastes it there.
        AppUtils.getCommonHelper().copyToClipboard(vo.getCommand());
        WxUtil.openWxApp(0);
    }
}
