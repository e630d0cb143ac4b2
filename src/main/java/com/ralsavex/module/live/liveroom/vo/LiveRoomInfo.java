/*
 * Holds the state of one live room as deserialized by Gson, with name and anchorUid mapped to
 * roomName and merchantUid, and derives display values from it. Several getters turn raw string
 * codes into flags or resize image paths through ImageUtils. getSmallCoverUrl and getPortrait
 * store their result back into a public field. The object can be passed as a Parcelable or
 * shallow-copied with clone(), and both string forms mask userSig.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 直播间数据
 */
@Keep
public class LiveRoomInfo implements Parcelable, Cloneable {

	/**
	 * Parceled as an int; the default 0 means switching rooms by scrolling is allowed.
	 */
	private int allowScroll;

	/**
	 * 鉴定服务
	 */
	public AppraisalServiceBean appraisalService;

	/**
	 * 直播间活动
	 */
	public LiveActivityInfo liveActivity;

	/**
	 * 直播间红包
	 */
	public LiveRedPacket liveRedPacket;

	/**
	 * 右侧入口
	 */
	public List<LiveHelperEntranceInfo> rightEntrance;

	/**
	 * 直播间状态
	 */
	public String status;

	/**
	 * 直播业务类型
	 */
	public String liveBusiType;

	/**
	 * 直播类型
	 */
	public String liveType;

	/**
	 * 用户昵称
	 */
	public String nickName;

	/**
	 * 用户头像
	 */
	public String photo;

	/**
	 * 用户头像完整path
	 */
	public String photoUrl;

	/**
	 * 直播分类
	 */
	public String cateId;

	/**
	 * 直播类型
	 */
	public String type;

	/**
	 * 直播地址
	 */
	public String url;
	public String rotation;
	/**
	 * 业务角色
	 * 1  身份角色是助理
	 */
	public String actualRole;
	/**
	 * 添加商品的url
	 */
	public String sendProductUrl;
	public String sendOrderUrl;


	/**
	 * 直播间封面图
	 */
	public String cover;

	public String smallCover;

	/**
	 * 直播开始时间
	 */
	public String startTime;

	/**
	 * 直播间名称
	 */
	@SerializedName("name")
	public String roomName;

	/**
	 * 直播间id
	 */
	public String roomId;

	/**
	 * 腾讯云直播房间id
	 */
	public String tencentRoomId;

	/**
	 * 直播结束地址
	 */
	public String liveEndUrl;

	/**
	 * 腾讯app id
	 */
	public int appId;

	public String userSig;

	/**
	 * 主播uid
	 */
	@SerializedName("anchorUid")
	public String merchantUid;

	/**
	 * 主播类型为1为源头 , 为0为普通 
	 */
	public String source;

	/**
	 * 城市code
	 */
	private String city;

	/**
	 * 城市名
	 */
	private String cityName;

	/**
	 * 区code
	 */
	private String area;

	/**
	 * 区名
	 */
	private String areaName;
	/**
	 * 观看总人数
	 */
	private String userCount;

	/**
	 * 主播主页
	 */
	public String anchorHomeUrl;

	/**
	 * IM登录uid
	 */
	public String imLoginUid;

	/**
	 * 用户标签
	 */
	public LabelModelVo labelPosition;
	/**
	 * 主播专栏模块-背景
	 */
	private String shopShowBackGround;

	/**
	 * 主播专栏模块-王冠
	 */
	private String shopShowCrownImg;
	public Appraisal appraisal;

	/**
	 * 主播榜单topid
	 */
	public String topid;

	//商家信息
	public LiveViewUserInfo liveViewUser;

	//服务标签
	private List<LiveLabelInfo> serviceLables;

	/**
	 * Appraisal details, parceled as a nested Parcelable of LiveRoomInfo.
	 */
	@Keep
	public static class Appraisal implements Parcelable, Cloneable{
		/**
		 * 鉴定标签
		 */
		public String identifyLabel;

		/**
		 * 鉴定标签id
		 */
		public String identifyLabelId;

		/**
		 * 鉴定标题
		 */
		public String identifyTitle;
		/**
		 * 昵称
		 */
		public String nickName;

		public Appraisal() {
		}

