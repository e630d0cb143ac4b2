package com.dortefen.cache.util;

import java.io.File;

/**
 * File name helpers of the asset cache.
 */
public class FileUtils {

    /** The size of the file in bytes, 0 when it does not exist. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // isFile makes a folder count as 0 instead of reporting the folder's own length.
        return file.isFile() ? file.length() : 0;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** True for http and https urls. */
    public static boolean isHttpFileName(String name) {
        return name != null && (name.startsWith("http://") || name.startsWith("https://"));
    }

    /** The last path segment, without a query: "a/b/c.png?x=1" gives "c.png". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // The query is cut off before the last slash is searched, so "a/b.png?u=c/d" still gives
        // "b.png".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // No slash gives the whole text; a trailing slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The file name without its extension: "res/raw/flash.mp3" gives "flash". */
    public static String getFileRawName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name like ".nomedia" whole instead of turning it into "".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The text after a leading "@": "@12" gives "12"; other names are returned as they are. */
    public static String getFileNameA(String name) {
        return name != null && name.startsWith("@") ? name.substring(1) : name;
    }

    /** The extension without the dot, or "" when the name has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // Unlike getFileRawName, a leading dot counts: ".nomedia" gives "nomedia", and "a." gives
        // "".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }
}
