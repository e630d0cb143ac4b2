/*
 * Maps a content length in bytes to a download thread count from 0 to 5, stepping up at the 1, 5,
 * 50 and 100 MB boundaries.
 */
package com.ralsavex.module.filetransfer.download;

import com.ralsavex.module.filetransfer.DownloadStrategy;

/**
 * 默认的文件大小层级选择并发数；
 */
public class DefaultFileSizeLevelProvider implements DownloadStrategy {

    @Override
    public int chooseThreadCount(long length) {
        // Each upper bound is exclusive, so exactly 1048576 bytes gets 2 threads; a negative
        // length gets 1.
        if (length == 0) {
            return 0;
        } else if (length < 1048576L) { // 1 MB
            return 1;
        } else if (length < 5242880L) { // 5 MB
            return 2;
        } else if (length < 52428800L) { // 50 MB
            return 3;
        } else if (length < 104857600L) { // 100 MB
            return 4;
        } else {
            return 5;
        }
    }
}
