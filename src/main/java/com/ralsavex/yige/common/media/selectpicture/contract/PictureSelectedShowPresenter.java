/*
 * Callbacks a selected-pictures display calls to preview, check selectability, report unselection
 * and pass tip text.
 */
package com.ralsavex.yige.common.media.selectpicture.contract;

import com.ralsavex.uilib.vo.ImageViewVo;

public interface PictureSelectedShowPresenter {

    void previewImage(ImageViewVo vo, String token);


    boolean canSelectItem(final ImageViewVo vo);

    boolean onImageUnselected(ImageViewVo vo);

    void onTipChanged(String s);
}
