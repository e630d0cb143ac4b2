/*
 * Shows a label image in a SimpleDraweeView. A null view is ignored and a blank or null URL clears
 * the image. A URL ending in png goes through ImageUtils, and any other URL gets a Fresco
 * controller that autoplays animations.
 */
package com.ralsavex.uilib.labinfo;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

/**
 * Describe: 标签加载
 */
public class LabInfoImageLoader {

    /**
     * 加载标签图片
     * @param draweeView ui控件
     * @param imgUrl 标签图片地址
     */
    public static void loadLabImage(SimpleDraweeView draweeView, String imgUrl) {
        if(draweeView == null){
            return;
        }
        if(AppUtils.getCommonHelper().isNullOrEmpty(imgUrl, true)){
            draweeView.setImageURI((Uri)null);
        }else if (imgUrl.endsWith("png")) {
            //png 图片交给 ImageUtils 加载，其余使用 Fresco 控制器（可播放动图）
            ImageUtils.setImageUrl(draweeView, imgUrl);
        } else {
            // The controller builder is cached on the view under a tag id, so repeated loads on
            // one view reuse a single builder.
            PipelineDraweeControllerBuilder draweeControllerBuilder = (PipelineDraweeControllerBuilder)draweeView.getTag(UiResources.IdResources.ui_lib_simple_drawee_view_builder);
            if (draweeControllerBuilder == null) {
                draweeControllerBuilder = Fresco.newDraweeControllerBuilder();
                draweeView.setTag(UiResources.IdResources.ui_lib_simple_drawee_view_builder, draweeControllerBuilder);
            }
            // Passing the current controller as the old one lets Fresco reuse it for the new URI.
            PipelineDraweeControllerBuilder builder = draweeControllerBuilder.setOldController(draweeView.getController()).setUri(Uri.parse(imgUrl)).setAutoPlayAnimations(true);
            draweeView.setController(builder.build());
        }
    }
}
