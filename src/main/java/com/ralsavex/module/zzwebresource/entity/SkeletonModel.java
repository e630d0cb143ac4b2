package com.ralsavex.module.zzwebresource.entity;

import androidx.annotation.Keep;

/**
 * One skeleton image of a route: its id (the cache directory), the image file name and where to
 * download it.
 */
@Keep
public class SkeletonModel {

    /**
     * Used as the cache directory, so models sharing an id share one directory.
     */
    private String id;

    private String imgName;

    private String downloadUrl;

    public String getId() {
        return id;
    }

    public String getImgName() {
        return imgName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
