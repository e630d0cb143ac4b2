package com.ralsavex.module.filetransfer;

import androidx.annotation.Nullable;

/**
 * 文件名生成策略
 */
public interface IdGenerator {

    /**
     * Generates a file name
     *
     * @param url  the link
     * @param path save path.
     * @return a file name to save
     */
    String generateId(String url, @Nullable String path);

    default String generate(String url, @Nullable String path) {
        return generateId(url, path);
    }
}
