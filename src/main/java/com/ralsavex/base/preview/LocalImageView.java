/*
 * Lets callers give LocalMediaView image lists as strings: each list is wrapped as MediaVo items
 * before setMediaData, and null lists are passed on as null.
 */
package com.ralsavex.base.preview;

import com.ralsavex.uilib.vo.MediaVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图片预览view
 */

public class LocalImageView extends LocalMediaView {
    /**
     * 设置图片列表及被选中的图片
     *
     * @param images        图片列表
     * @param selectedImage 被选中的图
     * @param position      被选中的position
     */
    public void setImagesWithSelection(List<String> images, List<String> selectedImage, int position) {
        setMediaData(toMediaVos(images), toMediaVos(selectedImage), position);
    }

    private List<MediaVo> toMediaVos(List<String> images) {
        if (images == null) {
            return null;
        }
        List<MediaVo> mediaVos = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // Each item gets its string with 0 as the first constructor argument and records its
            // index, so ["a","b"] becomes items at positions 0 and 1.
            MediaVo mediaVo = new MediaVo(0, images.get(i));
            mediaVo.setPosition(i);
            mediaVos.add(mediaVo);
        }
        return mediaVos;
    }

}
