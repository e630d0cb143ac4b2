/*
 * Stores a device identifier AES-encrypted in the app's files directory, mirrors it into temporary
 * preferences, and caches a device key from the display provider. initDeviceId does the file step
 * only on its first call, then loads the key; getUniqueId reads preferences rather than the file.
 */
package com.ralsavex.yige.common.util;

import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class DeviceIdManager {

    private static String deviceKey = "";

    /**
     * Cleared after the first pass, so later initDeviceId calls only reload the key.
     */
    private static boolean firstCheck = true;


    private static String cachedUniqueId = "";

    public static void initDeviceId() {
        ensureSecureId();
        loadDeviceKey();
    }

    private static void ensureSecureId() {
        if (firstCheck) {
            String securePath = "zzyigeid.secure";
            String secureId = readSecureFile(securePath);
            if (TextUtils.isEmpty(secureId)) {
                // With no readable ID, a new one from the display provider is encrypted to the
                // file, and the cache and preferences are left untouched on this pass.
                secureId = AppUtils.getDisplayProvider().getDeviceId(true);
                writeSecureFile(secureId, securePath);
            } else {
                // An ID equal to the cached one writes nothing; otherwise the cache and the
                // temporary preference are both updated.
                synchronized ("lock") {
                    if (!secureId.equals(cachedUniqueId)) {
                        cachedUniqueId = secureId;
                        AppUtils.getTempPreferences().setString("RALSAVEX_UNIQUE_ID", secureId);
                    }
                }
            }
            firstCheck = false;
        }
    }

    private static void loadDeviceKey() {
        deviceKey = AppUtils.getDisplayProvider().getDeviceKey();
    }

    public static String getUniqueId() {
        // Temporary preferences win; null or empty falls back to persistent preferences, else an
        // empty string is returned.
        String id = AppUtils.getTempPreferences().getString("RALSAVEX_UNIQUE_ID", "");
        if (id == null || id.isEmpty()) {
            id = AppUtils.getPersistentPreferences().getString("RALSAVEX_UNIQUE_ID", "");
        }
        return id;
    }

    public static String getDeviceKey() {
        return deviceKey;
    }

    /**
     * Returns an empty string for a missing directory or file, an empty decryption, or any
     * Throwable.
     */
    private static String readSecureFile(String path) {
        File fileDir = ContextHolder.getContext().getFilesDir();
        if (fileDir == null || !fileDir.exists()) {
            return "";
        }
        File file = new File(fileDir, path);
        if (!file.exists() || !file.isFile()) {
            return "";
        }
        try {
            byte[] data = AppUtils.getDeviceProvider().readBytes(file);
            String body = new String(data, StandardCharsets.UTF_8);
            String result = AesCipher.decrypt(body, "zzyigeid.secure");
            if (!TextUtils.isEmpty(result)) {
                ZLog.debugFormat("read device id:%s", result);
                return result;
            }
        } catch (Throwable e) {
            ZLog.warnThrowable("read device id error", e);
        }
        return "";
    }

    public static void writeSecureFile(String id, String path) {
        File fileDir = ContextHolder.getContext().getFilesDir();
        if (fileDir == null || !fileDir.exists()) {
            return;
        }
        File file = new File(fileDir, path);
        try {
            // The file name doubles as the cipher key argument here and in readSecureFile, so both
            // must change together; an empty cipher result skips the write.
            String body = AesCipher.encrypt(id, "zzyigeid.secure");
            if (!TextUtils.isEmpty(body)) {
                byte[] data = body.getBytes(StandardCharsets.UTF_8);
                AppUtils.getDeviceProvider().writeBytes(file, data, false);
                ZLog.debugFormat("write device id:%s", id);
            }
        } catch (Throwable e) {
            ZLog.warnThrowable("write device id error", e);
        }
    }

}
