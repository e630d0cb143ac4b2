/*
 * Wraps a list of ABTestVo with a clone method; @Keep stops the shrinker from removing or renaming
 * its members.
 */
package com.ralsavex.base.abtest;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

@Keep
public class GetABTestConfigResponseVo implements Cloneable{
	List<ABTestVo> testdata;

	public List<ABTestVo> getTestdata() {
		return testdata;
	}

	public void setTestdata(List<ABTestVo> testdata) {
		this.testdata = testdata;
	}

	@Nullable
	@Override
	public GetABTestConfigResponseVo clone() {
		GetABTestConfigResponseVo vo = null;
		try {
			// Object.clone makes a shallow copy, so the copy shares the same testdata list.
			// Because the class implements Cloneable, the catch branch that returns null is not
			// taken.
			vo = (GetABTestConfigResponseVo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return vo;
	}
}