		/**
		 * The field order here must match the Parcel constructor below.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.identifyLabel);
			dest.writeString(this.identifyLabelId);
			dest.writeString(this.identifyTitle);
			dest.writeString(this.nickName);
		}

		protected Appraisal(Parcel in) {
			this.identifyLabel = in.readString();
			this.identifyLabelId = in.readString();
			this.identifyTitle = in.readString();
			this.nickName = in.readString();
		}

		public static final Creator<Appraisal> CREATOR = new Creator<Appraisal>() {
			@Override
			public Appraisal createFromParcel(Parcel source) {
				return new Appraisal(source);
			}

			@Override
			public Appraisal[] newArray(int size) {
				return new Appraisal[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}
	}

	/**
	 * Only liveBusiType "9" disables common links; any other value, null included, enables them.
	 */
	public boolean isSupportCommonLink() {
		if ("9".equals(liveBusiType)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Status "4" marks a closed room; null or any other value counts as open.
	 */
	public boolean isLiveClose() {
		return "4".equals(status);
	}

	public ButtonStyle getFollowBtn() {
		return followBtn;
	}

	private ButtonStyle followBtn;

	/**
	 * Resized with size 0 on each call; unlike getSmallCoverUrl, nothing is cached.
	 */
	public String getShopShowBackGround() {
		return ImageUtils.resizeUrlDefault(shopShowBackGround, 0);
	}

	public String getShopShowCrownImg() {
		return ImageUtils.resizeUrlDefault(shopShowCrownImg, 0);
	}

	public List<LiveLabelInfo> getServiceLables() {
		return serviceLables;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * 业务角色是否为助理
	 * @return boolean
	 */
	public boolean isAssistant() {
		return "1".equals(actualRole);
	}

	/**
	 * This order must stay in step with the Parcel constructor, one read per write, with appId and
	 * allowScroll written as ints and liveViewUser and appraisal as nested Parcelables.
	 * appraisalService, liveActivity, liveRedPacket, rightEntrance, labelPosition, serviceLables
	 * and followBtn are not written, so they are null on the receiving side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.status);
		dest.writeString(this.liveBusiType);
		dest.writeString(this.liveType);
		dest.writeString(this.nickName);
		dest.writeString(this.photo);
		dest.writeString(this.photoUrl);
		dest.writeString(this.cateId);
		dest.writeString(this.type);
		dest.writeString(this.url);
		dest.writeString(this.rotation);
		dest.writeString(this.actualRole);
		dest.writeString(this.sendProductUrl);
		dest.writeString(this.sendOrderUrl);
		dest.writeString(this.cover);
		dest.writeString(this.smallCover);
		dest.writeString(this.startTime);
		dest.writeString(this.roomName);
		dest.writeString(this.roomId);
		dest.writeString(this.tencentRoomId);
		dest.writeString(this.liveEndUrl);
		dest.writeInt(this.appId);
		dest.writeString(this.userSig);
		dest.writeString(this.merchantUid);
		dest.writeString(this.source);
		dest.writeString(this.city);
		dest.writeString(this.cityName);
		dest.writeString(this.area);
		dest.writeString(this.areaName);
		dest.writeString(this.userCount);
		dest.writeString(this.anchorHomeUrl);
		dest.writeString(this.shopShowBackGround);
		dest.writeString(this.shopShowCrownImg);
		dest.writeString(this.topid);
		dest.writeParcelable(this.liveViewUser, flags);
		dest.writeInt(this.allowScroll);
		dest.writeParcelable(this.appraisal, flags);
		dest.writeString(this.imLoginUid);
	}

	public LiveRoomInfo() {
	}

	/**
	 * Reads the fields in exactly the write order; nested objects are restored with their own
	 * class loaders.
	 */
	protected LiveRoomInfo(Parcel in) {
		this.status = in.readString();
		this.liveBusiType = in.readString();
		this.liveType = in.readString();
		this.nickName = in.readString();
		this.photo = in.readString();
		this.photoUrl = in.readString();
		this.cateId = in.readString();
		this.type = in.readString();
		this.url = in.readString();
		this.rotation = in.readString();
		this.actualRole = in.readString();
		this.sendProductUrl = in.readString();
		this.sendOrderUrl = in.readString();
		this.cover = in.readString();
		this.smallCover = in.readString();
		this.startTime = in.readString();
		this.roomName = in.readString();
		this.roomId = in.readString();
		this.tencentRoomId = in.readString();
		this.liveEndUrl = in.readString();
		this.appId = in.readInt();
		this.userSig = in.readString();
		this.merchantUid = in.readString();
		this.source = in.readString();
		this.city = in.readString();
		this.cityName = in.readString();
		this.area = in.readString();
		this.areaName = in.readString();
		this.userCount = in.readString();
		this.anchorHomeUrl = in.readString();
		this.shopShowBackGround = in.readString();
		this.shopShowCrownImg = in.readString();
		this.topid = in.readString();
		this.liveViewUser = in.readParcelable(LiveViewUserInfo.class.getClassLoader());
		this.allowScroll = in.readInt();
		this.appraisal = in.readParcelable(Appraisal.class.getClassLoader());
		this.imLoginUid = in.readString();
	}

	/**
	 * Parses userCount with the app's number parser on every call; the string itself is kept
	 * unchanged.
	 */
	public int getUserCount() {
		return AppUtils.getNumberParser().parseInt(userCount);
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	/**
	 * Appends the viewer suffix to the raw string, so "120" becomes "120观看"; returns null when the
	 * count is empty.
	 */
	public String getUserCountText() {
		if (!TextUtils.isEmpty(userCount)) {
			return userCount + "观看";
		}
		return null;
	}

	/**
	 * Values starting with "res" pass through unchanged; others are resized to the current screen
	 * width on every call.
	 */
	public String getCoverUrl() {
		if (!TextUtils.isEmpty(cover) && cover.startsWith("res")) {
			return cover;
		} else {
			return ImageUtils.resizeUrlDefault(cover, AppUtils.getDisplayProvider().getScreenWidth());
		}
	}

	/**
	 * When smallCover is null, it is derived from cover at size 600 and stored back. A smallCover
	 * that came from the server therefore wins, and the derived value is also written to the
	 * parcel.
	 */
	public String getSmallCoverUrl() {
		if (smallCover == null) {
			smallCover = ImageUtils.resizeUrlDefault(cover, 600);
		}
		return smallCover;
	}

	/**
	 * Joins city and district names: with both present the result is "A | B", with only one it is
	 * that one, and with neither it is "". When showSource is true and source is "1", a non-empty
	 * result gets "(源头)" appended, as in "A | B(源头)"; an empty result never gets the suffix.
	 */
	public String getUserArea(boolean showSource) {
		String userArea = "";
		if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(areaName)) {
			userArea = cityName + " | " + areaName;
		} else if (TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(areaName)) {
			userArea = areaName;
		} else if (!TextUtils.isEmpty(cityName) && TextUtils.isEmpty(areaName)) {
			userArea = cityName;
		}
		if (showSource && !TextUtils.isEmpty(userArea)) {
			if ("1".equals(source)) {
				userArea = userArea + "(源头)";
			}
		}
		return userArea;
	}

	/**
	 * Follows the same source suffix rule as getUserArea, but uses cityName alone and has no flag
	 * to turn the suffix off.
	 */
	public String getCityNameWithSource() {
		String userArea = "";
		if (!TextUtils.isEmpty(cityName)) {
			userArea = cityName;
		}
		if (!TextUtils.isEmpty(userArea)) {
			if ("1".equals(source)) {
				userArea = userArea + "(源头)";
			}
		}
		return userArea;
	}

	/**
	 * The thumbnail URL is built from photo once and stored in photoUrl; a non-null photoUrl from
	 * the server or the parcel is returned as is.
	 */
	public String getPortrait() {
		if (photoUrl == null) {
			photoUrl = ImageUtils.getThumbUrl(photo);
		}
		return photoUrl;
	}

	/**
	 * Makes a shallow copy with Object.clone, so lists and nested objects are shared with the
	 * original and changing them affects both; null is returned if clone throws.
	 */
	@Override
	public LiveRoomInfo clone() {
		LiveRoomInfo liveRoomInfo = null;
		try {
			liveRoomInfo = (LiveRoomInfo) super.clone();
		} catch (Exception e) {
		}
		return liveRoomInfo;
	}

	public static final Creator<LiveRoomInfo> CREATOR = new Creator<LiveRoomInfo>() {
		@Override
		public LiveRoomInfo createFromParcel(Parcel source) {
			return new LiveRoomInfo(source);
		}

		@Override
		public LiveRoomInfo[] newArray(int size) {
			return new LiveRoomInfo[size];
		}
	};

	/**
	 * userSig appears only as "***" when it is non-empty, and as an empty string otherwise.
	 */
	@Override
	public String toString() {
		return "LiveRoomInfo{"
				+ "nickName='" + nickName + '\''
				+ ", photo='" + photo + '\''
				+ ", cateId='" + cateId + '\''
				+ ", type='" + type + '\''
				+ ", url='" + url + '\''
				+ ", cover='" + cover + '\''
				+ ", startTime='" + startTime + '\''
				+ ", roomName='" + roomName + '\''
				+ ", roomId='" + roomId + '\''
				+ ", tencentRoomId='" + tencentRoomId + '\''
				+ ", appId=" + appId
				+ ", liveEndUrl=" + liveEndUrl
				+ ", userSig='" + (TextUtils.isEmpty(userSig) ? "" : "***") + '\''
				+ ", merchantUid='" + merchantUid + '\''
				+ ", city='" + city + '\''
				+ ", cityName='" + cityName + '\''
				+ ", area='" + area + '\''
				+ ", areaName='" + areaName + '\''
				+ ", userCount='" + userCount + '\''
				+ ", labelPosition=" + labelPosition
				+ ", actualRole=" + actualRole
				+ ", source=" + source
				+ '}';
	}

	/**
	 * Null-safe short form that keeps only the connection fields and masks userSig the same way
	 * toString does.
	 */
	public static String toSimpleString(LiveRoomInfo value) {
		if (null == value) {
			return "LiveRoomInfo = null";
		}

		return "LiveRoomInfo{"
				+ ", url='" + value.url + '\''
				+ ", roomId='" + value.roomId + '\''
				+ ", tencentRoomId='" + value.tencentRoomId + '\''
				+ ", appId=" + value.appId
				+ ", userSig='" + (TextUtils.isEmpty(value.userSig) ? "" : "***") + '\''
				+ ", actualRole='" + value.actualRole + '\''
				+ '}';
	}

	/**
	 * 是否允许滑动切换直播间
	 * 0允许
	 */
	public boolean isAllowScroll() {
		return allowScroll == 0;
	}
}
