/*
 * Builds a chunk id by formatting url and append into one ChunkThread string and passing it to
 * FileUtils.md5; a null append is formatted as null.
 */
package com.ralsavex.module.filetransfer.download;

import androidx.annotation.Nullable;

import com.ralsavex.module.filetransfer.FileUtils;
import com.ralsavex.module.filetransfer.IdGenerator;

public class ChunkIdGenerator implements IdGenerator {
    @Override
    public String generateId(String url, @Nullable String append) {
        return FileUtils.md5(String.format("ChunkThread-%s-%s", url, append));
    }
}
