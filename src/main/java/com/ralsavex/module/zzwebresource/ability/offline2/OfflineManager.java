/*
 * Keeps the in-memory list of offline web packages in step with the server and runs at most one
 * update cycle at a time. A cycle starts on the UI thread. On a worker it prepares built-in
 * packages when the package directory is absent and drops incomplete local packages, then the
 * server config is fetched. The config is compared by bizid on a worker: packages the server no
 * longer lists are deleted, and changed or new ones are requested, downloaded, merged and saved to
 * disk. The loading flag blocks overlapping cycles and is cleared through finishUpdate on the UI
 * thread. lastUpdateTime limits cycles to one per two minutes.
 */
package com.ralsavex.module.zzwebresource.ability.offline2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.module.zzwebresource.ability.interceptor.ResourceInterceptor;
import com.ralsavex.module.zzwebresource.ability.interceptor.ShouldInterceptListener;
import com.ralsavex.module.zzwebresource.ability.offline.BizidUtils;
import com.ralsavex.module.zzwebresource.ability.offline.BuiltInPackageUtil;
import com.ralsavex.module.zzwebresource.ability.offline.OfflinePackageManager;
import com.ralsavex.module.zzwebresource.ability.offline.OfflineResourceHelper;
import com.ralsavex.module.zzwebresource.common.log.Logger;
import com.ralsavex.module.zzwebresource.common.network.Requests;
import com.ralsavex.module.zzwebresource.common.network.Response2;
import com.ralsavex.module.zzwebresource.common.network.ResponseCallback;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.module.zzwebresource.common.util.PreferenceUtil;
import com.ralsavex.module.zzwebresource.common.util.StatUtil;
import com.ralsavex.module.zzwebresource.common.util.ThreadUtil;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;
import com.ralsavex.module.zzwebresource.entity.OfflineConfig;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;
import com.ralsavex.module.zzwebresource.paths.PathConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 数据语义：
 * 1. 包就是 PackageConfig 一般对应一个 biz
 *
 */
public class OfflineManager {
    /**
     * Written by syncConfigs on a worker thread and by downloadPackages on the UI thread. It is
     * null until a sync completes and again after a failed package request.
     */
    private PackageConfig[] packageConfigs;
    private boolean loading = false;

    /**
     * Set when a config response arrives, even one with an error code, but not on a network error.
     * A network failure therefore does not hold back the next attempt.
     */
    private long lastUpdateTime = 0;
    private ShouldInterceptListener offlineState = new ResourceInterceptor();
    /**
     * Start of the interval that the next logTime call reports.
     */
    private long lastLogTime;

    public boolean isEnable(){
        if (!WebResource.isInitialized()) {
            return false;
        }
        // The switch counts as on when the preference has never been written.
        return PreferenceUtil.getInstance().getBoolean(PathConstants.SwitchKeys.webviewOfflineSwitch, true);
    }

    public boolean isLoading() {
        return loading;
    }

    public ShouldInterceptListener getOfflineState() {
        return offlineState;
    }

    public ShouldInterceptListener getResourceInterceptor() {
        return getOfflineState();
    }

    /**
     * @return the offline package directory while offline packages are on and loaded, else ""
     */
    public String getOfflinePath() {
        return isEnable() && packageConfigs != null && packageConfigs.length > 0 ? PathConstants.OfflinePaths.packageDir : "";
    }

    public PackageConfig[] getPackageConfigs() {
        return packageConfigs;
    }

