/*
 * Holds tokenType, which starts as "0", and redpacketPic; no accessors are declared here.
 */
package com.ralsavex.login.vo;

import androidx.annotation.Keep;

public class LoginRegPackageVo {
	@Keep
	private String tokenType = "0";
	@Keep
	private String redpacketPic;
}
