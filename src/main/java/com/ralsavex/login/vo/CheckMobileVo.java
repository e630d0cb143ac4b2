/*
 * Carries one flag, isBind, which is read through its getter and has no setter here.
 */
package com.ralsavex.login.vo;

import androidx.annotation.Keep;

public class CheckMobileVo {

	@Keep
	private boolean isBind;

	public boolean isBind() {
		return isBind;
	}

}
