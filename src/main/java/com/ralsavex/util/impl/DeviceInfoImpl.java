/*
 * Reads device identifiers, hardware facts, screen metrics, network type and storage through
 * Android system services, caching identifiers in fields and in the temp preference store reached
 * through AppUtils. getUniqueId is the central path: it checks memory, then temp preferences, then
 * persistent preferences. Only when forced does it build a new ID, by hashing an OAID, Android ID
 * or fallback value together with build fields and the Wi-Fi and Bluetooth addresses. Many lookups
 * catch Throwable and fall back to empty strings, zeros or defaults. Screen size and network state
 * are re-queried on every call.
 */
package com.ralsavex.util.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ralsavex.module.oaid.OaidHelper;
import com.ralsavex.module.oaid.OaidHelper.OaidInfo;
import com.ralsavex.util.interf.DeviceInfoApi;
import com.ralsavex.util.interf.NetState;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

@SuppressLint("MissingPermission")
final class DeviceInfoImpl implements DeviceInfoApi {

	/**
	 * Preference keys under which the IMEI and IMSI values read from TelephonyManager are stored
	 * in temp preferences.
	 */
	private final String imeiKey = "android_util_get_imei";
	private final String imsiKey = "android_util_get_imsi";
	private String imei;
	private String imsi;
	private String androidId;
	/**
	 * In-memory unique ID; it starts empty and is filled from preferences or from
	 * generateUniqueId.
	 */
	private String uniqueId = "";
	private String cachedUniqueId = "";
	/**
	 * cachedOaid mirrors the temp preference key RALSAVEX_UNIQUE_ID_Q_OAID, while oaid is set by
	 * getOrCreateId and getOaid.
	 */
	private String cachedOaid = "";
	/**
	 * Prefix for the fallback identifier that getUniqueId returns, joined with the Android ID,
	 * when no unique ID exists and generation is not forced.
	 */
	private final  String notGetImeiPrefix = "not_get_imei";
	private String oaid = "";

