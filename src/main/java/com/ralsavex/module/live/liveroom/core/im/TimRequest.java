/*
 * Holds the app id, user id, user signature and group id that the login and join steps read;
 * instances come from the nested Builder, since the constructor is package-private.
 */
package com.ralsavex.module.live.liveroom.core.im;

public final class TimRequest {
	private int appId;
	private String uid;
	private String userSig;
	private String groupId;

	TimRequest(final Builder builder) {
		appId = builder.appId;
		uid = builder.uid;
		userSig = builder.userSig;
		groupId = builder.groupId;
	}

	public int getAppId() {
		return appId;
	}

	public String getUid() {
		return uid;
	}

	public String getUserSig() {
		return userSig;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * The Builder never sets this, so it starts at 0; only setRequestCount and
	 * decrementRequestCount change it, and only toString reads it here.
	 */
	private int requestCount;

	@Override
	public String toString() {
		// Prints appId, groupId and requestCount only.
		return "TimRequest{" +
				"appId=" + appId +
				",tGroupId='" + groupId +
				",requestCount=" + requestCount +
				'}';
	}

	public void setRequestCount(final int requestCount) {
		this.requestCount = requestCount;
	}

	public void decrementRequestCount() {
		this.requestCount--;
	}

	public static final class Builder {
		private int appId;
		private String userSig;
		private String uid;
		private String groupId;

		public Builder() {
		}

		public Builder appId(final int val) {
			appId = val;
			return this;
		}

		public Builder userSig(final String val) {
			userSig = val;
			return this;
		}

		public Builder uid(final String val) {
			uid = val;
			return this;
		}

		public Builder groupId(final String val) {
			groupId = val;
			return this;
		}

		public TimRequest build() {
			return new TimRequest(this);
		}
	}

}