    /**
     * 更新离线包资源
     */
    @UiThread
    public void update() {
        if (!WebResource.isInitialized()) {
            return;
        }
        // 离线配置是否可用
        if (!isEnable()) {
            logMessage("offline-> 离线开关关闭状态，直接返回");
            return;
        }
        // 是否有其他任务在执行
        if (loading) {
            return;
        }
        // 是否时间间隔太短
        if (System.currentTimeMillis() - lastUpdateTime < 120000L) {
            logMessage("距离上次更新小于最小时间间隔，不更新");
            return;
        }
        // loading is read and written only on the UI thread, here and in finishUpdate, so this
        // check-then-set needs no lock.
        loading = true;
        lastLogTime = System.currentTimeMillis();

        logMessage("-----------------离线包更新开始-----------------");

        // 资源目录不存在时先初始化内置离线包
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                PackageConfig[] configs;
                File pfile = new File(PathConstants.OfflinePaths.packageDir);
                if (!pfile.exists()) {
                    logMessage("offline-> 没有资源目录，开始初始化");
                    // 离线包入口文件都不存在，需要重新初始化离线包 并且加载内置离线包
                    boolean init = BuiltInPackageUtil.prepareBuiltInPackage();
                    // Local configs are still loaded when built-in preparation fails; only the
                    // reported state differs, 1 for failure and 0 for success.
                    if (!init) {
                        logMessage("offline-> 内置离线包初始化失败");
                        StatUtil.reportEventParams("mOfflinePage", "localOfflineInit", "state", "1");
                    } else {
                        logMessage("offline-> 内置离线包初始化成功");
                        StatUtil.reportEventParams("mOfflinePage", "localOfflineInit", "state", "0");
                    }
                    configs = OfflinePackageManager.loadLocalConfigs();
                    // Each freshly loaded built-in config is passed through upgradeResource so
                    // that its resources are put in place before the integrity check.
                    for (PackageConfig item : configs) {
                        OfflineResourceHelper.upgradeResource(item);
                    }
                    logTime("初始化资源耗时");
                } else {
                    configs = OfflinePackageManager.loadLocalConfigs();
                }
                logTime("读取本地配置耗时");

                // 离线资源完整性检测
                final PackageConfig[] localConfigs = removeInvalid(configs);
                logTime("检查本地资源完整性耗时");

                // The network request is started from the UI thread, while the file work above
                // stays on the worker.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fetchOfflineConfig(localConfigs);
                    }
                });
            }
        });
    }

    /**
     * 更新完成后主动调用
     */
    private void finishUpdate() {
        // Posting to the UI thread keeps every write to loading on the thread that reads it in
        // update.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
                logMessage("-----------------离线包更新结束-----------------");
            }
        });
    }

    /**
     * 离线包完整性检查
     *
     * @param configs 本地离线包
     * @return 完整的配置
     */
    @WorkerThread
    private PackageConfig[] removeInvalid(PackageConfig[] configs) {
        List<String> deleteBizIds = new ArrayList<>();
        for (PackageConfig item : configs) {
            // A config whose version is not present on disk counts as broken. Its directory is
            // deleted and its entry is dropped from the saved config.
            if (!OfflineResourceHelper.isVersionPresent(item)) {
                deleteBizIds.add(item.getBizid());
            }
        }
        if (deleteBizIds.size() > 0) {
            logMessage("offline-> 删除错误的list：" + deleteBizIds);
            OfflineResourceHelper.deleteOfflineDirs(deleteBizIds);
            // mergeConfigs returns null if saving fails, so the caller may receive null here.
            return mergeConfigs(configs, null, deleteBizIds);
        } else {
            return configs;
        }
    }

    @WorkerThread
    private PackageConfig[] mergeConfigs(PackageConfig[] oldConfigs, PackageConfig[] newConfigs, List<String> removeOldConfigBizIds) {
        // Called from several worker threads (removeInvalid, syncConfigs and downloadPackages), so
        // the merge and the file write run under the instance lock.
        synchronized (this) {
            if (oldConfigs == null) {
                return null;
            }

            if (newConfigs != null) {
                logMessage("offline-> 需要更新的配置:" + Arrays.toString(newConfigs));
                List<PackageConfig> list = new ArrayList();
                Collections.addAll(list, oldConfigs);
                List<String> bizids = BizidUtils.getBizids(oldConfigs);
                for (PackageConfig item : newConfigs) {
                    // A new entry replaces the old one with the same bizid by removing it and
                    // appending the new one at the end. Example: old [A1, B1] and new [B2, C1]
                    // give [A1, B2, C1].
                    if (bizids.contains(item.getBizid())) {
                        list.remove(BizidUtils.indexOfBizid(list, item.getBizid()));
                        list.add(item);
                    } else {
                        list.add(item);
                    }
                }
                oldConfigs = new PackageConfig[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    oldConfigs[i] = list.get(i);
                }
            }

            if (ListUtil.size(removeOldConfigBizIds) > 0) {
                // 有些包需要删除，删除实质是去掉config
                Logger.infoLog("offline-> 需要删除的配置:" + removeOldConfigBizIds);
                int j = 0;
                // The result is sized as the merged length minus the number of ids to remove.
                // Example: [A1, B2, C1] with remove [C] gives a length-2 array [A1, B2].
                PackageConfig[] temp = new PackageConfig[oldConfigs.length - removeOldConfigBizIds.size()];
                for (PackageConfig item : oldConfigs) {
                    if (!removeOldConfigBizIds.contains(item.getBizid())) {
                        temp[j] = item;
                        j++;
                    }
                }
                oldConfigs = temp;
            }

            logMessage("offline-> 写配置到文件, " + Arrays.toString(oldConfigs));
            // A failed write returns null, so the caller sees no configs rather than an array that
            // differs from the file.
            if (!OfflinePackageManager.saveConfigs(oldConfigs)) {
                Logger.infoLog("offline-> 写配置到文件 failed");
                return null;
            } else {
                logMessage("offline-> 写配置到文件 success" + Arrays.toString(oldConfigs));
            }

            // The helper's cache is cleared only after a successful save, so cached lookups are
            // rebuilt from the new configs.
            OfflineResourceHelper.clearCache();

            return oldConfigs;
        }
    }

    /**
     * 获取离线配置
     *
     * @param localConfigs 本地配置
     */
    private void fetchOfflineConfig(final PackageConfig[] localConfigs) {
        Requests.fetchOfflineConfig(new ResponseCallback<Response2<OfflineConfig[]>>() {
            public void handleConfigResponse(@NonNull final Response2<OfflineConfig[]> response2) {
                logTime("拉取离线配置接口耗时");

                // Stamped before the response is checked, so an error code or empty data also
                // counts as an update for the two-minute throttle.
                lastUpdateTime = System.currentTimeMillis();

                // 更新失败处理 离线配置接口返回错误码
                if (response2.getRespCode() != 0) {
                    // The server's non-zero code is reported as the state. -11 marks missing data
                    // and -10 marks a network error.
                    StatUtil.reportEventParams("mOfflinePage", "mOfflineState", "state", response2.getRespCode() + "");
                    // 更新失败，不使用离线模式
                    logMessage("offline-> 接口返回code!=0，不使用离线模式");
                    finishUpdate();
                } else if (response2.getRespData() == null) {
                    // 更新失败处理 获取离线配置接口数据错误
                    StatUtil.reportEventParams("mOfflinePage", "mOfflineState", "state", "-11");
                    logMessage("offline-> 获取离线配置接口数据错误");
                    finishUpdate();
                } else {
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The comparison runs on a worker because it may delete directories
                            // and rewrite the config file.
                            syncConfigs(response2.getRespData(), localConfigs);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(@NonNull Response2<OfflineConfig[]> data) {
                handleConfigResponse(data);
            }

            @Override
            public void onError(Exception e) {
                logTime("拉取离线配置接口耗时");
                // 更新失败处理 离线配置接口网络错误
                StatUtil.reportEventParams("mOfflinePage", "mOfflineState", "state", "-10");
                logMessage("offline-> 网络或接口错误");
                finishUpdate();
            }
        });
    }

    /**
     * 将本地配置与网络应返回配置对比
     *
     * @param serverConfig   网络应返回配置
     * @param packageConfigs 本地配置
     */
    @WorkerThread
    private void syncConfigs(OfflineConfig[] serverConfig, PackageConfig[] packageConfigs) {
        List<String> needUpgrades = new ArrayList<>();
        List<String> needDelete = new ArrayList<>();

        // 1.找出本地与网络bizid相同且 version 不同的包 列入更新行列
        if (packageConfigs != null) {
            for (PackageConfig config : packageConfigs) {
                for (OfflineConfig serverItem : serverConfig) {
                    // Matching is by bizid, ignoring null bizids. When versions differ, the local
                    // entry's version is overwritten right away with the server's. Example: local
                    // [A v1, B v1] and server [A v2, C v1] give needUpgrades [A, C] and needDelete
                    // [B].
                    if (config.getBizid() != null && serverItem.getBizid() != null && config.getBizid().equals(serverItem.getBizid())) {
                        if (!TextUtils.equals(config.getVer(), serverItem.getVer())) {
                            needUpgrades.add(config.getBizid());
                            config.setVer(serverItem.getVer());
                        }
                        break;
                    }
                }
            }

            // 2.找出本地具有而网络不存在的包
            for (PackageConfig config : packageConfigs) {
                // Each local config not listed by the server is marked for deletion.
                if (!BizidUtils.getBizids(serverConfig).contains(config.getBizid())) {
                    needDelete.add(config.getBizid());
                }
            }
        }

        // 3.找出网络中具有而本地不存在的包
        for (OfflineConfig item : serverConfig) {
            if (!BizidUtils.getBizids(packageConfigs).contains(item.getBizid())) {
                needUpgrades.add(item.getBizid());
            }
        }
        if (needDelete.size() > 0) {
            logMessage("offline-> 需要删除的本地离线业务组" + needDelete);
            // 删除无用离线包
            OfflinePackageManager.deleteOfflinePackages(needDelete);
            OfflineResourceHelper.deleteOfflineDirs(needDelete);
            // Deleted packages lose their files, their directories and their entry in the saved
            // config, in that order.
            packageConfigs = mergeConfigs(packageConfigs, null, needDelete);
        }
        // The in-memory list is published here, before any download, so pages can use the
        // surviving packages while upgrades are pending.
        this.packageConfigs = packageConfigs;
        logMessage("offline-> 现在内存配置：" + Arrays.toString(packageConfigs));
        logTime("处理离线配置耗时");

        // 效验完成 是否有需要更新的包
        if (ListUtil.isEmpty(needUpgrades)) {
            StatUtil.reportEventParams("mOfflinePage", "mOfflineState", "state", "0");
            finishUpdate();
        } else {
            logMessage("offline-> 请求升级离线业务组" + needUpgrades);
            // The package request is started from the UI thread, as the config request was.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 请求更新离线包
                    requestUpgrade(needUpgrades);
                }
            });
        }
    }

    /**
     * 请求资源更新线包
     *
     * @param upgradeList 需要更新的包
     */
    private void requestUpgrade(List<String> upgradeList) {
        Requests.fetchOfflinePackages(upgradeList, new ResponseCallback<Response2<PackageConfig[]>>() {
            public void handlePackageResponse(@NonNull Response2<PackageConfig[]> response2) {
                // The response code is not checked; only null data sends downloadPackages into its
                // failure branch.
                downloadPackages(response2.getRespData());
            }

            @Override
            public void onSuccess(@NonNull Response2<PackageConfig[]> data) {
                handlePackageResponse(data);
            }

            @Override
            public void onError(Exception e) {
                // A network error is handled the same way as a null package list.
                downloadPackages(null);
            }
        });
    }

    /**
     * 下载更新的离线包
     *
     * @param downloadPackages 下载的离线包
     */
    private void downloadPackages(final PackageConfig[] downloadPackages) {
        logTime("拉取离线包接口耗时");
        if (downloadPackages == null) {
            logMessage("offline-> 更新离线包配置接口返回错误");
            // Clearing the list makes getOfflinePath return "" until a later sync sets it again.
            packageConfigs = null;
            finishUpdate();
        } else {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> failedList = new ArrayList<>();
                        for (PackageConfig item : downloadPackages) {
                            // A non-zero code from the download, or a false result from
                            // upgradeResource, puts the bizid in failedList. Each outcome is
                            // reported with its own event.
                            int errCode = OfflinePackageManager.upgradePackage(item);
                            if (errCode != 0) {
                                failedList.add(item.getBizid());
                                StatUtil.reportEvent("mOfflinePage", "mOfflineDownload", "bizid",
                                        item.getBizid(), "state", errCode + "");
                            } else {
                                StatUtil.reportEvent("mOfflinePage", "mOfflineDownload", "bizid",
                                        item.getBizid(), "state", "0");
                                // 下载成功 保存
                                boolean result = OfflineResourceHelper.upgradeResource(item);
                                if (!result) {
                                    failedList.add(item.getBizid());
                                    StatUtil.reportEvent("mOfflinePage", "mOfflineUnZip", "bizid",
                                            item.getBizid(), "state", "-1");
                                } else {
                                    StatUtil.reportEvent("mOfflinePage", "mOfflineUnZip", "bizid",
                                            item.getBizid(), "state", "0");
                                }
                            }
                        }

                        // Downloaded configs replace the local entries with the same bizid, and
                        // every failed bizid is then removed entirely, including its earlier local
                        // version. Example: local [A1, B1], downloaded [A2, C1] with C failing
                        // give [A2, B1].
                        final PackageConfig[] mergeConfigs = mergeConfigs(packageConfigs, downloadPackages, failedList);
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null result here means the merged configs could not be saved,
                                // and it is reported as state -12.
                                packageConfigs = mergeConfigs;

                                if (packageConfigs != null) {
                                    logTime("升级离线包完成，耗时");
                                    StatUtil.reportEventParams("mOfflinePage", "mOfflineState", "state", "0");
                                    StatUtil.reportEventParams("mOfflinePage", "mOfflineUpdate", "state", "0");
                                } else {
                                    logTime("升级失败，耗时");
                                    StatUtil.reportEventParams("mOfflinePage", "mOfflineState", "state", "-12");
                                    StatUtil.reportEventParams("mOfflinePage", "mOfflineUpdate", "state", "-1");
                                }
                            }
                        });
                    } catch (Throwable e) {
                        // Any throwable from download, unzip or merge goes to the host's exception
                        // callback.
                        ConfigManager.getExceptionCallback().onCatchException("onLoadPackageConfig error", e);
                    }
                    // Placed after the try so that loading is cleared even when the download loop
                    // throws.
                    finishUpdate();
                }
            });
        }
    }

    private void logTime(String msg) {
        // Reports the milliseconds since the previous logTime call, or since the cycle start, and
        // then moves the mark forward.
        long current = System.currentTimeMillis();
        logMessage("offline-> " + msg + ":" + (current - lastLogTime));
        lastLogTime = current;
    }

    private void logMessage(String msg) {
        Logger.debugLog("[%s] %s", "ResourceManager", msg);
    }

}
