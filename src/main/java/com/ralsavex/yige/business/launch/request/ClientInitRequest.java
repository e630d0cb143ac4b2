/*
 * Defines a request whose response is parsed into ClientInitResp. url() joins EnvConfig.mainUrl
 * with a fixed path, and setParams turns a Params object into JSON and attaches it as the "arg"
 * parameter. Params is a chained builder of device fields.
 */
package com.ralsavex.yige.business.launch.request;

import androidx.annotation.Keep;

import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.business.launch.vo.ClientInitResp;
import com.ralsavex.yige.common.config.EnvConfig;

public class ClientInitRequest extends RequestLoader<ClientInitResp> {

	@Override
	public String url() {
		// EnvConfig.mainUrl is read on every call, so a changed environment changes the endpoint
		// without rebuilding the request.
		return EnvConfig.mainUrl + "/zzopen/tobtoollogic/getClientInitInfo";
	}

	public ClientInitRequest setParams(Params params) {
		// Adds nothing when the inherited entity or params is null, but still returns this so
		// calls can keep chaining.
		if (entity != null && params != null) {
			entity.addParam("arg", AppUtils.getFileProvider().toJson(params));
		}
		return this;
	}

	/**
	 * Field names become the JSON keys produced by toJson, so renaming a field changes what the
	 * server receives.
	 */
	@Keep
	public static class Params {
		String deviceToken;
		String osVersion;
		String imei;
		String uniqueid;
		String androidId;
		String oaid;
		String oaidRaw;
		String diskSize;

		public static Params create() {
			return new Params();
		}

		public Params setDeviceToken(String deviceToken) {
			this.deviceToken = deviceToken;
			return this;
		}

		public Params setOsVersion(String osVersion) {
			this.osVersion = osVersion;
			return this;
		}

		public Params setImei(String imei) {
			this.imei = imei;
			return this;
		}

		public Params setUniqueid(String uniqueid) {
			this.uniqueid = uniqueid;
			return this;
		}

		public Params setAndroidId(String androidId) {
			this.androidId = androidId;
			return this;
		}

		public Params setOaid(String oaid) {
			this.oaid = oaid;
			return this;
		}

		public Params setOaidRaw(String oaidRaw) {
			this.oaidRaw = oaidRaw;
			return this;
		}

		public Params setDiskSize(String diskSize) {
			this.diskSize = diskSize;
			return this;
		}
	}
}
