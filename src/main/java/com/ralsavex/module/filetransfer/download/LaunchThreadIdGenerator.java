/*
 * Derives a task id as the MD5 of the URL behind a fixed prefix; the local path is ignored, so one
 * URL always yields one id.
 */
package com.ralsavex.module.filetransfer.download;

import androidx.annotation.Nullable;

import com.ralsavex.module.filetransfer.FileUtils;
import com.ralsavex.module.filetransfer.IdGenerator;

public class LaunchThreadIdGenerator implements IdGenerator {
    @Override
    public String generateId(String url, @Nullable String localPath) {
        return FileUtils.md5(String.format("LaunchThread-%s", url));
    }
}
