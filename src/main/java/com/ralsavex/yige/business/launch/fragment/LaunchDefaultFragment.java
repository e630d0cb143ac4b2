/*
 * Shows the built-in splash image in a Fresco SimpleDraweeView with animations playing
 * automatically. A controller listener waits for the final image and then resizes the view to the
 * full display width, with its height scaled to keep the image's aspect ratio.
 */
package com.ralsavex.yige.business.launch.fragment;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;

public class LaunchDefaultFragment extends BaseFragment {
    private final String TAG = this.getClass().getSimpleName();
    private SimpleDraweeView splashView;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ds, container, false);
        splashView = mView.findViewById(R.id.nm);
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // Missing info or a zero side would give a zero or infinite height, so the view
                // keeps its layout size.
                if (imageInfo == null || imageInfo.getWidth() == 0 || imageInfo.getHeight() == 0) {
                    return;
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) splashView.getLayoutParams();
                lp.width = AppUtils.getDisplayProvider().getDisplayWidth();
                // Example: a 1080 by 1920 image on a 720-pixel-wide display gives 1920 / 1080 *
                // 720 = 1280 pixels high.
                int height = (int) (imageInfo.getHeight() * 1f / imageInfo.getWidth() * lp.width);
                lp.height = height;
                splashView.setLayoutParams(lp);
            }
        };
        // setOldController lets Fresco reuse the view's existing controller, and the res URI names
        // a packaged image by its numeric resource id.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setOldController(splashView.getController())
                .setUri("res:///2131231178")
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .build();
        splashView.setController(draweeController);
        return mView;
    }

}
