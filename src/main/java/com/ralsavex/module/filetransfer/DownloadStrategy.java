package com.ralsavex.module.filetransfer;

/**
 * Maps a file length to a chunk count, which decides how many threads the download uses.
 */
public interface DownloadStrategy {

    /**
     * 根据文件长度，返回分片数
     *
     * @param fileLength 文件长度
     * @return 分片数
     */
    int chooseThreadCount(long fileLength);

    default int getConnectionCount(long fileLength) {
        return chooseThreadCount(fileLength);
    }
}
