/*
 * Turns media paths into files in the app's cache directory and checks and downloads sticker
 * assets. For names containing "resource", a raw resource of the same name is copied into the
 * cache on first use. A sticker asset counts as present when a raw resource matches its URL's raw
 * name or a file exists at the cache helper's path for it. The download methods collect URLs and
 * map each to a cache path. They then pass both arrays to the thread-pool downloader, whose
 * callbacks report to a listener or clear a group from the cache loader.
 */
package com.dortefen.cache.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.cache.api.IEffectDownloadListener;
import com.dortefen.cache.download.DownloadThreadPoolUtil;
import com.dortefen.cache.download.FileDownloadFinishCallBack;
import com.dortefen.cache.download.StickerDownloadManager;
import com.dortefen.cache.rule.StickerCacheFileHelper;
import com.dortefen.parsedata.bean.GroupData;
import com.dortefen.parsedata.bean.WatermarkElements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FodderUtil {
    private static double duration;

    public static String getLocalFilePath(Context context, String path) {
        return getLocalFilePath(context, path, false);
    }

    /**
     * Returns "" for an empty path, the path unchanged when it lacks "resource", and null without
     * a context. Otherwise it builds an ".mp3" file name and returns its absolute path in the
     * individual cache directory. For example, "resource_beat" with isFinalName true becomes
     * "resource_beat.mp3" in that directory.
     */
    public static String getLocalFilePath(Context context, String path, boolean isFinalName) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String res = path;
        if (!path.contains("resource")) {
            return res;
        }
        if (context == null) {
            return null;
        }
        if (!isFinalName) {
            path = FileUtils.getFileRawName(path.toString());
        }
        String localName = path;
        // The check is a substring test, so a name with "mp3" anywhere keeps its form and gets no
        // extension.
        if (TextUtils.isEmpty(localName) || localName.contains("mp3")) {
        } else {
            localName = localName + ".mp3";
        }

        File cache = new File(StorageUtils.getIndividualCacheDirectory(context).getAbsolutePath(), localName);
        // An existing cached file is reused as is; the raw resource is copied only when the file
        // is missing.
        if (!cache.exists()) {
            copyRawToCache(context, cache, localName);
        }

        res = cache.getAbsolutePath();
        return res;
    }

    /**
     * Strips ".mp3" to find a raw resource of that name. When getIdentifier returns 0 there is no
     * such resource, and no file is created. IOExceptions are printed and not rethrown, so callers
     * still get the cache path.
     */
    public static void copyRawToCache(Context context, File cache, String localName) {
        InputStream ins = null;
        OutputStream fos = null;
        try {
            String rawFile = localName.replace(".mp3", "");
            int resourceId = context.getResources().getIdentifier(rawFile, "raw", context.getPackageName());
            if (resourceId == 0) {
                return;
            }
            ins = context.getResources().openRawResource(resourceId);
            fos = new FileOutputStream(cache);
            byte[] bytes = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream, which ends the 1 KB copy loop.
            while ((len = ins.read(bytes)) > 0) {
                fos.write(bytes, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (ins != null) {
                ins.close();
            }
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查贴纸是否下载
     */
    public static boolean stickerHadDownload(WatermarkElements effect) {
        boolean isDownload = false;
        // An element with no type is reported as not downloaded.
        if (TextUtils.isEmpty(effect.type)) {
            return isDownload;
        }
        // A text element with no font URL has nothing to fetch, so it counts as downloaded. With a
        // font URL, the cached font file decides.
        if ("text".equals(effect.type) && TextUtils.isEmpty(effect.text.font.Url)) {
            isDownload = true;
        } else if ("text".equals(effect.type) && effect.text.font.Url != null) {
            isDownload = StickerCacheFileHelper.isFileExist(StickerCacheFileHelper.getFilePath(effect.text.font.Url));
        } else if (TextUtils.isEmpty(effect.text.getResultString())) {
            isDownload = false;
        } else {
            String fileName = FileUtils.getFileName(effect.text.getResultString());
            // Images are checked by their image URL. Other types are checked by the result
            // string's file name under the SD path, or by a raw resource of that name.
            if ("image".equals(effect.type)) {
                isDownload = hasDownloaded(WBCommonUtils.mContext, effect.img.url);
            } else {
                isDownload = StickerCacheFileHelper.isFileExist(StickerCacheFileHelper.getSDPATH() + fileName)
                        || getStickRawPath(WBCommonUtils.mContext, fileName);
            }
        }
        return isDownload;
    }


    public static boolean hasDownloaded(Context context, String url) {
        // The raw resource is checked first, and the cache file lookup runs only when none
        // matches.
        boolean hasDownload = getStickRawPath(context, url)
                || StickerCacheFileHelper.isFileExist(StickerCacheFileHelper.getFilePath(url));
        return hasDownload;
    }


    /**
     * 判断是否存在对应的Raw资源
     */
    public static boolean getStickRawPath(Context context, String url) {
        boolean isRaw = false;
        String res = FileUtils.getFileRawName(url);
        int resourceId = context.getResources().getIdentifier(res, "raw", context.getPackageName());
        // getIdentifier returns 0 when no resource matches, so any positive id means one is
        // bundled.
        if (resourceId > 0) {
            isRaw = true;
        }
        return isRaw;
    }


    /**
     * 下载贴纸
     */
    public static void downloadStick(final IEffectDownloadListener stickerDownLoadListener, final GroupData watermarkElements) {

        // With a null group or null watermark list the listener is never called.
        if (watermarkElements == null) return;

        if (watermarkElements.watermarks != null) {
            List<String> httpUrl = new ArrayList<>();
            for (WatermarkElements e : watermarkElements.watermarks) {
                if (e == null) continue;
                if ("gif".equals(e.type) || "image".equals(e.type) || "zpng".equals(e.type)) {
                    if (TextUtils.isEmpty(e.img.url)) {

                        continue;
                    }
                    // Image-like elements are queued only when neither a raw resource nor a cached
                    // file exists.
                    if (!hasDownloaded(WBCommonUtils.mContext, e.img.url)) {
                        httpUrl.add(e.img.url);
                    }
                }

                if ("text".equals(e.type)) {
                    if (TextUtils.isEmpty(e.text.font.Url)) {

                        continue;
                    }

                    // Font URLs are queued without an existence check, so a text element's font is
                    // requested on every call.
                    httpUrl.add(e.text.font.Url);
                }
            }

            // When nothing needs fetching, onSuccess is reported at once and no download starts.
            if (httpUrl.size() == 0) {
                if (stickerDownLoadListener != null) {
                    stickerDownLoadListener.onSuccess();
                }
                return;
            }

            final String[] params = new String[httpUrl.size()];
            for (int i = 0; i < httpUrl.size(); i++) {
                if (httpUrl.get(i) != null) {
                    params[i] = new String(httpUrl.get(i));
                }
            }

            // paths[i] is the target file for params[i]; the downloader relies on the two arrays
            // staying parallel.
            String[] paths = new String[params.length];
            for (int i = 0; i < params.length; i++) {
                paths[i] = StickerCacheFileHelper.getFilePath(params[i]);
            }

            DownloadThreadPoolUtil.downloadFiles(params, paths, true, new FileDownloadFinishCallBack() {

                @Override
                public void onSuccess(Object obj, int Index) {
                    File file = (File) obj;
                    handleFileResult(file, Index);
                }

                @Override
                public void onLoading(long count, long current, int Index, int total) {
                    // Each finished file counts as a 1/total share, and the current file adds its
                    // fraction of that share. With total 4, Index 1, current 50 and count 100, the
                    // result is 25 + 12 = 37.
                    int downloadPercent = Index * 100 / total + (int) (current * 100 / count / total);
                    if (stickerDownLoadListener != null)
                        stickerDownLoadListener.setProgress(downloadPercent);
                }

                public void handleFileResult(File obj, int Index) {

                    // The listener gets onSuccess for each file that arrives, not once per batch,
                    // and onFail(0) for a null file.
                    if (obj != null) {

                        if (stickerDownLoadListener != null) stickerDownLoadListener.onSuccess();

                    } else {
                        if (stickerDownLoadListener != null) stickerDownLoadListener.onFail(0);
                    }

                }

                @Override
                public void onFailure(Throwable error, int Index, String message) {
                    if (stickerDownLoadListener != null) stickerDownLoadListener.onFail(0);

                }

            });
        }


    }

    /**
     * Uses the same selection as downloadStick but only returns the URLs; the group itself must be
     * non-null.
     */
    public static List<String> getUnloadParam(Context context, GroupData watermarkElements) {
        List<String> httpUrl = new ArrayList<>();
        if (watermarkElements.watermarks != null) {
            for (WatermarkElements e : watermarkElements.watermarks) {
                if (e == null) continue;
                if ("gif".equals(e.type) || "image".equals(e.type) || "zpng".equals(e.type)) {
                    if (TextUtils.isEmpty(e.img.url)) {
                        continue;
                    }
                    if (!hasDownloaded(context, e.img.url)) {
                        httpUrl.add(e.img.url);
                    }
                }
                if ("text".equals(e.type)) {
                    if (TextUtils.isEmpty(e.text.font.Url)) {
                        continue;
                    }
                    httpUrl.add(e.text.font.Url);
                }
            }
        }
        return httpUrl;
    }

    /**
     * A null or empty list is a no-op. Null entries stay null in params and are still mapped to
     * paths.
     */
    public static void downloadStickGroup(final int groupId, ArrayList<String> param) {
        if (param == null || param.size() == 0) {
            return;
        }
        final String[] params = new String[param.size()];
        for (int i = 0; i < param.size(); i++) {
            if (param.get(i) != null) {
                params[i] = new String(param.get(i));
            }
        }

        String[] paths = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            paths[i] = StickerCacheFileHelper.getFilePath(params[i]);
        }
        Log.d("aileyDownload", "params.size():" + param.size());

        DownloadThreadPoolUtil.downloadFiles(params, paths, true, new FileDownloadFinishCallBack() {

            @Override
            public void onSuccess(Object obj, int Index) {
                File file = (File) obj;
                handleDownloadedFile(file, Index);
            }

            @Override
            public void onLoading(long count, long current, int Index, int total) {
            }

            public void handleDownloadedFile(File obj, int Index) {
                File file = (File) obj;
                Log.d("aileyDownload", "success" + file.getPath() + ";index" + Index);
                // Every successful file removes the group id from the cache loader. Progress and
                // failures are ignored here.
                StickerDownloadManager.getInstance().getCacheLoader().remove(Integer.valueOf(groupId));
            }

            @Override
            public void onFailure(Throwable error, int Index, String message) {

            }

        });
    }
}
