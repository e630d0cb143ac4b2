/*
 * Contract for a user summary: id, name, avatar URL, identity code and labels. Labels can only be
 * read through it, because it declares no setter for them.
 */
package com.ralsavex.base.bean;

import androidx.annotation.Keep;

import com.ralsavex.storagelibrary.dao.LabInfo;

import java.util.List;

@Keep
public interface IUserBaseVo {
	long getUserId();
	String getUserName();
	String getUserIconUrl();
	int getUserIdentity();
	List<LabInfo> getUserLabels();

	void setUserId(long id);
	void setUserName(String name);
	void setUserIconUrl(String iconUrl);
	void setUserIdentity(int userIdentity);
}
