/*
 * Holds the switch state and the item list that saveMockVo writes as JSON and readMockVo reads
 * back. @Keep stops the shrinker from removing or renaming these members.
 */
package com.ralsavex.base.abtest;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ABTestMockVo implements Serializable {
	/**
	 * mock是否开启
	 */
	private boolean enabled;
	/**
	 * mock项列表
	 */
	private List<ABTestItem> itemList;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<ABTestItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<ABTestItem> itemList) {
		this.itemList = itemList;
	}
}
