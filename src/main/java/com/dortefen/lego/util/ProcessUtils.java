/*
 * Decides whether the app runs in its main process by comparing the package name with the current
 * process name. The name is looked up once and kept in a static field. It comes first from
 * ActivityManager's running processes and, if that finds nothing, from /proc/<pid>/cmdline.
 */
package com.dortefen.lego.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;

public class ProcessUtils {

    /**
     * Android's default process is named after the package. Any other name, or one that could not
     * be read, therefore gives false.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String pkgName = context.getPackageName();
        String processName = getProcessName(context);
        if (processName == null || processName.length() == 0) {
            processName = "";
        }
        return pkgName.equals(processName);
    }

    /**
     * Holds whatever the first lookup returned, including an empty string, so a failed lookup is
     * never retried.
     */
    private static String cachedProcessName;

    private static String getProcessName(Context context) {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        cachedProcessName = getCurrentProcessName(context);
        return cachedProcessName;
    }

    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        if (context == null) {
            return "";
        }
        if (pid <= 0) {
            return "";
        }
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);


        ActivityManager.RunningAppProcessInfo currentProcessInfo = null;
        try {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mActivityManager.getRunningAppProcesses()) {  //失败了会发生异常
                if (runningAppProcessInfo.pid == pid) {
                    currentProcessInfo = runningAppProcessInfo;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("ContentValues", "getCurrentProcessName exception: " + e);           // 失败则读取/proc/<pid>/cmdline获取
        }

        if (currentProcessInfo != null) {
            return currentProcessInfo.processName;
        }

        // Reads at most 128 bytes of cmdline, whose arguments are separated by zero bytes. The
        // name is cut at the first byte that is zero or negative; for example, "com.app:push\0"
        // gives com.app:push.
        byte[] buffer = new byte[128];
        FileInputStream is = null;
        String process = "";
        try {
            is = new FileInputStream("/proc/" + pid + "/cmdline");
            int len = is.read(buffer);
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    if (buffer[i] > 128 || buffer[i] <= 0)
                        len = i;
                }
                process = new String(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return process;
    }
}
