/*
 * Runs an UploadTask for the given file and callback on a new thread per call, returning
 * immediately.
 */
package com.ralsavex.yige.common.util;

import com.ralsavex.yige.common.upload.UploadTask;

import java.io.File;

public class TaskLauncher {
    public static void startFileTask(File file, UploadTask.UploadCallback uploadCallback) {
        UploadTask uploadTask = new UploadTask(file, uploadCallback, null);
        Thread th = new Thread(uploadTask);
        th.start();
    }
}
