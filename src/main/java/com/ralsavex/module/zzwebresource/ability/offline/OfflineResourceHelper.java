/*
 * Serves WebView requests from unpacked offline packages and prepares those packages on disk.
 * findResourceDirs turns a request URL into a host-relative name and matches it against every
 * package's offline paths. It returns candidate directories of the form resource dir/bizid/ver and
 * caches them per parent path in a shared static LRU cache. findResourceFile resolves the name
 * inside one directory, and createResponse wraps the file. On the preparation side,
 * upgradeResource empties a bizid's resource directory and calls extractPackage, which builds a
 * verified full archive from a full, base or base-plus-patch archive and unzips it into a version
 * folder.
 */
package com.ralsavex.module.zzwebresource.ability.offline;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebResourceResponse;

import androidx.annotation.WorkerThread;

import com.dortefen.ralsavex.bsdiff.PatchUtils;
import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.module.zzwebresource.common.crypto.CryptoUtils;
import com.ralsavex.module.zzwebresource.common.b.Logger;
import com.ralsavex.module.zzwebresource.common.util.AppContext;
import com.ralsavex.module.zzwebresource.common.util.ArrayUtils;
import com.ralsavex.module.zzwebresource.common.util.FileHashUtils;
import com.ralsavex.module.zzwebresource.common.util.FileUtils;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.module.zzwebresource.common.util.ZipUtils;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;
import com.ralsavex.module.zzwebresource.paths.PathConstants;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线包资源的辅助类.
 */
public class OfflineResourceHelper {
    /**
     * Keyed by the parent path of a host-relative resource name; the value is the list of matching
     * resource directories. Empty lists are stored too, so misses are cached. It is created lazily
     * with room for 16 keys, and entries are not tied to the package config, so results persist
     * until clearCache evicts them.
     */
    private static LruCache<String, List<String>> pathCache;

    /**
     * 清除缓存
     */
    public static void clearCache() {
        if (pathCache != null) {
            try {
                pathCache.evictAll();
            } catch (Throwable e) {
                // Any failure while evicting is reported to the exception callback instead of
                // propagating to the caller.
                ConfigManager.getExceptionCallback().onCatchException("offline->", e);
            }
        }
    }


    /**
     * 根据url（http://shop.example/list/list.html）
     * 获取这个地址所属的路由目录。
     * <p>
     * 每个URL可能属于多个离线包。
     *
     * @param url 请求网址
     * @return 所属的路由目录列表。like: 资源目录/bizid/ver
     */
    public static List<String> findResourceDirs(String url) {
        PackageConfig[] packages = WebResource.getOfflineManager().getPackageConfigs();
        //1. 是否没有配置
        if (ArrayUtils.isEmpty(packages)) {
            // Null, not an empty list, means the offline layer does not handle this URL; callers
            // must test for null.
            return null;
        }
        //2. 是否是资源类型（.html .css .js等格式才是资源）
        url = normalizeUrl(url);
        if (!isResourceUrl(url)) {
            return null;
        }
        String fileName = getFileName(url);
        /**
         * 以 offlinedir/android/1.1.1/index.html 为例；
         * 1. 第一步，目标文件是："offlinedir/android/1.1.1/index.html";
         * 2. 只需要截取 offlinedir/android/1.1.1/，作为缓存的键。
         */
        String parentPath = getParentPath(fileName);
        if (pathCache == null) {
            pathCache = new LruCache<>(16);
        }
        Logger.debugLog("offline-> " + pathCache.toString() + ", size:" + pathCache.size());
        // Every file in the same folder shares one key. For example, shop.example/list/a.js and
        // shop.example/list/b.css both use "shop.example/list/", so the first lookup decides the
        // result for its siblings.
        List<String> result = pathCache.get(parentPath);
        if (result != null) {
            return result;
        }
        Logger.debugLog("offline-> 对应的文件: " + fileName);
        result = new ArrayList<>();
        for (PackageConfig packageConfig : packages) {
            List<String> paths = packageConfig.getOfflinePath();
            if (paths == null) {
                continue;
            }
            for (String path : paths) {
                // This is a substring test anywhere in the host-relative name, not a prefix match,
                // so a configured path of "list" matches "shop.example/list/list.html".
                if (fileName.contains(path)) {
                    // The directory form resource dir/bizid/ver matches where extractPackage
                    // unpacks a version, given the resource dir as target.
                    result.add(PathConstants.OfflinePaths.localResourceDir + File.separator
                                + packageConfig.getBizid() + File.separator + packageConfig.getVer());
                }
            }
        }
        try {
            // If caching fails, the failure is only reported, and the freshly computed list is
            // still returned.
            pathCache.put(parentPath, result);
        } catch (Throwable e) {
            ConfigManager.getExceptionCallback().onCatchException("offline->", e);
        }
        return result;
    }

