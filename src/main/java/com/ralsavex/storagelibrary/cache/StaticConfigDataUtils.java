/*
 * Keeps one ModuleCacheStaticConfigVo in memory and saves it as JSON in the ZZCache folder of the
 * app's external files directory. getStaticConfigVo tries memory first, then that file, then the
 * packaged asset of the same name, and finally an empty object, so it never returns null.
 * saveStaticConfigVo replaces the in-memory copy before writing, so reads see the new value even
 * when the write fails.
 */
package com.ralsavex.storagelibrary.cache;

import android.os.Environment;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 本地静态配置使用工具类
 * 已废弃
 */
@Keep
@Deprecated
public class StaticConfigDataUtils {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static StaticConfigDataUtils instance = new StaticConfigDataUtils();
    /**
     * These are public and not final, so any caller can change the names before they are used.
     */
    public static String FILE_IS_DAMAGE = "STATICCONFIG_FILE_IS_DAMAGE";
    public static String mCacheFileName = "staticconfig.json";
    public static String DATA_VERSION_KEY_LOCAL = "STATICCONFIG_DATA_VERSION_KEY_LOCAL";
    private ModuleCacheStaticConfigVo staticConfigVo;

    private StaticConfigDataUtils() {
    }

    public static StaticConfigDataUtils getInstance() {
        return instance;
    }

    public boolean saveStaticConfigVo(ModuleCacheStaticConfigVo staticConfigVo) {
        this.staticConfigVo = staticConfigVo;
        String content = new Gson().toJson(staticConfigVo);
        // Returns false without writing when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File xmlFile = new File(AppUtils.getApplicationProvider().getApplicationContext().getExternalFilesDir(LoadDate.directoryName), mCacheFileName);
            if (xmlFile.exists()) {
                // Any old file is removed before the new content is written.
                xmlFile.delete();
            }
            return AppUtils.getDeviceProvider().writeFile(xmlFile, content.getBytes(), false);
        }
        return false;
    }

    /**
     * 处理数据加载，获取本地文件数据
     */
    @NonNull
    public ModuleCacheStaticConfigVo getStaticConfigVo() {
        //优先从内存及缓存文件中获取
        if (staticConfigVo != null) {
            return staticConfigVo;
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                File xmlFile = new File(AppUtils.getApplicationProvider().getApplicationContext().getExternalFilesDir(LoadDate.directoryName), mCacheFileName);
                if (xmlFile.exists()) {
                    byte[] bytes = AppUtils.getDeviceProvider().readFile(xmlFile);
                    // A read or parse exception is caught below and falls through to the asset; a
                    // null result falls through as well.
                    staticConfigVo = AppUtils.getCommonHelper().fromJson(new String(bytes), ModuleCacheStaticConfigVo.class);
                    if (staticConfigVo != null) {
                        return staticConfigVo;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //从Assets获取
        JsonReader reader = null;
        try {
            InputStream inputStream = AppUtils.getApplicationProvider().getApplicationContext().getAssets().open(mCacheFileName);
            reader = new JsonReader(new InputStreamReader(inputStream));
            staticConfigVo = AppUtils.getCommonHelper().fromJson(reader, new TypeToken<ModuleCacheStaticConfigVo>() {
            }.getType());
            if (staticConfigVo != null) {
                return staticConfigVo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The empty fallback is not cached, so the next call tries the file and the asset again.
        return new ModuleCacheStaticConfigVo();
    }

}
