/*
 * Supplies extra key-value pairs to the crash reporter when it starts handling a crash. The pairs
 * are the JVM heap's total, free and maximum sizes and the native heap size, each formatted with a
 * binary unit. Any error while collecting them is stored under an "error" key, so the callback
 * always returns a map.
 */
package com.ralsavex.yige.common.util;

import android.os.Debug;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Desc:CrashReport捕获异常时回调时，添加额外参数
 */
final class MemoryInfoCallback extends CrashReport.CrashHandleCallback {

    /*
     * 崩溃处理开始时回调，返回需补充到本次crash日志中的内存信息
     */
    @Override
    public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        // A new ordered map for each crash keeps the four entries in the order they are added.
        return addMemoryInfo(new LinkedHashMap<String, String>(4));
    }

    private Map<String, String> addMemoryInfo(Map<String, String> extMap) {
        try {
            // 格式化输出
            DecimalFormat df = new DecimalFormat("#,##0.#");
            // 这些项目的单位
            String[] units = { "B", "kB", "MB", "GB", "TB" };
            // 当前JVM堆的总内存
            long bytesTotal = Runtime.getRuntime().totalMemory();
            // 当前JVM堆中空闲的内存
            long bytesFree = Runtime.getRuntime().freeMemory();
            // JVM堆可使用的最大内存
            long bytesMax = Runtime.getRuntime().maxMemory();
            // 获取当前的Native Memory Size
            long bytesNativeSize = Debug.getNativeHeapSize();
            extMap.put("totalMemory", formatBytes(df, units, bytesTotal));
            extMap.put("freeMemory", formatBytes(df, units, bytesFree));
            extMap.put("maxMemory", formatBytes(df, units, bytesMax));
            extMap.put("nativeHeapSize", formatBytes(df, units, bytesNativeSize));
            Log.d("CrashHandleCallback", "totalMemory = " + bytesTotal
                    + " , freeMemory = " + bytesFree
                    + " , maxMemory = " + bytesMax
                    + " , nativeHeapSize = " + bytesNativeSize);
        } catch (Throwable e) {
            extMap.put("error", e.toString());
        }
        return extMap;
    }

    private String formatBytes(final DecimalFormat df, final String[] units, long bytes) {
        // 当前位数
        int w = 0;
        // 当前权重
        double weight = 1.0D;
        // 进制
        double base = 1024.0D;
        // 如果bytes<=0
        if (bytes <= 0) {
            return "0";
        }
        // The unit index is the integer part of the log to base 1024. For example, 1572864 bytes
        // gives w = 2 and weight 1048576, and prints "1.5 MB".
        w = (int) (Math.log10((double) bytes) / Math.log10(base));
        weight = Math.pow(base, w);
        return df.format(bytes / weight) + " " + units[w];
    }
}
