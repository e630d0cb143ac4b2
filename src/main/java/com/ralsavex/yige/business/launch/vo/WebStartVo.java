/*
 * Carries the data of a link that opened the app: the passed-through Uri, an open type, an id, a
 * login flag, a channel, an entry app id and a public metric field. MainActivity gets it from
 * WebStartHandler.parseWebStartVo and only checks whether it is null. The string constants are
 * fixed values kept alongside the fields.
 */
package com.ralsavex.yige.business.launch.vo;

import android.net.Uri;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class WebStartVo implements Serializable {
	/**
	 * A fixed id keeps Java serialisation stable when fields are added. Changing it makes older
	 * serialised copies unreadable.
	 */
	private static final long serialVersionUID = -9024767091703729584L;

	/**
	 * 透传链接内容
	 */
	private Uri uri;

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	/**
	 * 打开应用时访问正确逻辑
	 */
	private String openType;

	/**
	 * 打开应用访问参数
	 */
	private String id;

	/**
	 * 跳转web携带的登录信息
	 */
	private String isLogin;

	/**
	 * 消息渠道
	 */
	private String channel = "";

	/**
	 * 入口appId
	 */
	private String launchAppID;

	/**
	 * 需要登录标志
	 */
	public static final String NEED_LOGIN = "1";

	public static final String HOME = "home";

	public static final String MYSELL = "mysell";

	public static final String MYBUY = "mybuy";

	public static final String MESSAGECENTER = "messagecenter";

	public static final String GETLOGINMSG = "loginMsg";

	public static final String PERSON = "person";

	public static final String DETAIL = "detail";

	public static final String CHAT = "chat";

	public static final String PUBLISH = "publish";

	public static final String MYREDPACKET = "myredpacket";

	/**
	 * 群主页
	 */
	public static final String COTERIEHOME = "grouphome";

	/**
	 * 群管理页
	 */
	public static final String COTERIEMANAGE = "groupmanage";

	/**
	 * 群话题
	 */
	public static final String COTERIETOPIC = "grouptopic";

	/**
	 * 我发布的
	 */
	public static final String MYPUBLISH = "mypublish";

	/**
	 * 我的群组
	 */
	public static final String COTERIELIST = "grouplist";

	/**
	 * 我参与的群
	 */
	public static final String COTERIEPUBLISH = "grouppublish";

	public static final String VILLAGE = "village";

	/**
	 * 连接
	 */
	public static final String WEB = "web";

	public static final String ORDER = "order";

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public String getOpenType() {
		return openType;
	}

	public String getId() {
		return id;
	}

	public String getIsLogin() {
		return isLogin;
	}

	/**
	 * channel starts as an empty string, so this returns "" rather than null unless
	 * setChannel(null) was called.
	 */
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getLaunchAppID() {
		return launchAppID;
	}

	public void setLaunchAppID(String launchAppID) {
		this.launchAppID = launchAppID;
	}

	/**
	 * This field is public and has no accessors, unlike the others, so callers read and write it
	 * directly. As a non-transient field it is still serialised.
	 */
	public String metric;
}
