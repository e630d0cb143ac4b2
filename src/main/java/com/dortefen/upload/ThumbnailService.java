/*
 * Gets a thumbnail string for an image file. It first checks a properties cache file in the given
 * directory; otherwise it posts the file as a JPEG to a fixed image endpoint and uses the response
 * body as the value. fetchThumbnail sets up the cache file, loadCache reads it, and saveCache
 * writes back the loaded entries plus the new one. Results use code 0 with the thumb set, -1001
 * for an unusable input file and -1002 when no thumb was obtained.
 */
package com.dortefen.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Okio;

import com.dortefen.upload2.Logger;
import com.dortefen.upload3.TaskResult;
import com.dortefen.upload.util.FileUtils;

/**
 * 上传文件得到地址
 */

public class ThumbnailService {

    /**
     * Kept between calls: when cacheDir is null or cannot be created, the file set up by an
     * earlier call stays in use; it is null if none was ever set up or if creating it failed.
     */
    private File cacheFile;

    @NonNull
    public TaskResult fetchThumbnail(OkHttpClient client, @NonNull File file, File cacheDir, String key) {
        if (!file.exists() || file.isDirectory() || !file.canRead()) {
            return new TaskResult(-1001, "thumb file not exists or is dir or can't read", null);
        }

        if (cacheDir != null) {
            if (!cacheDir.exists()) {
                boolean mkdirs = cacheDir.mkdirs();
                Logger.logDebug("mkdirs " + cacheDir + " " + mkdirs);
            }
            // Checked again because mkdirs can fail; without the directory, this call leaves
            // cacheFile as it was.
            if (cacheDir.exists()) {
                cacheFile = new File(cacheDir, ".thumbdata");
                if (!cacheFile.exists()) {
                    try {
                        boolean newFile = cacheFile.createNewFile();
                        Logger.logDebug("create new file " + cacheFile.toString() + " " + newFile);
                    } catch (Exception e) {
                        cacheFile = null;
                        Logger.logError(e);
                    }
                }
            }
        }

        String thumb = null;
        Properties properties = loadCache();
        // An empty key skips the lookup and later skips the save too, so every such call goes to
        // the network.
        if (properties != null && !TextUtils.isEmpty(key) && properties.containsKey(key)) {
            thumb = properties.getProperty(key);
        }

        if (!TextUtils.isEmpty(thumb)) {
            Logger.logDebug("cache thumb =" + thumb);
            TaskResult result = new TaskResult(0);
            result.setThumb(thumb);
            return result;
        }

        // The whole file becomes the raw request body, typed image/jpeg.
        RequestBody mFileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        Request request = new Request.Builder()
                .header("Content-Type", "multipart/form-data")
                .header("Pic-Flash", "1")
                .header("Pic-Path", "/zhuanzh/")
                .header("Pic-Size", "0*0")
                .header("Pic-Bulk", "0")
                .header("Pic-dpi", "0")
                .header("Pic-Cut", "0*0*0*0")
                .header("Pic-IsAddWaterPic", "true")
                .header("File-Extensions", "jpg")
                .url("https://upload.images.example/").post(mFileBody).build();


        String error = null;
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // The entire body is read as UTF-8 and used as the thumb; an empty body counts as
                // a failure and is not cached.
                thumb = Okio.buffer(response.body().source()).readUtf8();
                Logger.logDebug("response thumb =" + thumb);
                if (TextUtils.isEmpty(thumb)) {
                    error = "response = " + thumb;
                    thumb = null;
                } else {
                    saveCache(properties, key, thumb);
                }
            } else {
                error = "response code " + response.code();
                Logger.logError(new Exception(error));
            }
        } catch (Exception e) {
            Logger.logError(e);
            error = e.toString();
        } finally {
            // Closing the response in finally releases it whether the call succeeded, returned an
            // error code or threw.
            FileUtils.closeQuietly(response);
        }


        Logger.logDebug("thumbnails = " + thumb);
        TaskResult result;
        // error carries the HTTP code, the exception text or the empty-body message into the -1002
        // result.
        if (TextUtils.isEmpty(thumb)) {
            result = new TaskResult(-1002, "thumb " + error, null);
        } else {
            result = new TaskResult(0);
            result.setThumb(thumb);
        }
        return result;
    }


    /**
     * Returns null only when there is no cache file; a read failure is logged and returns whatever
     * entries were loaded, possibly none.
     */
    private Properties loadCache() {
        if (cacheFile == null) {
            return null;
        }
        FileReader fr = null;
        Properties properties = null;
        try {
            properties = new Properties();
            fr = new FileReader(cacheFile);
            properties.load(fr);
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            FileUtils.closeQuietly(fr);
        }
        return properties;
    }

    /**
     * Writes the full set from loadCache plus the new entry back over the file, so earlier keys
     * are kept; a null set is replaced by a new one that holds only this entry.
     */
    private void saveCache(@Nullable Properties properties, @Nullable String key, @Nullable String value) {
        if (cacheFile == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Logger.logDebug("save thumb key = [" + key + "], value = [" + value + "]");
        FileWriter fw = null;
        try {
            if (properties == null) {
                properties = new Properties();
            }
            properties.setProperty(key, value);
            fw = new FileWriter(cacheFile);
            properties.store(fw, null);
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            FileUtils.closeQuietly(fw);
        }
    }

}
