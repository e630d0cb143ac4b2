/*
 * Builds directory paths for videos under the app directory and checks whether a path names an
 * existing regular file.
 */
package com.ralsavex.base.helper;

import com.ralsavex.util.impl.AppUtils;

import java.io.File;

public class MediaPathUtils {
    /**
     * 获取内置视频目录
     *
     * @return 内置视频目录
     */
    public static String getVideoDir() {
        return AppUtils.getApplicationProvider().getAppDirPath() + File.separator + "video" + File.separator;
    }

    /**
     * 获取内置录制视频目录
     *
     * @return 内置录制视频目录
     */
    public static String getVideoRecordDir() {
        // Each returned path ends with a separator, e.g. <appDir>/video/videoRecord/, so a file
        // name can be appended directly.
        return getVideoDir() + "videoRecord" + File.separator;
    }

    /**
     * 获取下载视频目录
     *
     * @return 下载视频目录
     */
    public static String getVideoDownloadDir() {
        return getVideoDir() + "download" + File.separator;
    }

    public static boolean isFileExist(String desPath) {
        if (!AppUtils.getCommonHelper().isNullOrEmpty(desPath, false)) {
            File file = new File(desPath);
            // Returns false for directories as well as for null or empty paths.
            return file.isFile() && file.exists();
        }
        return false;
    }
}
