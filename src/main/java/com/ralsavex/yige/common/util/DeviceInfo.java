/*
 * Reports two device facts: the current network type as a text label, and the total and available
 * byte sizes of the data partition.
 */
package com.ralsavex.yige.common.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.NetState;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * Returns "_" when the provider throws or gives null, and "none" for any NetState without its
     * own case.
     */
    public static String getNetworkType() {
        NetState s = null;
        try {
            s = AppUtils.getDisplayProvider().getNetState();
        } catch (Exception e) {
            // ignore
        }
        if (s == null) {
            return "_";
        }
        String ret;
        switch (s) {
            case NET_WIFI:
                ret = "WIFI";
                break;
            case NET_2G:
                ret = "2G";
                break;
            case NET_3G:
                ret = "3G";
                break;
            case NET_4G:
                ret = "4G";
                break;
            case NET_5G:
                ret = "5G";
                break;
            case NET_NO:
                ret = "disconnected";
                break;
            case NET_UNKNOWN:
                ret = "unknown";
                break;
            default:
                ret = "none";
                break;
        }
        return ret;
    }

    /**
     * The Pair holds total bytes first and available bytes second; despite their names,
     * totalBlocks and blockSizes carry byte counts in both branches.
     */
    @NonNull
    public static Pair<Long, Long> getStorageSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // 获取系统的Block的size
        long blockSize;
        long totalBlocks;
        long blockSizes;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            totalBlocks = stat.getTotalBytes();    // 总空间
            blockSizes = stat.getAvailableBytes();  // 可用空间
        } else {
            // Before API 18, bytes come from block count times block size; blockSize is a long, so
            // 1,000,000 blocks of 4096 bytes give 4,096,000,000 without int overflow.
            blockSize = stat.getBlockSize();
            totalBlocks = (stat.getBlockCount()) * blockSize;
            availableBlocks = (stat.getAvailableBlocks()) * blockSize;
            blockSizes = availableBlocks;
        }
        return new Pair<>(totalBlocks, blockSizes);
    }
}
