/*
 * Groups the string constants for switch keys, tags and on-disk locations used by the offline web
 * resource code. The paths sit under the app's internal cache directory. Skeleton images, the
 * unpacked package with its config.json, and the package zip sit in a webview_offline folder, and
 * local resources sit in a sibling folder.
 */
package com.ralsavex.module.zzwebresource.paths;

import java.io.File;

import com.ralsavex.module.zzwebresource.common.util.AppContext;

public class PathConstants {

    public static class SwitchKeys {
        public static String webviewOfflineSwitch = "webview_offline_switch";//离线包开关

        public static String skeletonSwitch = "skeletonSwitch";//骨架屏开关
    }

    public static class Tags {
        public static String emptyTag = "";

        public static String checkTag = "check";

        public static String hunterTag = "hunter";

        public static String ownerTag = "jdoe";//负责人
    }

    // 缓存目录
    public static class OfflinePaths {
        /**
         * Computed once when OfflinePaths is first loaded, from the context that AppContext
         * stores. AppContext.init must therefore have run before this class, or ConfigPaths, which
         * reads it, is touched.
         */
        public static final String offlineCacheDir = AppContext.getAppContext().getCacheDir() + File.separator + "webview_offline";

        // 骨架屏缓存地址
        public static final String skeletonDir = offlineCacheDir + File.separator + "WebOffLineSkeleton";

        // 离线包缓存地址
        public static final String packageDir = offlineCacheDir + File.separator + "WebOffLinePackage";

        // 离线包缓存本地资源地址
        public static final String localResourceDir = AppContext.getAppContext().getCacheDir() + File.separator + "WebviewLocalResource";
    }

    public static class ConfigPaths {
        public static final String offlinePackageZip = OfflinePaths.offlineCacheDir + File.separator + "WebOffLinePackage.zip";

        public static final String configJson = OfflinePaths.packageDir + File.separator + "config.json";
    }
}
