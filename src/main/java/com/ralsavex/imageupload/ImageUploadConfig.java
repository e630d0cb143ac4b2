/*
 * Holds image upload settings copied once from a Builder: build() passes the Builder to the
 * constructor, which copies each field, and the getters read those copies. With the Builder's
 * initial values the result is maxSize 1280 with debug, compressOriginal and sampling all false.
 */
package com.ralsavex.imageupload;

/**
 * 获取公共模块的配置信息就在这里
 */

public class ImageUploadConfig {

    private boolean debug;

    private int maxSize;
    private boolean compressOriginal;
    private boolean samplingEnabled;

    public ImageUploadConfig(Builder builder) {
        debug = builder.isDebug();
        maxSize = builder.getMaxSize();
        compressOriginal = builder.getCompressOriginal();
        // Read straight from the field; the enclosing class may access the nested Builder's
        // private members.
        samplingEnabled = builder.samplingEnabled;
    }

    static public class Builder {

        private boolean debug = false;

        private int maxSize = 1280;
        /**
         * No initializer, so this starts as false like the other flags.
         */
        private boolean compressOriginal;
        private boolean samplingEnabled = false;

        public boolean isDebug() {
            return debug;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public boolean getCompressOriginal() {
            return compressOriginal;
        }

        public ImageUploadConfig build() {
            return new ImageUploadConfig(this);
        }
    }

    public int getMaxImageSize() {
        return maxSize;
    }

    /**
     * Down-sampling through the native zz-logic library; off by default.
     */
    public boolean isSamplingEnabled() {
        return samplingEnabled;
    }

    public boolean getCompressOriginal() {
        return compressOriginal;
    }
}
