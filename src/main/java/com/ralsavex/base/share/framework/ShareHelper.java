/*
 * Logs share actions and tags share URLs with a zzfrom parameter naming the target platform.
 * Before logging, logShare fills in a missing url on the proxy from its link sources through
 * addSourceParam. It logs the page tag, url, user and log param, using empty strings for absent
 * values.
 */
package com.ralsavex.base.share.framework;

import com.ralsavex.base.helper.UrlParamUtils;
import com.ralsavex.base.share.model.SharePlatform;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.util.impl.AppUtils;
import com.dortefen.lego.clientlog.ActionLogger;

class ShareHelper {
	static void logShare(String mode, String action, ShareInfoProxy shareInfoProxy) {
		// With no proxy, only the mode and action are logged.
		if (shareInfoProxy == null) {
			ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), mode, action);
		}

		if (shareInfoProxy != null) {
			boolean hasSourceTag = !AppUtils.getCommonHelper().isEmpty(shareInfoProxy.getSourceTag(), false);
			boolean hasUser = !AppUtils.getCommonHelper().isEmpty(shareInfoProxy.getUser(), false);
			boolean hasLogParam = shareInfoProxy.shareContent != null
					&& !AppUtils.getCommonHelper().isEmpty(shareInfoProxy.shareContent.getLogParam(), false);

			// Runs only when the proxy has no url. Each valid source overwrites the url in turn,
			// so goodsShare beats shopShare, which beats shareLink. The url is written into the
			// proxy itself and stays set after logging.
			if (AppUtils.getCommonHelper().isEmpty(shareInfoProxy.getUrl(), false)) {
				if (shareInfoProxy.shareLink != null && shareInfoProxy.shareLink.isValid()) {
					shareInfoProxy.setUrl(addSourceParam(shareInfoProxy.shareLink.url, shareInfoProxy.getPlatform()));
				}
				if (shareInfoProxy.shopShare != null && shareInfoProxy.shopShare.isValid()) {
					shareInfoProxy.setUrl(addSourceParam(shareInfoProxy.shopShare.url, shareInfoProxy.getPlatform()));
				}
				if (shareInfoProxy.goodsShare != null && shareInfoProxy.goodsShare.isValid()) {
					shareInfoProxy.setUrl(addSourceParam(shareInfoProxy.goodsShare.url, shareInfoProxy.getPlatform()));
				}
			}

			ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), mode, action, "page", hasSourceTag ? shareInfoProxy.getSourceTag() : "", "url", shareInfoProxy.getUrl(), "user",
					hasUser ? shareInfoProxy.getUser() : "", "logParam",
					hasLogParam ? shareInfoProxy.shareContent.getLogParam() : "");
		}
	}

	/**
	 * Returns the url unchanged when url or platform is null, or when the url already contains
	 * zzfrom anywhere. Otherwise it appends zzfrom plus a tag, for example zzfrom=QQ for QQ,
	 * through UrlParamUtils.
	 */
	public static String addSourceParam(String url, SharePlatform platform) {
		if (url == null || platform == null) {
			return url;
		}
		// 若链接包含了zzfrom，则直接返回
		if(url.contains("zzfrom")){
			return url;
		}
		// Any platform without a case keeps this WXTimeline default.
		String param = "WXTimeline";
		switch (platform) {
			case WEIXIN_ZONE:
				param = "WXTimeline";
				break;
			case WEIXIN:
				param = "WXSession";
				break;
			case SINA_WEIBO:
				param = "Weibo";
				break;
			case Q_ZONE:
				param = "QQZone";
				break;
			case QQ:
				param = "QQ";
				break;
		}
		param = "zzfrom=" + param;
		return UrlParamUtils.appendParam(url, param);
	}
}
