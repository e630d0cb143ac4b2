/*
 * Declares file creation, reading, writing, deletion, copying, hashing and stream closing. Each
 * default method is an alias that forwards its arguments unchanged to one abstract method, so an
 * implementation needs only the abstract methods.
 */
package com.ralsavex.util.interf;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.File;

public interface FileUtils {
    boolean createFileAndParentDir(File outFile);

    boolean createParentDirs(File file);

    boolean delete(File file);

    byte[] readFileToBytes(@NonNull File file);

    /**
     * writeFile and writeBytes pass the append flag through unchanged, so both keep the caller's
     * choice between appending and overwriting.
     */
    boolean writeByteArrayToFile(File dstFile, byte[] data, boolean append);

    void deleteAsync(@NonNull File file, DataCallback<Boolean> dataCallback);

    int copyFile(String scrPath, String dstPath);

    void closeStream(Closeable closeable);
    String getMD5(File destFile);

    default byte[] readFile(@NonNull File file) {
        return readFileToBytes(file);
    }

    default byte[] readBytes(@NonNull File file) {
        return readFileToBytes(file);
    }

    default byte[] readFileBytes(@NonNull File file) {
        return readFileToBytes(file);
    }

    default boolean writeFile(File dstFile, byte[] data, boolean append) {
        return writeByteArrayToFile(dstFile, data, append);
    }

    default boolean writeBytes(File dstFile, byte[] data, boolean append) {
        return writeByteArrayToFile(dstFile, data, append);
    }

    default boolean createFile(File outFile) {
        return createFileAndParentDir(outFile);
    }

    default boolean deleteFile(File file) {
        return delete(file);
    }

    /**
     * With a callback, deleteFile goes to deleteAsync; the one-argument deleteFile goes to delete
     * instead.
     */
    default void deleteFile(@NonNull File file, DataCallback<Boolean> dataCallback) {
        deleteAsync(file, dataCallback);
    }
}
