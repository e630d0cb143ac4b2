/*
 * Builds the request that asks the server to shorten a link; its url() is the channel prefix plus
 * "longToTiny". withUrl adds zzfrom=LinkCopy unless "zzfrom" already appears anywhere in the link,
 * then sends the link as the url param; an empty link adds nothing.
 */
package com.ralsavex.base.tinyurl;

import android.text.TextUtils;

import com.ralsavex.base.helper.UrlParamUtils;
import com.ralsavex.base.init.GlobalConfig;
import com.ralsavex.netcontroller.interfaces.ReqBase;

public class LongToTinyRequest extends ReqBase {

	@Override
	public String url() {
		return GlobalConfig.channelId + "longToTiny";
	}

	public LongToTinyRequest withUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (!url.contains("zzfrom")) {
				url = UrlParamUtils.appendParam(url, "zzfrom=LinkCopy");
			}
			entity.addParam("url", url);
		}
		return this;
	}

}
