/*
 * Holds one goods service entry as plain bean data: an identifier, an icon and a provider icon, a
 * title, a list of ServiceLablesVo labels and three URLs. The only derived value is isClickable,
 * which depends solely on infoUrl, so setting or clearing that one field decides whether the entry
 * reports itself as clickable.
 */
package com.ralsavex.yige.common.webview.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 物品服务信息实体类
 */
@Keep
public class GoodsServiceVo implements Serializable {
	/**
	 * Fixed version id, so Java-serialized instances stay readable across builds as long as the
	 * fields remain compatible.
	 */
	private static final long serialVersionUID = -4244760960225895948L;
	
	/**
	 * 标识
	 */
	private String serviceId;
	/**
	 * icon地址
	 */
	private String icon;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 服务标签
	 */
	private ArrayList<ServiceLablesVo> serviceLabels;

	/**
	 * 服务商图标
	 */
	private String providerIcon;
	
	/**
	 * 说明页地址，为空时不可点击
	 */
	private String infoUrl;
	
	/**
	 * 图片地址
	 */
	private String picUrl;
	
	/**
	 * 内页地址
	 */
	private String mUrl;

	
	public ArrayList<ServiceLablesVo> getServiceLabels() {
		return serviceLabels;
	}

	public void setServiceLabels(ArrayList<ServiceLablesVo> labels) {
		this.serviceLabels = labels;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProviderIcon() {
		return providerIcon;
	}

	public void setProviderIcon(String providerIcon) {
		this.providerIcon = providerIcon;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getMUrl() {
		return mUrl;
	}

	public void setMUrl(String mUrl) {
		this.mUrl = mUrl;
	}
	
	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so an absent or blank infoUrl gives
	 * false, while any non-empty string, even a single space, gives true.
	 */
	public boolean isClickable(){
		return !TextUtils.isEmpty(infoUrl);
	}

	@Override
	public String toString() {
		// Prints every field except serviceLabels, so the label list never appears in log output.
		return "GoodsServiceVo{" +
				"serviceId='" + serviceId + '\'' +
				", icon='" + icon + '\'' +
				", title='" + title + '\'' +
				", providerIcon='" + providerIcon + '\'' +
				", infoUrl='" + infoUrl + '\'' +
				", picUrl='" + picUrl + '\'' +
				", mUrl='" + mUrl + '\'' +
				'}';
	}
}
