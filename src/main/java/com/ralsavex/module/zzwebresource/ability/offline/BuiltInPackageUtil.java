/*
 * Seeds the offline cache from the zip bundled in the app assets. prepareBuiltInPackage makes sure
 * the local resource directory exists, copies the asset zip to the config path only when no copy
 * is there yet, and unzips it beside itself only while the package directory is absent. Partial
 * copies and failed extractions are removed, so the next call retries from the start. After a
 * successful run the contents of the local resource directory are deleted. ensureOfflineRootDir
 * separately creates the cache root and reports whether it is there.
 */
package com.ralsavex.module.zzwebresource.ability.offline;

import com.ralsavex.module.zzwebresource.common.b.Logger;
import com.ralsavex.module.zzwebresource.common.util.AppContext;
import com.ralsavex.module.zzwebresource.common.util.FileUtils;
import com.ralsavex.module.zzwebresource.common.util.ZipUtils;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;
import com.ralsavex.module.zzwebresource.paths.PathConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Description:内置离线包处理
 */

public class BuiltInPackageUtil {
    private static final String TAG = "BuiltInPackageUtil";

    //内置离线包处理
    public static boolean prepareBuiltInPackage() {
        // packageDir is left to the unzip below, which runs only while it is absent. mkdir creates
        // one level only and its result is ignored here.
        File localResourceDir = new File(PathConstants.OfflinePaths.localResourceDir);
        if (!localResourceDir.exists()) {
            localResourceDir.mkdir();
        }
        //处理内置离线包
        boolean ret = copyAndUnzipBuiltIn();
        // The existing local resources are cleared only after extraction succeeds; a deletion
        // failure is logged but the method still returns true.
        if (ret) {
            if (localResourceDir.exists()) {
                if (!FileUtils.deleteContents(localResourceDir)) {
                    logInfo("offline-> 删除原有资源失败");
                }
            }
        } else {
            logInfo("offline-> 内置离线包提取失败");
        }
        return ret;
    }

    public static boolean ensureOfflineRootDir() {
        File file = new File(PathConstants.OfflinePaths.offlineCacheDir);
        if (!file.exists()) {
            logInfo("创建离线包根目录");
            // mkdir creates a single level, so this succeeds only when the parent of
            // offlineCacheDir already exists.
            if (!file.mkdir()) {
                Logger.infoLog("离线包根目录创建失败");
                return false;
            }
        }
        return true;
    }

    private static boolean copyAndUnzipBuiltIn() {
        File copyOfflinePackage = new File(PathConstants.ConfigPaths.offlinePackageZip);
        // An existing copy is reused as is, with no comparison against the asset; deleting it
        // forces a fresh copy.
        if (!copyOfflinePackage.exists()) {
            logInfo("开始从assets目录中拷贝出内置离线包");
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = AppContext.getAppContext().getAssets().open("offline/WebOffLinePackage.zip");
                fos = new FileOutputStream(copyOfflinePackage);
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            } catch (Throwable e) {
                // A half-written copy is removed; otherwise the exists check above would treat it
                // as complete on the next call.
                if (copyOfflinePackage.exists()) {
                    copyOfflinePackage.delete();
                }
                ConfigManager.getExceptionCallback().onCatchException("copyBuiltInPackageAndUnzipIfNeed copy", e);
                return false;
            } finally {
                FileUtils.closeQuietly(is);
                FileUtils.closeQuietly(fos);
            }
        }

        File offlineResource = new File(PathConstants.OfflinePaths.packageDir);
        try {
            if (!offlineResource.exists()) {
                logInfo("解压缩内置离线包资源");
                // Extracts into the zip's own parent directory; whether packageDir exists
                // afterwards is what decides if this step runs again.
                boolean unzipped = ZipUtils.unzip(copyOfflinePackage.getAbsolutePath(), copyOfflinePackage.getParent());
                if (!unzipped) {
                    // Clears whatever was partly extracted under packageDir so that the next call
                    // repeats the unzip.
                    FileUtils.deleteContents(offlineResource);
                    offlineResource.delete();
                }
                return unzipped;
            }
            return true;
        } catch (Throwable e) {
            FileUtils.deleteContents(offlineResource);
            offlineResource.delete();
            ConfigManager.getExceptionCallback().onCatchException("copyBuiltInPackageAndUnzipIfNeed unzip", e);
            return false;
        }
    }

    private static void logInfo(String msg) {
        Logger.debugLog("[%s] %s", TAG, msg);
    }
}
