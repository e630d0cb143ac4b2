/*
 * Shows only an image and a close view from a BackInterceptPopVo, and sizes the image from the
 * payload's width and height strings. Tapping the image or the close view reports a code through
 * callBack and then dismisses, as BackInterceptDialog does but without text or buttons.
 */
package com.ralsavex.yige.common.webview.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.uilib.dialog.util.InjectView;
import com.ralsavex.uilib.dialog.util.ViewInjector;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.webview.vo.BackInterceptPopVo;

public class ImageOnlyDialog extends DialogViewBase<BackInterceptPopVo> implements View.OnClickListener {
    @InjectView(viewId = R.id.back_intercept_image, clickable = true)
    private SimpleDraweeView imageView;
    @InjectView(viewId = R.id.back_intercept_close, clickable = true)
    private View closeView;

    @Override
    protected void initViews(DialogViewBase<BackInterceptPopVo> dialogViewBase, @NonNull View rootView) {
        ViewInjector.injectViews(dialogViewBase, rootView);
    }

    @Override
    protected void initDialog() {
        BackInterceptPopVo popVo = getDataRequest().getData();
        // A null payload leaves the image as the layout defines it.
        if (popVo != null) {
            String imageUrl = popVo.getImageUrl();
            if (StringUtils.isNotEmpty(imageUrl)) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Each side is the parsed value divided by 3 in integer math and then converted
                // from dp. For example, "750" gives 250dp and "751" also gives 250dp. The values
                // 900 and 1200 are passed as parseInt's second argument, and they would give 300dp
                // by 400dp.
                params.width = AppUtils.getDisplayHelper().dp2px(AppUtils.getNumberParser().parseInt(popVo.getImageWidth(), 900) / 3);
                params.height = AppUtils.getDisplayHelper().dp2px(AppUtils.getNumberParser().parseInt(popVo.getImageHeight(), 1200) / 3);
                imageView.setVisibility(View.VISIBLE);
                ImageUtils.setImageUrl(imageView, imageUrl);
            } else {
                // Without a URL the size is left alone and the image is hidden, so only the close
                // view remains.
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 回调码：1000 关闭，1005 图片
        switch (v.getId()) {
            case R.id.back_intercept_close:
                callBack(1000);
                dismiss();
                break;
            case R.id.back_intercept_image:
                callBack(1005);
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_back_intercept_image;
    }
}
