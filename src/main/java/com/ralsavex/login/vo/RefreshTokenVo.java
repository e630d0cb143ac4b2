/*
 * Holds the fields access_token, expires_in, openid, refresh_token and scope, with no accessors
 * declared here.
 */
package com.ralsavex.login.vo;

import androidx.annotation.Keep;

public class RefreshTokenVo {

	@Keep
	private String access_token;
	@Keep
	private int expires_in;
	@Keep
	private String openid;
	@Keep
	private String refresh_token;
	@Keep
	private String scope;

}
