/*
 * Marks a component that can be handed a SelectPictureModel to work with.
 */
package com.ralsavex.yige.common.media.selectpicture.contract;

import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel;

/**
 * 是否支持bind selectpicturemodel的接口
 *
 */
public interface ModelBindable {
    void bindModel(SelectPictureModel model);
}
