/*
 * Pairs an UploadConfig handle with a local file path and has no behavior of its own.
 */
package com.ralsavex.yige.common.util;

import com.dortefen.upload.core.UploadConfig;

class ResourceEntry {
    UploadConfig handle;
    /**
     * 本地文件路径
     */
    String filePath;
}
