package com.ralsavex.yige.common.webview.request;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.webview.vo.WebDomainWhiteVo;

/**
 * Fetches the web whitelists: hosts allowed the bridge, cookie domains, banned cookies, url
 * domains and file-chooser pages.
 */
public class HostListRequest extends RequestLoader<WebDomainWhiteVo> {

    @Override
    public String url() {
        // Built on the transfer host, not on GlobalConfig.serverUrl as ShareCommonRequest is.
        return EnvConfig.transferUrl + "getwebhostlist";
    }
}
