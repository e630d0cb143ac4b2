/*
 * Plain holder for three strings, abtk, abtv and para, each with a getter and setter; @Keep stops
 * the shrinker from removing or renaming them.
 */
package com.ralsavex.base.abtest;

import androidx.annotation.Keep;

@Keep
public class ABTestVo {
	String abtk;
	String abtv;
	String para;
	public String getAbtk() {
		return abtk;
	}

	public String getAbtv() {
		return abtv;
	}

	public void setAbtk(String abtk) {
		this.abtk = abtk;
	}

	public void setAbtv(String abtv) {
		this.abtv = abtv;
	}

	public String getPara() {
		return para;
	}

	public void setPara(String para) {
		this.para = para;
	}
}
