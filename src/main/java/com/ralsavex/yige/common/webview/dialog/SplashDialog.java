/*
 * Shows a full-screen splash from a BgStyleVo in one of two forms, chosen by whether the
 * full-screen image URL is empty. With no URL, it shows the mask and a picture built from picName,
 * together with the background color, text and text color. With a URL, it shows that image at
 * screen width in the bottom image view and hides the mask. Tapping the close button and dismissal
 * both report -1 through callBack and log the same trace event.
 */
package com.ralsavex.yige.common.webview.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.uilib.dialog.util.InjectView;
import com.ralsavex.uilib.dialog.util.ViewInjector;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.webview.vo.BgStyleVo;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.im.sdk.utils.StringUtils;

public class SplashDialog extends DialogViewBase<BgStyleVo> implements View.OnClickListener {

    @InjectView(viewId = R.id.fullscreen_background_layout)
    private FrameLayout backgroundLayout;

    @InjectView(viewId = R.id.fullscreen_background)
    private SimpleDraweeView fullScreenImage;

    @InjectView(viewId = R.id.splash_bottom_image)
    private SimpleDraweeView fallbackImage;

    @InjectView(viewId = R.id.close_button)
    private SimpleDraweeView closeButton;

    @InjectView(viewId = R.id.splash_text)
    private TextView textView;

    @InjectView(viewId = R.id.mask)
    private View maskView;

    @Override
    protected void initViews(DialogViewBase dialogViewBase, View rootView) {
        ViewInjector.injectViews(dialogViewBase, rootView);
    }

    @Override
    protected void initDialog() {
        // The close button is wired here by hand because its annotation has no clickable flag.
        // Every injected view is null-checked before use.
        if (closeButton != null) {
            closeButton.setOnClickListener(this);

            //关闭按钮下移状态栏高度
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            // The cast requires the close button's parent to give it margin params; any other kind
            // of params would throw ClassCastException.
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        }
        DialogBuilder<BgStyleVo> dialogBuilder = getDataRequest();
        if (dialogBuilder != null && dialogBuilder.getData() != null) {
            BgStyleVo bgStyleVo = dialogBuilder.getData();
            // True means there is no full-screen URL, and the branch then falls back to picName
            // and the colors; false shows the URL itself.
            boolean bgImageEmpty = AppUtils.getCommonHelper().isEmpty(bgStyleVo.getBgImageUrlFullScreen(), false);
            if (bgImageEmpty) {
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
                if (fallbackImage != null) {
                    fallbackImage.setVisibility(View.GONE);
                }

                //设置背景图
                if (fullScreenImage != null) {
                    // Width 0 is passed to buildCdnUrl here, while the other branch passes the
                    // screen width.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(ImageUtils.buildCdnUrl(dialogBuilder.getData().getPicName(), 0))
                            .setAutoPlayAnimations(true)
                            .build();
                    fullScreenImage.setController(controller);
                }

                //设置背景色
                if (backgroundLayout != null) {
                    backgroundLayout.setBackgroundColor(dialogBuilder.getData().getColor());
                }

                //设置文字
                if (textView != null && !StringUtils.isNullOrEmpty(dialogBuilder.getData().getText())) {
                    textView.setText(dialogBuilder.getData().getText());
                }

                //设置文本色
                if (textView != null) {
                    textView.setTextColor(dialogBuilder.getData().getTextColor());
                }

            } else {
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
                if (fallbackImage != null) {
                    fallbackImage.setVisibility(View.VISIBLE);
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(ImageUtils.buildCdnUrl(bgStyleVo.getBgImageUrlFullScreen(), AppUtils.getDisplayProvider().getScreenWidth()))
                            .setAutoPlayAnimations(true)
                            .setOldController(fallbackImage.getController())
                            .build();
                    fallbackImage.setController(controller);
                }
            }
        }


    }


    @Override
    public void onClick(View v) {
        // The click reports -1, dismisses and traces. onDismiss does the same, so either way of
        // closing gives the same code and event.
        callBack(-1);
        dismiss();
        LegoUtil.trace("ZHUANZHUANM", "loadDialogClose");
    }

    @Override
    public void onDismiss() {
        callBack(-1);
        dismiss();
        LegoUtil.trace("ZHUANZHUANM", "loadDialogClose");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_splash;
    }
}
