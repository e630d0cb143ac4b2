/*
 * Plain holder for share data: picture, title, content, QR code and share URL.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

/**
 * 分享信息
 */
@Keep
public class LiveShareInfo {

	public String sharePic;
	public String title;
	public String content;
	public String qrCode;
	public String shareUrl;

}
