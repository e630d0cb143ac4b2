/*
 * One queued download: its URL and its download configuration with callbacks.
 */
package com.ralsavex.base.helper;

import com.dortefen.download.DownloadConfig;

/**
 * url请求
 */
class PendingRequest {
    String url;
    DownloadConfig callback;
}
