/*
 * Gives two environment checks: init scans the current call stack for an XposedBridge frame and
 * stores the flag that isXposedDetected returns, and isRoot combines three root signals. isRoot
 * runs a shell command, so it is marked for a worker thread; isXposedDetected is false until init
 * has run.
 */
package com.ralsavex.yige.common.util;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootChecker {
    private static boolean xposedDetected;

    @UiThread
    public static void init() {
        xposedDetected = false;
        try {
            // A fresh Exception captures the stack of the calling thread, so the check sees only
            // frames on init's own call path.
            StackTraceElement[] elements = new Exception().getStackTrace();
            for (StackTraceElement element : elements) {
                String className = element.getClassName();
                if (className != null && className.contains("de.robv.android.xposed.XposedBridge")) {
                    xposedDetected = true;
                    break;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    @WorkerThread
    public static boolean isRoot() {
        try {
            boolean checkRootMethod1 = new File("/system/app/Superuser.apk").exists();
            Boolean checkRootMethod2 = null;

            boolean result;
            ArrayList<String> execResult;
            // The su signal is true unless some output line contains not found; an empty list,
            // including when the command fails to start, therefore counts as root.
            execResult = execCommand(new String[]{"/system/bin/sh", "-c", "type su"});
            if (execResult != null) {
                int length = execResult.size();
                for (int i = 0; i < length; i++) {
                    String data = execResult.get(i);
                    // "not found" in the output means there is no su binary
                    if (data != null && data.toLowerCase().contains("not found")) {
                        checkRootMethod2 = Boolean.FALSE;
                    }
                }
            }
            if (checkRootMethod2 == null) {
                checkRootMethod2 = Boolean.TRUE;
            }

            boolean checkRootMethod3 = false;
            String buildTags = Build.TAGS;
            // Builds signed with test keys count as a third signal.
            if ((buildTags != null) && buildTags.contains("test-keys")) {
                checkRootMethod3 = true;
            }

            // Any one signal is enough; any Throwable makes isRoot return false.
            result = checkRootMethod1 || checkRootMethod2 || checkRootMethod3;
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isXposedDetected() {
        return xposedDetected;
    }

    /**
     * Returns stdout lines then stderr lines, never null; each stream is read only up to its first
     * empty line or its end, and errors yield whatever was read.
     */
    private static ArrayList<String> execCommand(String[] command) {
        ArrayList<String> resultSet = new ArrayList<>();
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        try {
            process = Runtime.getRuntime().exec(command);
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;

            while (!TextUtils.isEmpty(s = successResult.readLine())) {
                resultSet.add(s);
            }

            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while (!TextUtils.isEmpty(s = errorResult.readLine())) {
                resultSet.add(s);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            FileUtils.closeQuietly(successResult);
            FileUtils.closeQuietly(errorResult);
        }
        return resultSet;
    }
}
