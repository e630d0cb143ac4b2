/*
 * Event result carrying a picture path and a source string, read through two getters.
 */
package com.ralsavex.yige.common.media.takepicture.model;

import com.ralsavex.yige.common.event.EventResult;

public class TakePictureInfo extends EventResult {
    private String picturePath;
    private String source;

    public String getPicturePath() {
        return picturePath;
    }

    public String getSource() {
        return source;
    }
}
