/*
 * Saves a config object as JSON in the app cache and reads one back. When a copy exists under a
 * fixed folder on external storage, the read uses that copy instead of the cached one. saveConfig
 * serializes the object through the file provider and passes the bytes to writeFile. loadConfig
 * tries the external path first, falls back to the cache, then deserializes. Both methods check
 * the shared static debugEnabled switch: while it is false nothing is written and every load
 * returns null.
 */
package com.ralsavex.yige.debug.env;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.config.EnvConfig;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Configs are stored as JSON. Reads prefer ralsavex/<name> on external storage and fall back to
 * the app cache; writes go only to the cache.
 */
public class ConfigFileStore {
    private static final String TAG = "SwitchServer";

    /**
     * Mutable at runtime and seeded from EnvConfig.DEBUG. While it is false, saveConfig writes
     * nothing and loadConfig returns null without touching any file.
     */
    public static boolean debugEnabled = EnvConfig.DEBUG;

    public static void saveConfig(Object object, String fileName) {
        if (debugEnabled) {
            final String logPath = AppUtils.getApplicationProvider().getCacheDirPath() + File.separator + fileName;
            String json = AppUtils.getFileProvider().toJson(object);
            // A null JSON result still goes through the write as an empty string, so any earlier
            // cached config is replaced.
            if (json == null) {
                json = "";
            }
            final File file = new File(logPath);
            writeFile(file, json.getBytes());
        }
    }

    /**
     * Returns true only when the whole string was written and flushed. Any exception is printed
     * and reported as false. Okio.sink(File) opens the file without append, so earlier content is
     * replaced rather than extended.
     */
    private static boolean writeFile(File file, byte[] bytes) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            AppUtils.getDeviceProvider().createFile(file);
        }
        BufferedSink bs = null;
        try {
            bs =  Okio.buffer(Okio.sink(file));
            bs.writeUtf8(new String(bytes, "utf-8"));
            bs.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing runs on every path, including after a failed write. A failure while closing
            // is only printed and does not change the result.
            try {
                if (bs != null) {
                    bs.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 查找在外部存储是否有指定名字文件
     * @param fileName 文件名
     * @return 文件路径，不存在时返回 null
     */
    public static String findConfigFile(String fileName) {
        String storagePath = Environment.getExternalStorageDirectory() + File.separator + "ralsavex" + File.separator + fileName;
        File f = new File(storagePath);
        // Only existence is checked, so the path is returned even if it names a directory.
        if (!f.exists()) {
            return null;
        }
        return storagePath;
    }

    public static <T> T loadConfig(String fileName, Class<T> resultType) {
        if (!debugEnabled) {
            return null;
        }

        String storagePath = Environment.getExternalStorageDirectory() + File.separator + "ralsavex" + File.separator + fileName;
        // The external copy wins whenever it reads back as non-empty. An empty external file falls
        // through to the cache.
        byte data[] = AppUtils.getDeviceProvider().readFile(new File(storagePath));
        if (data == null || data.length == 0) {
            String cachePath =  AppUtils.getApplicationProvider().getCacheDirPath() + File.separator + fileName;
            data = AppUtils.getDeviceProvider().readFile(new File(cachePath));
            Log.w(TAG, "load config from CACHE:" + cachePath);
        } else {
            Log.w(TAG, "load config from SDCARD:" + storagePath);
            // observeOn(mainThread) delivers the toast on the UI thread, because Toast needs a
            // Looper thread. That lets loadConfig itself run off the main thread.
            rx.Observable.just(String.format("从 %s 加载配置", storagePath)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    Toast.makeText(AppUtils.getApplicationProvider().getContext(), s, Toast.LENGTH_LONG).show();
                }
            });
        }
        String result = null;
        // If the cache read also yields null, the String constructor throws, the catch leaves
        // result null, and the method returns null.
        try {
            result = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "load config result:" + result);
        return result != null ? AppUtils.getFileProvider().fromJson(result, resultType) : null;
    }
}
