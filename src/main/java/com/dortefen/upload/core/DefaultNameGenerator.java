/*
 * Supplies the default remote naming: the name is "m_" plus the file's MD5, a dot and its
 * extension, and string hashing is delegated to FileUtils.md5.
 */
package com.dortefen.upload.core;

import androidx.annotation.NonNull;

import com.dortefen.upload.util.FileUtils;

/**
 * 默认文件名
 */
public class DefaultNameGenerator implements NameGenerator {
    @Override
    public String generateName(@NonNull UploadFile file) {
        return "m_" + file.getMd5() + "." + file.getExtension();
    }

    @Override
    public String md5Hash(String s) {
        return FileUtils.md5(s);
    }
}
