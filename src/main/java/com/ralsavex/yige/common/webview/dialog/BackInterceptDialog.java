/*
 * Shows a popup built from a BackInterceptPopVo with an optional title, body text, image and up to
 * two buttons, and hides each part whose data is empty. initViews injects the annotated fields
 * from the inflated layout, and initDialog then binds the payload to them. Clicks on the close
 * view, the buttons or the image report a numeric code through callBack and then dismiss the
 * dialog, while a cancel reports a code of its own. The style subclasses reuse all of this and
 * change only getLayoutId.
 */
package com.ralsavex.yige.common.webview.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.uilib.dialog.util.InjectView;
import com.ralsavex.uilib.dialog.util.ViewInjector;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.webview.vo.BackInterceptPopVo;

import java.util.List;

/**
 * The clickable flag on the annotations below is this class's only link between those views and
 * onClick, since no listener is set here by hand.
 */
public class BackInterceptDialog extends DialogViewBase<BackInterceptPopVo> implements View.OnClickListener {
    @InjectView(viewId = R.id.back_intercept_title)
    private TextView titleView;
    @InjectView(viewId = R.id.back_intercept_content)
    private TextView contentView;
    @InjectView(viewId = R.id.back_intercept_first_btn, clickable = true)
    private TextView firstButton;
    @InjectView(viewId = R.id.back_intercept_second_btn, clickable = true)
    private TextView secondButton;
    @InjectView(viewId = R.id.back_intercept_image, clickable = true)
    private SimpleDraweeView imageView;
    @InjectView(viewId = R.id.back_intercept_close, clickable = true)
    private View closeView;

    @Override
    protected void initViews(DialogViewBase<BackInterceptPopVo> dialogViewBase, @NonNull View rootView) {
        // The fields are assigned only here, so initDialog relies on this step having filled them
        // from rootView.
        ViewInjector.injectViews(dialogViewBase, rootView);
    }

    @Override
    protected void initDialog() {
        BackInterceptPopVo popVo = getDataRequest().getData();
        // A null payload leaves every view as the layout defines it.
        if (popVo != null) {
            String title = popVo.getTitle();
            String content = popVo.getContent();
            List<BackInterceptPopVo.ButtonVo> btns = popVo.getBtns();
            String imageUrl = popVo.getImageUrl();
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(content)) {
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
            // The image is loaded only when a URL is present; otherwise it is hidden.
            if (StringUtils.isNotEmpty(imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                ImageUtils.setImageUrl(imageView, imageUrl);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // With one button only the first is shown. With two or more, the first two are shown
            // and the rest are ignored. With none, both are hidden.
            if (ListUtil.size(btns) == 1) {
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.GONE);
                // A null entry keeps the button visible with whatever text the layout gives it.
                // Only the exact string "1" selects the highlight color; any other value, null
                // included, gives the normal color.
                if (btns.get(0) != null) {
                    firstButton.setText(btns.get(0).getBtnText());
                    if ("1".equals(btns.get(0).getIsHighLight())) {
                        firstButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.back_intercept_btn_highlight));
                    } else {
                        firstButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.back_intercept_btn_normal));
                    }
                }
            } else if (ListUtil.size(btns) >= 2) {
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                if (btns.get(0) != null) {
                    firstButton.setText(btns.get(0).getBtnText());
                    if ("1".equals(btns.get(0).getIsHighLight())) {
                        firstButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.back_intercept_btn_highlight));
                    } else {
                        firstButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.back_intercept_btn_normal));
                    }
                }
                if (btns.get(1) != null) {
                    secondButton.setText(btns.get(1).getBtnText());
                    if ("1".equals(btns.get(1).getIsHighLight())) {
                        secondButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.back_intercept_btn_highlight));
                    } else {
                        secondButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.back_intercept_btn_normal));
                    }
                }
            } else {
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 回调码：1000 关闭，1001 第一个按钮，1002 第二个按钮，1005 图片
        switch (v.getId()) {
            case R.id.back_intercept_close:
                // Each case reports its code before dismissing. A view id not listed here does
                // nothing.
                callBack(1000);
                dismiss();
                break;
            case R.id.back_intercept_first_btn:
                callBack(1001);
                dismiss();
                break;
            case R.id.back_intercept_second_btn:
                callBack(1002);
                dismiss();
                break;
            case R.id.back_intercept_image:
                callBack(1005);
                dismiss();
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {
        // 20001 is kept apart from the click codes, so a cancel can be told from a close tap.
        // Unlike the click paths, this one calls no dismiss.
        super.onCancel(requestCode);
        // 返回键取消
        callBack(20001);
    }

    @Override
    protected int getLayoutId() {
        // This is the only member that the style subclasses override.
        return R.layout.dialog_back_intercept;
    }
}
