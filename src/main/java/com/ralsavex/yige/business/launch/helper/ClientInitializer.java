/*
 * Reports the device's client details to the server once per call to sync. The request holds the
 * OS version, several device identifiers, the free disk space and a locally generated unique ID.
 * The unique ID is built once from the Android ID, the device ID and the Wi‑Fi MAC address, hashed
 * with MD5 and cached in persistent preferences. Later calls read that cached value back. The
 * response callbacks take no action, so a failed upload is not retried.
 */
package com.ralsavex.yige.business.launch.helper;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.business.launch.request.ClientInitRequest;
import com.ralsavex.yige.business.launch.vo.ClientInitResp;

import java.security.MessageDigest;
import java.text.DecimalFormat;

public class ClientInitializer {

    /**
     * 上传用户客户端信息
     */
    public static void sync() {
        // Converted below by dividing by 1024*1024 and formatting with at most one decimal place,
        // so 1,572,864 becomes "1.5". A zero or negative value is sent as "0".
        final long MBdiskSize = AppUtils.getDisplayProvider().getAvailableDiskSize();

        RequestBuilder.create()
                .createHandler(ClientInitRequest.class)
                .setParams(ClientInitRequest.Params.create()
                        // 1.系统版本号
                        .setOsVersion(String.valueOf(Build.VERSION.SDK_INT))
                        .setDeviceToken(AppUtils.getDisplayProvider().getDeviceId())
                        .setImei(AppUtils.getDisplayProvider().getImei())
                        .setUniqueid(generateUniqueId())
                        .setAndroidId(AppUtils.getDisplayProvider().getAndroidId())
                        .setOaid(AppUtils.getDisplayProvider().getOaid())
                        .setOaidRaw(AppUtils.getDisplayProvider().getOaidRaw())
                        // 2.系统剩余空间
                        .setDiskSize(MBdiskSize > 0 ? new DecimalFormat("#####0.#").format((double) MBdiskSize / (1024 * 1024)) : "0")
                )
                .send(null, new IReqWithEntityCaller<ClientInitResp>() {
                    @Override
                    public void onSuccess(@Nullable ClientInitResp output, ReqInfo reqInfo) {
                        // Success is forwarded to onInitResponse, which is empty, so the parsed
                        // response is not used.
                        onInitResponse(output, reqInfo);
                    }

                    public void onInitResponse(@Nullable ClientInitResp output, ReqInfo reqInfo) {
                    }

                    // Errors and server-side failures are both ignored here.
                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                    }
                });
    }

    /**
     * 由android_id、设备号和mac地址加盐取MD5生成唯一标识，并缓存起来
     */
    @SuppressLint("MissingPermission")
    private static String generateUniqueId() {
        final String KEY_UNIQUE_ID = "wubaganji_uniqueid";
        // Returns the cached ID whenever one exists, so the hash below is computed only while the
        // cache is empty.
        String uniqueId = AppUtils.getPersistentPreferences().getString(KEY_UNIQUE_ID, "");
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }

        // Each identifier is read in its own try block, so a missing service or a refused
        // permission leaves only that part as an empty string.
        String androidId = "";
        try {
            ContentResolver cr = AppUtils.getApplicationProvider().getContext().getContentResolver();
            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }

        String wifiMac = "";
        try {
            WifiManager wm = (WifiManager) AppUtils.getApplicationProvider().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiMac = wm.getConnectionInfo().getMacAddress();
        } catch (Exception ignored) {
        }

        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppUtils.getApplicationProvider().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception ignored) {
        }

        try {
            // Null sources are mapped to "" so that the concatenation never inserts the text
            // "null".
            if (null == androidId) {
                androidId = "";
            }
            if (null == wifiMac) {
                wifiMac = "";
            }
            if (null == deviceId) {
                deviceId = "";
            }
            // The three parts are joined in a fixed order with a constant suffix, so the same
            // device inputs always give the same hash.
            String temp = androidId + deviceId + wifiMac + "exampleco";
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bt = md.digest(temp.getBytes("UTF-8"));
            // Each digest byte is masked to 0 to 255 and written as two hex digits, with a leading
            // zero padded below 0x10. For example, byte -1 becomes "ff" and byte 5 becomes "05",
            // so the 16-byte MD5 gives 32 characters.
            StringBuilder uuidSb = new StringBuilder(bt.length * 2);
            for (byte b : bt) {
                int i = b & 0xff;
                if (i < 0x10) {
                    uuidSb.append("0");
                }
                uuidSb.append(Integer.toHexString(i));
            }
            uniqueId = uuidSb.toString();
        } catch (Exception ignored) {
        }

        // If hashing threw, uniqueId still holds the empty value read earlier, and that is what
        // gets stored. An empty cache is not returned early, so the next call tries again.
        AppUtils.getPersistentPreferences().setString(KEY_UNIQUE_ID, uniqueId);
        return uniqueId;
    }
}