    /**
     * 获取'/'分隔出的前n-1个字段
     *
     * @param fileName 文件名称
     * @return 截取的相同路径 offlinedir/android/1.1.1/index.html -> offlinedir/android/1.1.1/
     */
    private static String getParentPath(String fileName) {
        // Everything before the last '/' is kept with a trailing slash; a name with no '/' such as
        // "shop.example" yields "".
        String[] split = fileName.split("/");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length - 1; i++) {
            sb.append(split[i]).append("/");
        }
        return sb.toString();
    }

    /**
     * 是否是资源类型（.html .css .js等格式才是资源）
     *
     * @param url 请求URL
     * @return 如果是资源返回true，否则返回false
     */
    private static boolean isResourceUrl(String url) {
        // This is a substring test rather than a suffix test, so an extension appearing anywhere
        // in the URL, including the query, counts as a resource.
        return url != null && (url.contains(".html") || url.contains(".css") || url.contains(".js") ||
                url.contains(".jpg") || url.contains(".png") || url.contains(".ico") || url.contains(".gif") ||
                url.contains(".svg"));
    }

    /**
     * 获取对应的文件在指定的dir目录中。
     *
     * @param dir 可能的地址目录
     * @param url 请求网址
     * @return 对应的文件
     */
    public static File findResourceFile(String dir, String url) {
        Logger.debugLog("offline-> 匹配资源开始，dir=" + dir + ",url=" + url);
        url = normalizeUrl(url);
        String filename = getFileName(url);
        // getFileName yields "" for any scheme other than http or https, so such URLs stop here.
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        Logger.debugLog("offline-> 匹配资源开始，filename=" + filename);
        // Example: dir "res/biz/1.0" with "shop.example/list/list.html" gives
        // res/biz/1.0/shop.example/list/list.html, so unpacked archives must hold host-named
        // folders.
        String path = dir + File.separator + filename;
        File file = new File(path);
        if (file.exists()) {
            Logger.debugLog("offline-> 匹配资源结束，file path=" + file.getAbsolutePath());
            return file;
        }
        return null;
    }

    /**
     * 根据文件，构建Response响应。
     *
     * @param file 要响应的文件
     * @param url  请求地址
     * @return 响应，可能会空
     */
    public static WebResourceResponse createResponse(File file, String url) {
        if (file != null && file.exists()) {
            try {
                // The charset is always utf-8, and the open stream is handed to the response for
                // the WebView to read.
                WebResourceResponse response = new WebResourceResponse(getMimeType(file.getName()), "utf-8", new FileInputStream(file));
                // setResponseHeaders exists only from API 21. The wildcard CORS header lets pages
                // of other origins fetch the offline file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    response.setResponseHeaders(headers);
                }
                Logger.debugLog("成功使用离线包资源" + url);
                return response;
            } catch (Throwable e) {
                Logger.infoLog("离线包资源文件不存在" + url);
                ConfigManager.getExceptionCallback().onCatchException(OfflineResourceHelper.class.getSimpleName(), e);
            }
        }
        return null;
    }

    private static String getFileName(String url) {
        url = url.startsWith("https://") ? url.replace("https://", "") :
                url.startsWith("http://") ? url.replace("http://", "") : "";
        if (url.contains(".html")) {
            url = url.replaceAll("\\.html.*", ".html");
        }
        return url;
    }

    private static String getMimeType(String filename) {
        // Checks run in this order, and the first substring hit wins. Names matching none get the
        // "document" default.
        String mimeType = "document";
        if (filename.contains(".js")) {
            mimeType = "application/x-javascript";
        } else if (filename.contains(".css")) {
            mimeType = "text/css";
        } else if (filename.contains(".png")) {
            mimeType = "image/png";
        } else if (filename.contains(".jpg")) {
            mimeType = "image/jpg";
        } else if (filename.contains(".gif")) {
            mimeType = "image/gif";
        } else if (filename.contains(".ico")) {
            mimeType = "image/ico";
        } else if (filename.contains(".html")) {
            mimeType = "text/html";
        } else if (filename.contains(".svg")) {
            mimeType = "image/svg+xml";
        }
        return mimeType;
    }

    /**
     * 递归删除离线包目录，会将目录里的内容都删除。
     *
     * @param dirs 离线包路由说明
     */
    public static void deleteOfflineDirs(List<String> dirs) {
        if (dirs != null) {
            File localDir;
            for (String dir : dirs) {
                // Each entry is relative to the resource directory, for example "biz/1.0"; a null
                // list does nothing.
                localDir = new File(PathConstants.OfflinePaths.localResourceDir + File.separator + dir);
                FileUtils.deleteRecursively(localDir);
            }
        }
    }

    /**
     * 升级Bizid目录中的资源
     *
     * @param oc 要更新的配置，
     * @return 成功更新状态，如果成功是true，失败为false
     */
    @WorkerThread
    public static boolean upgradeResource(PackageConfig oc) {
        Logger.debugLog("offline-> 升级资源：" + oc.toString());
        File localBizDir = new File(PathConstants.OfflinePaths.localResourceDir, oc.getBizid());
        File packageBizDir = new File(PathConstants.OfflinePaths.packageDir, oc.getBizid());
        // If nothing has been downloaded for this bizid, the method returns false and leaves the
        // local directory untouched.
        if (!packageBizDir.exists()) {
            return false;
        }
        if (!localBizDir.exists()) {
            localBizDir.mkdir();
        } else {
            // Every previously unpacked version of the bizid is removed before extraction. If
            // extraction then fails, the bizid has no local resources.
            FileUtils.deleteContents(localBizDir);
        }

        return extractPackage(packageBizDir, localBizDir, oc);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = null;
        NetworkInfo info = null;
        try {
            // A missing service or lookup failure leaves info null, which is then reported as
            // unavailable.
            cm = (ConnectivityManager) AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            ConfigManager.getExceptionCallback().onCatchException("check net available", e);
        }
        return isNetworkInfoAvailable(info);
    }

    public static boolean isNetworkInfoAvailable(NetworkInfo info) {
        return info != null && info.isAvailable();
    }

    /**
     * 判断是否有该版本资源
     *
     * @return 如果有该版本资源，返回true，如果没有，返回false。
     */
    @WorkerThread
    public static boolean isVersionPresent(PackageConfig oc) {
        File localBizDir = new File(PathConstants.OfflinePaths.localResourceDir, oc.getBizid());
        if (!localBizDir.exists()) {
            return false;
        }
        File verDir = new File(localBizDir, oc.getVer());
        if (verDir.exists() && verDir.isDirectory()) {
            File[] files = verDir.listFiles();
            // A version counts as present only if its folder has at least one entry. A null
            // listing is treated as absent.
            return files != null && files.length > 0;
        }
        return false;
    }

    /**
     * 解压离线包到指定目录
     * 1. 如果有all包，那么直接解压缩
     * 2. 如果只有基础包和差分包，那么需要合并后解压缩
     *
     * @param packageBizDir  离线包目录
     * @param targetBizidDir 保存路由目录
     * @param config         配置文件
     * @return 是否解压成功, true表示成功, false表示失败
     */
    public static boolean extractPackage(File packageBizDir, File targetBizidDir, PackageConfig config) {
        Logger.debugLog("offline-> 解压离线包到资源目录：" + packageBizDir + " to " + targetBizidDir);
        String[] packages = packageBizDir.list();
        // list() returns null when the directory is missing or unreadable.
        if (packages == null) return false;

        File allFile = null;
        File baseFile = null;
        File patchFile = null;

        // Archives are classified by substring of the name, so one name can fill several slots,
        // and when several names match, the last one listed wins.
        for (String s : packages) {
            if (s.contains("base")) {
                baseFile = new File(packageBizDir, s);
            }
            if (s.contains("patch")) {
                patchFile = new File(packageBizDir, s);
            }
            if (s.contains("all")) {
                allFile = new File(packageBizDir, s);
            }
        }
        try {
            // A base archive is required even when a valid full archive already exists.
            if (baseFile == null || !baseFile.exists()) return false;
            if (config == null) return false;
            // The version is the text before the first dot, for example "v3.base.zip" gives "v3".
            String baseVersion = baseFile.getName().split("\\.")[0];
            String patchVersion = "";
            if (patchFile != null && patchFile.exists()) {
                patchVersion = patchFile.getName().split("\\.")[0];
            }
            String allVersion = "";
            if (allFile != null && allFile.exists()) {
                allVersion = allFile.getName().split("\\.")[0];
                // 已有全量包版本与配置不一致或校验不通过时，删除该文件
                if (!allVersion.equals(config.getVer()) || !verifyFileMd5(allFile, config.getAllMd5())) {
                    allVersion = "";
                    if (!allFile.delete()) {
                        return false;
                    }
                }
            }

            // -1 means no full archive is ready yet. If the base is not the target version and
            // there is no patch, it stays -1 and the method fails below.
            int patchResult = -1;
            if (allFile != null && allVersion.equals(config.getVer())) {
                if (!verifyFileMd5(allFile, config.getAllMd5())) {
                    allFile.delete();
                    return false;
                }
                Logger.debugLog("offline-> " + allFile + "已经存在");
                // 0 marks a verified full archive as ready to unzip.
                patchResult = 0;
            } else {
                // 如果基础包就是目标版本，则复制为全量包
                if (baseVersion.equals(config.getVer())) {
                    if (!verifyFileMd5(baseFile, config.getBaseMd5())) {
                        baseFile.delete();
                        return false;
                    }
                    String[] baseVersions = baseFile.getName().split("\\.");
                    allFile = new File(packageBizDir, baseVersions[0] + ".all.zip");
                    patchResult = FileUtils.copyFile(baseFile.getAbsolutePath(), allFile.getAbsolutePath());
                    if (patchResult == 0 && !verifyFileMd5(allFile, config.getAllMd5())) {
                        allFile.delete();
                        return false;
                    }
                    Logger.debugLog("offline-> 复制文件" + baseFile + "->" + allFile + " " + (patchResult == 0));
                }

                // 如果存在差分包，则合并差分包
                if (patchFile != null) {
                    if (!patchVersion.equals(config.getVer()) || !baseVersion.equals(config.getBaseVersion())) {
                        Logger.debugLog("offline-> 解压失败，版本不对应:" +
                                       "本地 base " + baseVersion + ", patch" + patchVersion + ", config" + config);
                        return false;
                    }
                    if (!verifyFileMd5(baseFile, config.getBaseMd5())) {
                        baseFile.delete();
                        return false;
                    }
                    if (!verifyFileMd5(patchFile, config.getDiffMd5())) {
                        patchFile.delete();
                        return false;
                    }
                    String[] patchVersions = patchFile.getName().split("\\.");

                    allFile = new File(packageBizDir, patchVersions[0] + ".all.zip");
                    // The base plus the patch produce "<patch ver>.all.zip", and a return of 0 is
                    // treated as success before the result is verified.
                    patchResult = PatchUtils.patch(baseFile.getAbsolutePath(), allFile.getAbsolutePath(), patchFile.getAbsolutePath(), WebResource.isDebug());
                    if (patchResult == 0 && !verifyFileMd5(allFile, config.getAllMd5())) {
                        allFile.delete();
                        return false;
                    }
                    Logger.debugLog("offline-> 合并文件" + baseFile + ", " + patchFile + "->" + allFile + " " + (patchResult == 0));
                }
            }
            if (patchResult != 0) {
                return false;
            }
            //解压缩
            String all = allFile.getName().split("\\.")[0];
            // Unpacks to <bizid dir>/<version>, which is the layout isVersionPresent and
            // findResourceDirs expect.
            boolean result = ZipUtils.unzip(allFile.getAbsolutePath(), targetBizidDir.getAbsolutePath() + File.separator + all);
            Logger.debugLog("offline-> 解压文件" + allFile + " " + result);
            return result;
        } catch (Throwable e) {
            Logger.errorLog("offline-> 解压出错", e);
            return false;
        }
    }

    /**
     * The expected digest arrives Base64-encoded and RSA-encrypted. It is decrypted with the
     * embedded public key, and only its trailing characters are compared with the computed digest.
     */
    public static boolean verifyFileMd5(File file, String expectMd5) {
        if (file == null) {
            return false;
        }
        String fileMd5 = FileHashUtils.fileMd5(file);
        if (fileMd5 == null) {
            return false;
        }
        String desFile = null;
        try {
            final String rsaPublicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIjfhnJyS77iJy+u0zNyNOui0Q6qb/eo\n" +
                                        "OKMBS54uuIqYNSE8IMR3hb7XTlCqAfuLlwMtprZVn+xXbGCLLJnRgTMCAwEAAQ==";
            byte[] decrypt = CryptoUtils.decryptWithPublicKey(CryptoUtils.decodeBase64(expectMd5), rsaPublicKey);
            // This takes the last fileMd5.length() bytes of the decrypted block. A block shorter
            // than that throws, which is caught below and yields false.
            desFile = new String(decrypt, decrypt.length - fileMd5.length(), fileMd5.length());
        } catch (Exception e) {
            Logger.infoLog("offline-> " + file + "解密失败" + e);
            return false;
        }
        boolean check = fileMd5.equals(desFile);
        Logger.debugLog("offline-> " + file + " 校验:" + check);
        return check;
    }

    /**
     * http://host:port/bizid/路由... -> http://host:port/bizid/路由/index.html
     *
     * @param url 要处理的URL
     * @return 处理后的URL
     */
    private static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // Null and empty URLs are returned unchanged.
            return url;
        }
        // 是否是资源类型（.html .css .js等格式才是资源）
        if (isResourceUrl(url)) {
            return url;
        }
        // Only URLs that do not already name a resource reach here.
        url = addIndexPath(url);
        return url;
    }

    /**
     * 给URL添加index.html，提供资源处理。
     *
     * @param url 请求URL，
     * @return 向后添加index.html的URL
     */
    private static String addIndexPath(String url) {
        Logger.debugLog("offline-> 三级路由：处理前URL：" + url);
        try {
            List<String> pathSegments = Uri.parse(url).getPathSegments();
            if (ListUtil.size(pathSegments) >= 2) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <= 1; i++) {
                    sb.append(pathSegments.get(i));
                    sb.append("/");
                    if (i == 1) {
                        sb.append("index.html");
                    }
                }
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.path(sb.toString());
                Logger.debugLog("offline-> 三级路由：处理后URL：" + builder.build().toString());
                return builder.build().toString();
            }
        } catch (Exception e) {
            // A parse failure is printed, and the original URL is returned; URLs with fewer than
            // two segments are also returned unchanged.
            e.printStackTrace();
        }

        return url;
    }
}
