/*
 * Uploads cached client logs as zip files, as a process-wide singleton. init builds a shared
 * header map of device details on first setup and refreshes the config-derived headers on every
 * call with a config. send needs that config and a connected network, then runs sendFile for the
 * open-client stream (state type 1) and the marking stream (type 2). For each stream, sendFile
 * moves the current text file into a batch directory, zips the directory, and uploads the zip. The
 * upload callback either clears everything and the pending flag, or keeps the text batches and
 * marks logs as pending for a later try.
 */
package com.dortefen.lego.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dortefen.lego.clientlog.Lego;
import com.dortefen.lego.clientlog.LegoConfig;
import com.dortefen.lego.constants.DirConstants;
import com.dortefen.lego.log.Logger;
import com.dortefen.lego.upload.UploadCallback;
import com.dortefen.lego.upload.UploaderHolder;
import com.dortefen.lego.util.ActionLogState;
import com.dortefen.lego.util.DeviceInfo;
import com.dortefen.lego.util.FileUtils;
import com.dortefen.lego.util.NetworkUtil;
import com.dortefen.lego.util.StringUtils;
import com.dortefen.lego.util.ZipUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LegoLogSender {
    private static final String TAG = Logger.buildTag(LegoLogSender.class);
    private static volatile LegoLogSender instance;
    private LegoConfig config;
    private Context mAppContext;

    private Map<String, String> mHeaders;


    private LegoLogSender() {

    }

    public static LegoLogSender getInstance() {

        if (instance == null) {
            synchronized (LegoLogSender.class) {
                if (instance == null) {
                    instance = new LegoLogSender();
                }
            }
        }

        return instance;
    }

    public void init(Context appContext, LegoConfig newConfig) {
        // A null newConfig keeps the earlier config instead of clearing it.
        if (newConfig != null) {
            this.config = newConfig;
        }

        // Device headers are built only while setup is incomplete. Once config, context and
        // headers are all held, they are not rebuilt, so lego_clienttime keeps the time of that
        // first build.
        if (this.config == null || mAppContext == null || mHeaders == null) {
            mAppContext = appContext;
            this.config = newConfig;

            mHeaders = new HashMap<>();

            String brand = Build.BRAND;
            String model = StringUtils.toHeaderValue(Build.MODEL);
            String osVersion = StringUtils.toHeaderValue(Build.VERSION.RELEASE);
            String netName = StringUtils.toHeaderValue(NetworkUtil.getNetworkName(appContext));
            String mac = DeviceInfo.getMacAddress(appContext);
            String resolution = DeviceInfo.getScreenSize(appContext);

            mHeaders.put("lego_resolution", resolution);
            mHeaders.put("lego_ua", model);
            mHeaders.put("lego_os", "android");
            mHeaders.put("lego_osv", osVersion);
            mHeaders.put("lego_ak47", "");
            mHeaders.put("lego_brand", brand);
            mHeaders.put("lego_mac", mac);
            mHeaders.put("lego_apn", netName);
            mHeaders.put("lego_clienttime", System.currentTimeMillis() + "");
            mHeaders.put("f", "58");
        }

        // Config-derived headers are rewritten on each call, so a newer config's uid-related ids,
        // version or location replace the old values. lego_devqid is only added when non-empty and
        // is not removed by a later config lacking it.
        if (this.config != null) {
            String devId = DeviceInfo.obtainDeviceId(appContext, this.config.getDeviceId(), this.config.isEnabled());
            mHeaders.put("lego_devid", devId);
            // QID
            if (!TextUtils.isEmpty(this.config.getDeviceQId())) {
                mHeaders.put("lego_devqid", this.config.getDeviceQId());
            }
            mHeaders.put("lego_appid", this.config.getAppid());
            mHeaders.put("lego_productorid", this.config.getProductId());
            mHeaders.put("lego_channelid", this.config.getChannel());
            mHeaders.put("lego_version", this.config.getSoftVersion());


            mHeaders.put("lego_lat", String.valueOf(this.config.getLatitude()));
            mHeaders.put("lego_lon", String.valueOf(this.config.getLongitude()));
        }
    }

    /**
     * Returns silently when init never supplied a config or when there is no network connection;
     * pending flags are left untouched in both cases.
     */
    public void send() {
        Logger.debug(TAG, "@s@ sendLegoLog ");
        // 未初始化，禁止send
        if (config == null) {
            Logger.debug(TAG, "@s@ LegoSender is not initialize");
            return;
        }

        // 网络不可用
        if (!NetworkUtil.isConnected(mAppContext)) {
            Logger.debug(TAG, "@s@ sendLegoLog isn't Connect ");
            return;
        }

        // With a log dir "/d", the open-client stream uses "/d/openclient.txt" as source and
        // "/d/openclient.zip" as archive. The marking stream uses "/d/marking.txt" and
        // "/d/marking.zip", matching the files LegoLogWriter appends to.
        String logDir = Lego.getInstance().getLogDir();

        String logSourceFileForClientConn = logDir + "/openclient.txt";
        String logDirForClientConn = logDir + DirConstants.Dirs.OPEN_CLIENT_DIR;
        String zipDirForClientConn = logDir + "/openclient.zip";

        String logSourceFile = logDir + "/marking.txt";
        String logDirSubPath = logDir + DirConstants.Dirs.MARKING_DIR;
        String zipDirSubPath = logDir + "/marking.zip";

        // Each stream goes through its own sendFile call with its own callback, so one stream
        // failing does not stop the other.
        sendFile(logSourceFileForClientConn, logDirForClientConn, zipDirForClientConn, config.getSendUrlOpenClient(), 1);

        sendFile(logSourceFile, logDirSubPath, zipDirSubPath, config.getSendUrl(), 2);

    }

    private void sendFile(String logSourceFile, final String logDirSubPath, final String zipSubPath, String dest, final int logTypeForState) {
        Logger.debug(TAG, "@s@ sendLegoLog sourceDir = %s ; logDir = %s ; zipDir = %s ; url = %s ", logSourceFile, logDirSubPath, zipSubPath, dest);
        // 创建日志目录
        FileUtils.createDirectory(logDirSubPath);

        // 移动原始日志文件
        File logFile = new File(logSourceFile);
        if (!logFile.exists()) {
            Logger.debug(TAG, "@s@ sendLegoLog no LogSourceFile");
        } else {
            // Using the current millisecond time as the name (e.g. 1234567890123.txt) keeps
            // successive batches distinct in the directory while the writer starts a new source
            // file.
            final String logFileName = System.currentTimeMillis() + ".txt";
            Logger.debug(TAG, "@s@ sendLegoLog file rename");
            logFile.renameTo(new File(logDirSubPath + File.separator + logFileName));
        }


        // 判断是否需要发送
        if (FileUtils.isEmpty(logDirSubPath)) {
            // Emptiness is checked after the move, so earlier unsent batches still go out even
            // when no new source file exists. Only a truly empty directory clears this stream's
            // pending flag.
            Logger.debug(TAG, "sendLegoLog isEmpty ");
            // 没有日志需要发送则直接更新为不需要发送
            ActionLogState.updateHasLog(mAppContext, false, logTypeForState);
            return;
        }

        // 删除旧的zip文件
        FileUtils.delete(zipSubPath);

        // zip生成压缩文件
        try {
            // The previous zip was deleted just before, so the archive contains only the batches
            // now in the directory.
            Logger.debug(TAG, "@s@ sendLegoLog zip file");
            ZipUtils.zip(logDirSubPath + File.separator, zipSubPath);
        } catch (Exception e) {
            // A zip failure is only logged; the upload below is still attempted with whatever is
            // at zipSubPath.
            Logger.errorWithThrowable(e, TAG, "@s@ sendLegoLog zip file");
        }

        // send请求
        Logger.debug(TAG, "@s@ sendLegoLog zip send");
        // The zip is sent under form field "logfile" with the shared header map built by init.
        UploaderHolder.getUploader().upload(
                dest,
                "logfile",
                zipSubPath,
                null,
                mHeaders,
                new UploadCallback() {

                    @Override
                    public void onComplete(boolean success,
                                           String response) {

                        // On success, the zip and the whole batch directory are deleted. The
                        // pending flag for this stream is cleared, and the send time is recorded
                        // for the interval checks used elsewhere.
                        if (success) {
                            Logger.debug(TAG, "@s@ sendLegoLog zip send successful");
                            // 清除zip文件
                            boolean zipfileDelete = FileUtils.delete(zipSubPath);
                            Logger.debug(TAG, "@s@ sendLegoLog success zipfile delete : %s", zipfileDelete);
                            // 清除已加log文件
                            boolean fileDelete = FileUtils.delete(logDirSubPath);
                            Logger.debug(TAG, "sendLegoLog success fileDelete delete: %s", fileDelete);
                            // 修改发送状态
                            ActionLogState.updateHasLog(mAppContext, false, logTypeForState);

                            ActionLogState.recordSendTime(mAppContext);

                        } else {
                            // 发送失败，修改发送状态为有log
                            ActionLogState.updateHasLog(mAppContext, true, logTypeForState);
                            // On failure, only the zip is removed; the text batches stay in the
                            // directory and are zipped again on the next send.
                            Logger.debug(TAG, "@s@ ssendLegoLog failed");
                            // 清除zip文件
                            boolean zipFileDelete = FileUtils.delete(zipSubPath);
                            Logger.debug(TAG, "@s@ sendLegoLog failed zipfile delete:" + zipFileDelete);
                        }
                    }
                });
    }

}
