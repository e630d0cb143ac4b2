package com.dortefen.upload;

/**
 * The uploader's logger (upload2.Logger) under the name the upload utilities use.
 */
public class UploadLog extends com.dortefen.upload2.Logger {
}
