/*
 * Fetches skeleton-screen configuration for the current screen size, keeps one image file per
 * model id on disk, and returns a width-fitted bitmap for a page URL. refreshSkeletons requests
 * the config on the UI thread, and onSkeletonsLoaded stores the groups and sets the preference
 * switch. It then downloads every valid model on a worker thread and clears loading back on the UI
 * thread. loadSkeleton picks a group whose key occurs in the URL and uses the group's regex to
 * choose a route. It then serves a cached bitmap or decodes the route's file off the main thread.
 * The loading flag, the group map and the bitmap cache are shared by these paths, and loadSkeleton
 * yields null while loading is true.
 */
package com.ralsavex.module.zzwebresource.ability.skeleton;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.module.zzwebresource.common.callback.ResultCallback;
import com.ralsavex.module.zzwebresource.common.b.Logger;
import com.ralsavex.module.zzwebresource.common.util.AppContext;
import com.ralsavex.module.zzwebresource.common.util.DownloadUtils;
import com.ralsavex.module.zzwebresource.common.util.FileUtils;
import com.ralsavex.module.zzwebresource.common.util.MapUtils;
import com.ralsavex.module.zzwebresource.common.util.PreferenceUtil;
import com.ralsavex.module.zzwebresource.common.util.ThreadUtil;
import com.ralsavex.module.zzwebresource.common.network.Requests;
import com.ralsavex.module.zzwebresource.common.network.Response2;
import com.ralsavex.module.zzwebresource.common.network.ResponseCallback;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;
import com.ralsavex.module.zzwebresource.entity.SkeletonGroup;
import com.ralsavex.module.zzwebresource.entity.SkeletonModel;
import com.ralsavex.module.zzwebresource.paths.PathConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkeletonManager {

    /**
     * Group key is a substring tested against page URLs; each group's routes map regex-matched
     * text to a model. Set to null after an empty or failed load.
     */
    private Map<String, SkeletonGroup> skeletonGroups;

    /**
     * Created lazily in loadSkeleton with LruCache's default entry counting, so it holds at most
     * 16 bitmaps, keyed as group|route|height.
     */
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * True from the start of a refresh until downloads finish; blocks both new refreshes and
     * loadSkeleton in that window.
     */
    private boolean loading = false;

    /**
     * Set whenever a response arrives, even with a nonzero code, but not on onError, so a network
     * error does not throttle the next refresh.
     */
    private long lastUpdateTime = 0;

    public boolean isLoading() {
        return loading;
    }

    /**
     * 更新骨架屏配置和资源
     */
    @UiThread
    public void refreshSkeletons() {
        // Before initialization nothing is requested and loading stays unchanged.
        if (!WebResource.isInitialized()) {
            return;
        }
        // 已经正在处理中，不重复处理
        if (loading) {
            return;
        }
        // 如果距离上次处理时间太短，也不更新了
        if (System.currentTimeMillis() - lastUpdateTime < (1000 * 60 * 2)) {
            log("距离上次更新小于最小时间间隔，不更新");
            return;
        }
        // Set before the asynchronous request so repeated calls stop at the loading check until
        // onSkeletonsLoaded resets it.
        loading = true;
        DisplayMetrics displayMetrics = AppContext.getDisplayMetrics();
        Requests.fetchSkeletonConfig(displayMetrics.widthPixels, displayMetrics.heightPixels,
            new ResponseCallback<Response2<Map<String, SkeletonGroup>>>() {
                @Override
                public void onSuccess(@NonNull Response2<Map<String, SkeletonGroup>> mapResponse2) {
                    lastUpdateTime = System.currentTimeMillis();
                    // 若为成功，则处理返回的数据；若为失败，则当未返回数据处理，走关闭逻辑
                    Map<String, SkeletonGroup> skeletonConfig =
                            (mapResponse2.getRespCode() == 0) ? mapResponse2.getRespData() : null;
                    onSkeletonsLoaded(skeletonConfig);
                }

                @Override
                public void onError(Exception e) {
                    // An error is treated like empty data: switch off, groups dropped, loading
                    // reset.
                    onSkeletonsLoaded(null);
                }
            });
    }

    private void onSkeletonsLoaded(@Nullable Map<String, SkeletonGroup> data) {
        // Null data, empty data or a failed response turns the switch off and drops the groups.
        // loadSkeleton then returns null until a later successful load.
        if (MapUtils.isEmpty(data)) {
            // No downloads run on this path, so loading is reset directly here.
            loading = false;
            skeletonGroups = null;
            PreferenceUtil.getInstance().setBoolean(PathConstants.SwitchKeys.skeletonSwitch, false);
            return;
        }
        // The switch and groups are updated before downloads finish. loading stays true until they
        // finish, so loadSkeleton holds back meanwhile.
        PreferenceUtil.getInstance().setBoolean(PathConstants.SwitchKeys.skeletonSwitch, true);
        skeletonGroups = data;
        // Downloads run off the main thread; the reset of loading is posted to the UI thread,
        // where refreshSkeletons and loadSkeleton read it.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                downloadModels(data);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                    }
                });
            }
        });
    }

    /**
     * 下载对应组数据
     */
    @WorkerThread
    private void downloadModels(@NonNull Map<String, SkeletonGroup> map) {
        // Entries with an empty key, a null group or no routes are skipped, as are models lacking
        // a URL, image name or id; the rest are downloaded one after another.
        for (Map.Entry<String, SkeletonGroup> entry : map.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            SkeletonGroup value = entry.getValue();
            if (value == null || MapUtils.isEmpty(value.getRoutes())) {
                continue;
            }
            for (Map.Entry<String, SkeletonModel> innerEntry : value.getRoutes().entrySet()) {
                if (innerEntry == null || innerEntry.getKey() == null) {
                    continue;
                }
                SkeletonModel skeletonModel = innerEntry.getValue();
                if (skeletonModel == null ||
                        TextUtils.isEmpty(skeletonModel.getDownloadUrl()) ||
                        TextUtils.isEmpty(skeletonModel.getImgName()) ||
                        TextUtils.isEmpty(skeletonModel.getId())) {
                    continue;
                }
                downloadModel(skeletonModel);
            }
        }
    }

    /***
     * 下载骨架屏数据
     */
    @WorkerThread
    private void downloadModel(SkeletonModel skeletonModel) {
        //检查总目录
        File totalFile = new File(PathConstants.OfflinePaths.skeletonDir);
        if (!totalFile.exists()) {
            log("骨架屏：创建总目录");
            if (!totalFile.mkdirs()) {
                log("骨架屏：创建总目录失败");
                return;
            }
        }
        //检查id目录
        File targetIdFile = new File(totalFile, skeletonModel.getId());
        // Canonical-path checks reject an id or image name that resolves outside its parent, e.g.
        // an id of "../x" would land beside skeletonDir and is refused.
        if (!isInsideDir(totalFile, targetIdFile)
                || !isInsideDir(targetIdFile, new File(targetIdFile, skeletonModel.getImgName()))) {
            log("骨架屏：id:" + skeletonModel.getId() + "路径无效");
            return;
        }
        if (!targetIdFile.exists()) {
            log("骨架屏：创建id目录");
            if (!targetIdFile.mkdirs()) {
                log("骨架屏：创建id目录失败");
                return;
            }
        }
        //检查id目录下内容，如果有但不一样，删除旧的
        File targetFile = null;
        // Only the first listed entry is compared. The directory is emptied before a differently
        // named image is fetched and after a failed download.
        File[] files = targetIdFile.listFiles();
        if (files != null && files.length > 0) {
            targetFile = files[0];
        }
        if (targetFile != null && targetFile.isFile()) {
            // An unchanged file name is taken as an unchanged image, so nothing is fetched.
            if (TextUtils.equals(skeletonModel.getImgName(), targetFile.getName())) {
                log("骨架屏：id:" + skeletonModel.getId() + "不需要更新");
                return;
            } else {
                log("骨架屏：id:" + skeletonModel.getId() + "需要更新，删除旧的骨架图");
                FileUtils.deleteContents(targetIdFile);
                // 旧图已删除，清理缓存以便重新加载资源
                clearCache();
            }
        }
        //下载
        if (DownloadUtils.downloadFile(skeletonModel.getDownloadUrl(), targetIdFile.getAbsolutePath(), skeletonModel.getImgName())) {
            log("骨架屏：id:" + skeletonModel.getId() + "下载成功");
        } else {
            log("骨架屏：id:" + skeletonModel.getId() + "下载失败");
            FileUtils.deleteContents(targetIdFile);
        }
    }

    /**
     * 返回匹配的骨架屏图片
     * @param url 页面url
     * @param targetHeight 骨架屏需要占满的高度，只做高度限制
     * @param callback 回调
     */
    public void loadSkeleton(@Nullable String url, int targetHeight, @NonNull ResultCallback<Bitmap> callback) {
        // Every early exit calls back with null synchronously on the caller's thread; only the
        // decode path answers later on the UI thread.
        if (!WebResource.isInitialized()) {
            callback.onResult(null);
            log("骨架屏：没初始化");
            return;
        }
        boolean skeletonSwitch = PreferenceUtil.getInstance().getBoolean(PathConstants.SwitchKeys.skeletonSwitch, false);
        if (!skeletonSwitch) {
            callback.onResult(null);
            log("骨架屏：开关关闭");
            return;
        }
        //如果正在下载，则暂不可用
        if (isLoading()) {
            callback.onResult(null);
            log("骨架屏：正在更新资源，为避免资源冲突，暂时不可用");
            return;
        }
        WebResource.scheduleLazyFetch();
        if (TextUtils.isEmpty(url)) {
            callback.onResult(null);
            log("骨架屏：url为空");
            return;
        }
        if (MapUtils.isEmpty(skeletonGroups)) {
            log("骨架屏：配置信息为空");
            callback.onResult(null);
            return;
        }
        log("骨架屏：开始匹配");
        // Groups are tried in map order. A group whose key matches but whose regex finds nothing
        // lets the loop move on to later groups.
        for (Map.Entry<String, SkeletonGroup> entry : skeletonGroups.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (bitmapCache == null) {
                bitmapCache = new LruCache<>(16);
            }
            String key = entry.getKey();
            // Once a key matches, a null group, empty regex or empty routes ends the lookup with
            // null without trying other groups.
            if (!TextUtils.isEmpty(key) && url.contains(key)) {
                log("骨架屏：匹配到对应配置");
                SkeletonGroup skeletonGroup = entry.getValue();
                if (skeletonGroup == null) {
                    callback.onResult(null);
                    return;
                }
                String regex = skeletonGroup.getRege();
                if (TextUtils.isEmpty(regex)) {
                    callback.onResult(null);
                    log("骨架屏：正则为空");
                    return;
                }
                if (MapUtils.isEmpty(skeletonGroup.getRoutes())) {
                    callback.onResult(null);
                    log("骨架屏：待匹配内容为空");
                    return;
                }
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(url);
                log("骨架屏：rege" + regex);
                // find() takes the first match anywhere in the URL, and the whole matched text
                // must equal a route key; e.g. regex "item/\d+" on ".../item/42?a=1" yields
                // "item/42".
                if (matcher.find()) {
                    String regexContent = matcher.group();
                    if (TextUtils.isEmpty(regexContent)) {
                        log("骨架屏：正则匹配内容为空");
                        callback.onResult(null);
                        return;
                    }
                    if (!skeletonGroup.getRoutes().containsKey(regexContent)) {
                        callback.onResult(null);
                        log("骨架屏：未包含正则内容");
                        return;
                    }
                    // The cache is keyed by the group key, the route and the target height, and is
                    // checked once the route is known.
                    String cacheKey = key + "|" + regexContent + "|" + targetHeight;
                    // For example group "shop", route "item/42" and height 800 give
                    // "shop|item/42|800", so each height is decoded and cached separately.
                    Bitmap cacheBitmap = bitmapCache.get(cacheKey);
                    if (cacheBitmap != null) {
                        log("骨架屏：成功获取缓存骨架屏");
                        callback.onResult(cacheBitmap);
                        return;
                    }
                    SkeletonModel skeletonModel = skeletonGroup.getRoutes().get(regexContent);
                    if (skeletonModel == null) {
                        callback.onResult(null);
                        log("骨架屏：对应配置内容为空");
                        return;
                    }
                    if (TextUtils.isEmpty(skeletonModel.getId())) {
                        callback.onResult(null);
                        log("骨架屏：目标id为空");
                        return;
                    }
                    // The same containment check as in downloadModel keeps the id directory inside
                    // skeletonDir.
                    File targetFile = new File(PathConstants.OfflinePaths.skeletonDir, skeletonModel.getId());
                    if (!isInsideDir(new File(PathConstants.OfflinePaths.skeletonDir), targetFile)) {
                        callback.onResult(null);
                        log("骨架屏：目标id无效");
                        return;
                    }
                    if (!targetFile.exists()) {
                        callback.onResult(null);
                        log("骨架屏：目标id为空");
                        return;
                    }
                    File[] files = targetFile.listFiles();
                    if (files == null || files.length == 0) {
                        log("骨架屏：目标资源不存在");
                        callback.onResult(null);
                        return;
                    }
                    // As in downloadModel, the first listed entry is taken as the image.
                    File file = files[0];
                    if (!file.isFile()) {
                        log("骨架屏：目标资源不存在");
                        callback.onResult(null);
                        return;
                    }
                    // Decoding is asynchronous; this method returns before the callback fires.
                    decodeBitmap(file, targetHeight, cacheKey, callback);
                    return;
                } else {
                    log("骨架屏：正则未匹配到内容");
                }
            }
        }
        callback.onResult(null);
        log("骨架屏：未找到对应骨架屏");
    }

    /**
     * 解码骨架屏图片
     * @param targetFile 需要解码的文件
     * @param targetHeight 目标高度
     * @param key url的key
     * @param callback 回调
     */
    private void decodeBitmap(File targetFile, int targetHeight, String key, @NonNull ResultCallback<Bitmap> callback) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap target = null;
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(targetFile.getAbsolutePath());
                    // An undecodable file makes decodeStream return null; the exception that
                    // follows is caught below and the callback receives null.
                    Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);

                    //注意这里的高度是bitmap去等比缩放一下
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    //计算缩放比例
                    float scaleWidph = (float) AppContext.getDisplayMetrics().widthPixels / width;
                    float scale = scaleWidph;
                    float splitHeight = targetHeight > 0 ? targetHeight : AppContext.getDisplayMetrics().heightPixels;
                    //创建矩阵对象
                    Matrix matrix = new Matrix();
                    //指定缩放
                    matrix.postScale(scale, scale);
                    //缩放后高度超出目标高度时，按比例截取原图高度
                    if ((int)(height * scaleWidph) > splitHeight) {
                        height = (int) (splitHeight / scale);
                    }
                    //生成新的Bitmap对象
                    Bitmap target1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    target = target1;
                    log("骨架屏：命中" + key);
                } catch (Exception e) {
                    e.printStackTrace();
                    log("骨架屏：bitmap转换异常");
                } finally {
                    FileUtils.closeQuietly(fileInputStream);
                }
                // Only successful decodes are cached, so a failed file is decoded again on the
                // next request.
                if (target != null) {
                    bitmapCache.put(key, target);
                }
                Bitmap finalTarget = target;
                // The decode path always answers on the UI thread, null included.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalTarget);
                    }
                });
            }
        });
    }

    /**
     * 释放缓存
     */
    public void clearCache() {
        // A no-op before initialization or before the cache exists. downloadModel also calls this
        // from a worker thread when it replaces an image, so later loads decode the new file.
        // Errors from evictAll go to the exception callback instead of propagating.
        if (!WebResource.isInitialized()) {
            return;
        }
        if (bitmapCache != null) {
            try {
                bitmapCache.evictAll();
            } catch (Throwable e) {
                ConfigManager.getExceptionCallback().onCatchException("offline->", e);
            }
        }
    }

    private void log(String s) {
        Logger.d("[%s] %s", "SkeletonManager", s);
    }

    /**
     * Canonical paths resolve ".." segments before comparing. A separator is appended so a sibling
     * such as "/data/sk2" does not pass for "/data/sk". An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
