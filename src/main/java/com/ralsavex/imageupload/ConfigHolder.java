/*
 * Lazily builds one default ImageUploadConfig on the first getInstance call and returns that same
 * object on every later call.
 */
package com.ralsavex.imageupload;

public class ConfigHolder {

    private static ImageUploadConfig instance;

    public static ImageUploadConfig getInstance() {
        if (instance == null) {
            instance = new ImageUploadConfig.Builder().build();
        }
        return instance;
    }


}
