/*
 * Operations a picture-selection screen offers: show the selected pictures together with the
 * presenter that handles their callbacks, set the confirm text, scroll to a position and open a
 * photo editor on an image.
 */
package com.ralsavex.yige.common.media.selectpicture.contract;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.vo.ImageViewVo;

import java.util.List;

/**
 * 选择图片View接口
 *
 */
public interface SelectPictureView {

    /**
     * 展示已选图片
     *
     * @param paths    数据
     */
    boolean showSelectedPictures(@Nullable List<ImageViewVo> paths, final PictureSelectedShowPresenter presenter);

    /**
     * 修改确认文案
     *
     * @param confirm 需要展示的文字
     */
    void setConfirmText(@Nullable String confirm);

    void scrollToPosition(int pos);

    void openPhotoEditor(ImageViewVo originVo, int method);
}