	/**
	 * 获取IMEI
	 * @return deviceId(IMEI)
	 */
	@Override
	public String getImei() {
		// Lookup order is memory, then temp preferences, then TelephonyManager; a value read from
		// the service is written back to preferences.
		if (!TextUtils.isEmpty(imei)) {
			return imei;
		}

		imei = AppUtils.getTempPreferences().getString(imeiKey, "");
		if (!AppUtils.getCommonHelper().equalsWithCase(imei, false)) {
			return imei;
		}

		try {
			TelephonyManager tm = (TelephonyManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			AppUtils.getTempPreferences().setString(imeiKey, imei);
		} catch (Throwable t) {
			// On any failure (for example a missing phone-state permission) an empty string is
			// returned, and the field keeps what preferences held, so the next call retries the
			// service.
			return "";
		}
		return imei;
	}

	/**
	 * 获取IMSI
	 * @return subscriberId(IMSI)
	 */
	@Override
	public String getImsi() {
		if (!TextUtils.isEmpty(imsi)) {
			return imsi;
		}

		imsi = AppUtils.getTempPreferences().getString(imsiKey, "");
		if (!AppUtils.getCommonHelper().equalsWithCase(imsi, false)) {
			return imsi;
		}
		try {
			TelephonyManager tm = (TelephonyManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			AppUtils.getTempPreferences().setString(imsiKey, imsi);
		} catch (Exception throwable) {
			return "";
		}
		return imsi;
	}

	/**
	 * 获取设备标识
	 * @return 设备标识
	 */
	@Override
	public String getDeviceId() {
		// Calls without forcing, so it may return the prefixed Android ID instead of generating
		// and storing a new ID.
		return getUniqueId(false);
	}

	/**
	 * {@inheritDoc}
	 * @param forceAtLeastOnce 是否需要尝试生成至少一个值，如果无，系统会生成兜底ID
	 */
	@Override
	public String getUniqueId(boolean forceAtLeastOnce) {
		if (!AppUtils.getCommonHelper().equalsWithCase(uniqueId, false)) {
			return uniqueId;
		}

		// Temp preferences win over persistent ones when both hold the key.
		if (AppUtils.getTempPreferences().hasKey("RALSAVEX_UNIQUE_ID")) {
			uniqueId = AppUtils.getTempPreferences().getString("RALSAVEX_UNIQUE_ID", "");

		} else if (AppUtils.getPersistentPreferences().hasKey("RALSAVEX_UNIQUE_ID")) {
			uniqueId = AppUtils.getPersistentPreferences().getString("RALSAVEX_UNIQUE_ID", "");
			// A value found only in persistent preferences is copied to temp preferences, so later
			// lookups stop at the first branch.
			AppUtils.getTempPreferences().setString("RALSAVEX_UNIQUE_ID", uniqueId);
		}

		if (AppUtils.getCommonHelper().equalsWithCase(uniqueId, false)) {
			if (forceAtLeastOnce) {
				// A generated ID is written only to temp preferences, never to persistent ones.
				uniqueId =  generateUniqueId();
				if (!AppUtils.getCommonHelper().equalsWithCase(uniqueId, false)) {
					AppUtils.getTempPreferences().setString("RALSAVEX_UNIQUE_ID", uniqueId);
				}
			} else {
				// This fallback is not stored in uniqueId, so each unforced call checks both
				// preference stores again.
				return notGetImeiPrefix + getAndroidId();
			}

		}

		return uniqueId;
	}

	private String generateUniqueId() {
		// The parts are joined with "_"; a null part becomes the text "null" through string
		// concatenation, so missing addresses still give a stable input.
		return md5(getOrCreateId() + "_" + getBuildInfo() + "_" + getWifiMacAddress() + "_" + getBluetoothAddress());
	}

	private String getOrCreateId() {
		// 优先获取oaid
		String finalId = getCachedOaid();
		if (!TextUtils.isEmpty(finalId)) {
			Log.d("wahaha", "3 a a");
			return finalId;
		}
		OaidInfo oaidInfo = OaidHelper.requestOaid(AppUtils.getApplicationProvider().getApplicationContext());
		if (oaidInfo != null) {
			String tmpId = oaidInfo.getOAID();
			if (!TextUtils.isEmpty(tmpId)) {
				AppUtils.getTempPreferences().setString("RALSAVEX_UNIQUE_ID_Q_OAID", tmpId);
				cachedOaid = tmpId;
				oaid = tmpId;
				Log.d("wahaha", "3 a b");
				return tmpId;
			}
		}
		// 获取androidId
		String androidId = getAndroidIdOrUuid();
		if (!TextUtils.isEmpty(androidId)) {
			Log.d("wahaha", "3 a c");
			return androidId;
		}
		// 获取时间
		finalId = System.currentTimeMillis() + "-"
				+ SystemClock.elapsedRealtime() // 从系统的启动时间开始计数，包括休眠时间
				+ "-" + AppUtils.getDisplayHelper().clamp(0, 999);
		Log.d("wahaha", "3 a d");
		return finalId;
	}

	private String getAndroidIdOrUuid() {
		String androidId = getAndroidId();
		// An empty Android ID, or this one listed value, is replaced by a fresh random UUID; the
		// UUID is not stored, so it differs on each call.
		if (TextUtils.isEmpty(androidId)
				|| "9774d56d682e549c".equals(androidId)) {
			androidId = UUID.randomUUID().toString();
		}
		return androidId;
	}

	private String getBuildInfo() {
		// The build fields are joined with "-" and feed the hash in generateUniqueId.
		return Build.BOARD + "-" + Build.BRAND + "-" + Build.CPU_ABI + "-"
				+ Build.DEVICE + "-" + Build.ID + "-"
				+ Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.PRODUCT;
	}

	@Override
	public String getOaid() {
		// A fresh OAID is requested only when the held value passes the helper's containsText(…,
		// false) check, and adopted only if the new value fails that check. Otherwise the held
		// value is returned; it starts empty.
		if (AppUtils.getCommonHelper().containsText(oaid, false)) {
			OaidInfo oaidInfo = OaidHelper.requestOaid(AppUtils.getApplicationProvider().getApplicationContext());
			if (oaidInfo != null
					&& !AppUtils.getCommonHelper().containsText(oaidInfo.getOAID(), false)) {
				oaid = oaidInfo.getOAID();
			}
		}
		return oaid;
	}

	@Override
	public String getCachedOaid() {
		// The value is loaded lazily from temp preferences; while the stored value is empty, every
		// call reads the preference again.
		if (TextUtils.isEmpty(cachedOaid)) {
			cachedOaid = AppUtils.getTempPreferences().getString("RALSAVEX_UNIQUE_ID_Q_OAID", "");
		}
		return cachedOaid;
	}

	private String md5(String string) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (digest != null) {
			// Each digest byte becomes two uppercase hex digits, padded with a leading zero when
			// it is 0xF or less, so byte 0x0A gives "0A".
			digest.update(string.getBytes(), 0, string.length());
			byte[] arrays = digest.digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : arrays) {
				int number = b & 0xff;
				if (number <= 0xF) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(number));
			}
			string = sb.toString().toUpperCase();
			if (string.length() > 64) {
				return string.substring(0, 64);
			}
			return string;
		}
		// Returns null when the MD5 algorithm is unavailable, so generateUniqueId can return null.
		return null;
	}

	/**
	 * 获取AndroidID
	 */
	@Nullable
	@Override
	public synchronized String getAndroidId() {
		// The method is synchronized so concurrent first calls share one lookup; an empty result
		// from a failed read is not kept, so later calls try again.
		if (TextUtils.isEmpty(androidId)) {
			String aId = "";
			try {
				aId = Settings.System.getString(AppUtils.getApplicationProvider().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			androidId = aId;
		}
		return androidId;
	}

	/**
	 * 获取wifi mac地址
	 */
	@Nullable
	public String getWifiMacAddress() {
		String macAddress = "";
		try {
			WifiManager wifiMan = (WifiManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiMan != null) {
				WifiInfo wifiInfo = wifiMan.getConnectionInfo();
				// A null connection info throws here; the catch turns that into the empty default.
				macAddress = wifiInfo.getMacAddress();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return macAddress;
	}

	/**
	 * 获取蓝牙mac地址
	 */
	@Nullable
	public String getBluetoothAddress() {
		String btAddress = "";
		try {
			BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
			if (bta != null) {
				btAddress = bta.getAddress();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return btAddress;
	}

	/**
	 * 获取底部导航高度
	 */
	public int getNavigationBarHeight() {
		// Looks up the platform dimension resource by name; an id of 0 means the resource is
		// absent, and the method then returns 0.
		int id = AppUtils.getApplicationProvider().getApplicationContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (id > 0) {
			return AppUtils.getApplicationProvider().getApplicationContext().getResources().getDimensionPixelSize(id);
		} else {
			return 0;
		}
	}

	/**
	 * 获取sdk版本
	 */
	@Override
	public int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取手机型号
	 */
	@Override
	public String getModel() {
		return Build.MODEL;
	}

	/**
	 * 获取手机品牌
	 */
	@Override
	public String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 获取状态栏高度
	 */
	@Override
	public int getStatusBarHeight() {
		int id = AppUtils.getApplicationProvider().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return AppUtils.getApplicationProvider().getApplicationContext().getResources().getDimensionPixelSize(id);
		} else {
			// A missing resource gives -1 here, whereas getNavigationBarHeight returns 0 in the
			// same case.
			return -1;
		}
	}

	/**
	 * 获取屏幕尺寸
	 * @return x:width, y: height
	 */
	@Override
	public int[] getScreenSize() {
		// The result stays {0, 0} if the window service fails; if a failure comes after the width
		// is read, only the width is set.
		int[] result = new int[]{0, 0};
		try {
			WindowManager wm = (WindowManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			result[0] = display.getWidth();
			result[1] = display.getHeight();
			// On Xiaomi or Redmi devices at API 17 or above, a non-zero force_fsg_nav_bar global
			// setting adds the navigation bar height: 2160 + 130 gives 2290.
			if (Build.VERSION.SDK_INT >= 17 && ("xiaomi".equalsIgnoreCase(getBrand()) || "redmi".equalsIgnoreCase(getBrand()))) {
				int fullScreenGesture = android.provider.Settings.Global.getInt(AppUtils.getApplicationProvider().getApplicationContext().getContentResolver(), "force_fsg_nav_bar", 0);
				if (0 != fullScreenGesture) {
					result[1] = result[1] + getNavigationBarHeight(); //真实高度 = 需要绘制的高度 + 导航栏高度
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取设备屏幕宽度
	 */
	@Override
	public int getScreenWidth() {
		return getScreenSize()[0];
	}

	/**
	 * 获取设备屏幕高度
	 */
	@Override
	public int getScreenHeight() {
		return getScreenSize()[1];
	}

	/**
	 * 获取网络状态
	 * @see NetState
	 */
	@Override
	public NetState getNetState() {
		NetState netState = NetState.NET_UNKNOWN;

		NetworkInfo networkInfo = null;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// A null info, including one left null by a service failure, counts as NET_NO. NET_UNKNOWN
		// remains for network types other than Wi-Fi and mobile, and for mobile subtypes not
		// listed below.
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			netState = NetState.NET_NO;
		} else {
			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				netState = NetState.NET_WIFI;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				switch (networkInfo.getSubtype()) {
					//2G
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_GSM:
						netState = NetState.NET_2G;
						break;

					//3G
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
						netState = NetState.NET_3G;
						break;

					//4G
					case TelephonyManager.NETWORK_TYPE_LTE:
					case 18:
					case 19:
						netState = NetState.NET_4G;
						break;
					// 5G
					case 20:
						netState = NetState.NET_5G;
						break;
					default:
						//其他情况留给未知
						break;
				}
			}
		}
		return netState;

	}

	/**
	 * 当前网络是WIFI
	 */
	@Override
	public boolean isWifiConnected() {
		return getNetState() == NetState.NET_WIFI;
	}

	/**
	 * 网络已连接
	 */
	@Override
	public boolean isNetworkAvailable() {
		// NET_UNKNOWN also counts as available; only NET_NO returns false.
		return getNetState() != NetState.NET_NO;
	}

	/**
	 * 获取设备剩余存储
	 */
	@Override
	public long getAvailableStorage() {
		File base = Environment.getDataDirectory();
		StatFs stat = new StatFs(base.getPath());
		long size;
		long availableBlocks;
		// API 18 and above use the long getters. Free bytes are block size times available blocks:
		// 4096 × 1,000,000 gives 4,096,000,000.
		if (Build.VERSION.SDK_INT >= 18) {
			size = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			size = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}
		return size * availableBlocks;
	}

	/**
	 * 当前页面是否存在刘海（DisplayCutout）
	 */
	@Override
	public boolean hasDisplayCutout() {
		boolean finalResult = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				// Needs a top activity whose decor view is attached. Null root insets give false,
				// and any exception is caught and also gives false.
				WindowInsets windowInsets = AppUtils.getApplicationProvider().getTopActivity().getWindow().getDecorView().getRootWindowInsets();
				if (windowInsets != null) {
					DisplayCutout displayCutout = windowInsets.getDisplayCutout();
					if (displayCutout != null) {
						List<Rect> boundingRects = displayCutout.getBoundingRects();
						if (boundingRects != null && boundingRects.size() > 0) {
							finalResult = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return finalResult;
	}
}
