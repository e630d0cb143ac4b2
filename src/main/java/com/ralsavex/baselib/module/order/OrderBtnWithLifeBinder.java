/*
 * Button display data: text, a highlight flag, and a LifeBinderProxy kept alongside them. Nothing
 * is computed here, and each setter stores the reference it is given.
 */
package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import com.ralsavex.reqLifeBind.LifeBinderProxy;

import java.io.Serializable;

@Keep
public class OrderBtnWithLifeBinder implements Serializable{

	private String btnText;
	private boolean needHighLight;
	private LifeBinderProxy binder;

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public LifeBinderProxy getBinder() {
		return binder;
	}

	public void setBinder(LifeBinderProxy binder) {
		this.binder = binder;
	}

	public boolean isNeedHighLight() {
		return needHighLight;
	}

	public void setNeedHighLight(boolean needHighLight) {
		this.needHighLight = needHighLight;
	}
}
