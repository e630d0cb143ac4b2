/*
 * Keeps per-business offline packages on disk in step with server configs. loadLocalConfigs and
 * saveConfigs read and rewrite the JSON array of PackageConfig at the config path.
 * deleteOfflinePackages removes named subfolders of packageDir. upgradePackage validates one
 * config, keeps base and patch files whose names contain the expected version and whose MD5
 * matches, deletes stale ones, and downloads what is missing into packageDir/bizid. Each path
 * built from config fields or caller data goes through isInsideDir first, so a name that resolves
 * outside its parent is refused.
 */
package com.ralsavex.module.zzwebresource.ability.offline;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ralsavex.module.zzwebresource.common.b.Logger;
import com.ralsavex.module.zzwebresource.common.util.DownloadUtils;
import com.ralsavex.module.zzwebresource.common.util.FileUtils;
import com.ralsavex.module.zzwebresource.common.util.JsonUtils;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;
import com.ralsavex.module.zzwebresource.paths.PathConstants;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class OfflinePackageManager {

    @WorkerThread
    @NonNull
    public static PackageConfig[] loadLocalConfigs() {
        File configFile = new File(PathConstants.ConfigPaths.configJson);
        PackageConfig[] packageConfigs = null;
        if (configFile.exists()) {
            String configJson = FileUtils.readFileToString(configFile);
            Logger.debugLog("offline-> 本地离线包配置:%s", configJson);
            packageConfigs = JsonUtils.fromJson(configJson, PackageConfig[].class);
        }
        // A missing file or a null parse result both give an empty array, so callers never receive
        // null.
        return packageConfigs != null ? packageConfigs : new PackageConfig[0];
    }

    /***
     * 写配置文件，存储本地最新配置
     */
    public static boolean saveConfigs(PackageConfig[] localConfigs) {
        try {
            String json = JsonUtils.toJson(localConfigs);
            File configFile = new File(PathConstants.ConfigPaths.configJson);
            // Deleting before writing means a failure after this point leaves no config file,
            // which loadLocalConfigs then reads as an empty array; any Throwable is reported and
            // gives false.
            if (configFile.exists()) {
                configFile.delete();
            }
            configFile.createNewFile();
            return FileUtils.writeStringToFile(json, configFile);
        } catch (Throwable e) {
            ConfigManager.getExceptionCallback().onCatchException("offline->", e);
        }
        return false;
    }

    /**
     * 删除离线包
     */
    public static void deleteOfflinePackages(List<String> afterResourcePath) {
        Logger.debugLog("offline-> 删除离线包 " + afterResourcePath);
        if (afterResourcePath != null) {
            File packageDir = new File(PathConstants.OfflinePaths.packageDir);
            for (String path : afterResourcePath) {
                File target = new File(PathConstants.OfflinePaths.packageDir + File.separator + path);
                // A path such as "../x" canonicalizes outside packageDir and is skipped rather
                // than deleted; a null list does nothing.
                if (!isInsideDir(packageDir, target)) {
                    Logger.debugLog("offline-> 删除离线包路径不合法 " + path);
                    continue;
                }
                FileUtils.deleteRecursively(target);
            }
        }
    }

    /**
     * 下载升级包，更新资源 0 完成 -1 下载失败 -2 配置问题 -3 网络环境问题 -5 文件问题
     */
    public static int upgradePackage(PackageConfig config) {
        Logger.debugLog("offline-> 升级离线包 " + (config != null ? config.toString() : ""));
        if (!isConfigValid(config)) {
            Logger.debugLog("offline-> 下载升级包失败" + (config != null ? config.getBaseUrl() : "") + ", 配置问题");
            return -2;
        }
        File offlinePackageDir = new File(PathConstants.OfflinePaths.packageDir);
        if (!offlinePackageDir.exists()) {
            offlinePackageDir.mkdir();
        }
        boolean baseDownloadSuc = true;
        boolean patchDownloadSuc = true;
        // bizid comes from the config, so it is checked the same way as caller-supplied paths; a
        // bizid of ".." would resolve to packageDir's parent and return -2.
        File bizOfflineDir = new File(offlinePackageDir, config.getBizid());
        if (!isInsideDir(offlinePackageDir, bizOfflineDir)) {
            Logger.debugLog("offline-> 下载升级包失败" + config.getBaseUrl() + ", 配置问题");
            return -2;
        }
        // needBase starts true so a folder with no base file downloads one; needPatch starts true
        // only when the config has a diff URL.
        boolean needBase = true;
        boolean needPatch = !TextUtils.isEmpty(config.getDiffUrl());
        if (!bizOfflineDir.exists()) {
            bizOfflineDir.mkdir();
        }
        File files[] = bizOfflineDir.listFiles();
        if (files == null) {
            Logger.debugLog("offline-> 下载升级包失败" + config.getBaseUrl() + ", 文件问题");
            return -5;
        } else {//检查已有的base和patch文件
            // 1. 如果base的文件md5和当前配置不一致 则删除文件 下载
            // 2. 如果服务的patch地址为空 则不下载patch
            // 3. 如果有patch 文件但是md5和文件名和当前不一致则删除文件 下载
            for (File file : files) {
                // Matching is by substring, so a name containing both "base" and "patch" is
                // treated as base only, and names with neither are ignored. Each match overwrites
                // the flag, so with two base files the one listed last decides whether a download
                // happens.
                if (file.getName().contains("base")) {
                    needBase = isPackageInvalid(file, config.getBaseVersion(), config.getBaseMd5());
                    if (needBase) {
                        if (!file.delete()) {
                            Logger.debugLog("offline-> 下载升级包失败" + config.getBaseUrl() + ", 文件问题");
                            return -5;
                        }
                    }
                } else if (file.getName().contains("patch")) {
                    // With no diff URL an existing patch file is kept and not downloaded again.
                    if (!TextUtils.isEmpty(config.getDiffUrl())) {
                        needPatch = isPackageInvalid(file, config.getVer(), config.getDiffMd5());
                    } else {
                        needPatch = false;
                    }
                    if (needPatch) {
                        if (!file.delete()) {
                            Logger.debugLog("offline-> 下载升级包失败" + config.getBaseUrl() + ", 文件问题");
                            return -5;
                        }
                    }
                }
            }

            // Both files already valid: nothing is downloaded and the network is not checked.
            if (!needBase && !needPatch) {
                return 0;
            }
        }
        if (!OfflineResourceHelper.isNetworkAvailable()) {
            Logger.debugLog("offline-> 下载升级包失败" + config.getBaseUrl() + ", 网络环境问题");
            return -3;
        }

        String baseName = null;
        if (needBase) {
            baseName = getFileNameFromUrl(config.getBaseUrl());
            if (!isInsideDir(bizOfflineDir, new File(bizOfflineDir, baseName))) {
                Logger.debugLog("offline-> 下载升级包失败" + config.getBaseUrl() + ", 配置问题");
                return -2;
            }
            // Base and patch download independently: a failed base still lets the patch download,
            // and either failure makes the result -1.
            baseDownloadSuc = DownloadUtils.downloadFile(config.getBaseUrl(), bizOfflineDir.getAbsolutePath(), baseName);
            Logger.debugLog("offline-> 下载base包" + config.getBaseUrl() + ", " + baseDownloadSuc);
        }
        String patchName = null;
        if (needPatch) {
            patchName = getFileNameFromUrl(config.getDiffUrl());
            if (!isInsideDir(bizOfflineDir, new File(bizOfflineDir, patchName))) {
                Logger.debugLog("offline-> 下载升级包失败" + config.getDiffUrl() + ", 配置问题");
                return -2;
            }
            patchDownloadSuc = DownloadUtils.downloadFile(config.getDiffUrl(), bizOfflineDir.getAbsolutePath(), patchName);
            Logger.debugLog("offline-> 下载patch包" + config.getDiffUrl() + ", " + patchDownloadSuc);
        }
        return baseDownloadSuc && patchDownloadSuc ? 0 : -1;
    }

    private static boolean isPackageInvalid(File file, String ver, String diffMd5) {
        // A file is valid only if its name contains the version string and its MD5 matches;
        // isConfigValid has already made both version strings non-empty.
        return file == null || !file.exists() || !(file.getName().contains(ver) &&
                OfflineResourceHelper.verifyFileMd5(file, diffMd5));
    }

    /**
     * 配置文件的检查
     */
    private static boolean isConfigValid(PackageConfig config) {
        if (config == null) {
            Logger.debugLog("offline-> 升级包是传入的config为空");
            return false;
        }

        // diffUrl and diffMd5 are optional here; the five fields checked are required for any
        // upgrade.
        if (TextUtils.isEmpty(config.getBizid()) || TextUtils.isEmpty(config.getBaseUrl()) ||
                TextUtils.isEmpty(config.getBaseMd5()) || TextUtils.isEmpty(config.getBaseVersion()) || TextUtils.isEmpty(config.getVer())) {
            Logger.debugLog("offline-> bizid" + config.getBizid() + " 缺少必要的字段");
            return false;
        }
        return true;
    }

    private static boolean isInsideDir(File dir, File target) {
        try {
            // The appended separator stops a sibling such as "packageDir2" from passing as inside
            // "packageDir", and makes the directory itself count as outside; an IOException also
            // counts as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private static String getFileNameFromUrl(String url) {
        String[] split = url.split("/");
        if (split.length > 0) {
            return split[split.length - 1];
        }
        return "";
    }

}
