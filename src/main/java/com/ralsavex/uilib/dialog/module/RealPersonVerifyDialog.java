/*
 * Presents a verification prompt with a background image, a styled action button and a close icon,
 * all configured from a RealPersonVerifyVo. initViews binds the views and routes clicks to this
 * class. initDialog applies the vo's image, label and colors. onClick reports 1 for the button or
 * 2 for close, then dismisses.
 */
package com.ralsavex.uilib.dialog.module;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZButton;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

public class RealPersonVerifyDialog  extends DialogViewBase<RealPersonVerifyDialog.RealPersonVerifyVo> implements View.OnClickListener{
    private ZZSimpleDraweeView backgroundImage;
    private ZZButton verifyButton;


    @Override
    protected int getLayoutId() {
        return UiResources.LayoutRes.layout_real_person_verify_dialog;
    }

    @Override
    protected void initViews(DialogViewBase<RealPersonVerifyVo> dialogViewBase, @NonNull View contentView) {
        backgroundImage = contentView.findViewById(UiResources.IdRes.iv_background);
        // The close icon is used only for its click listener, so it is not kept in a field.
        contentView.findViewById(UiResources.IdRes.iv_close).setOnClickListener(this);
        verifyButton = contentView.findViewById(UiResources.IdRes.bt_verify);
        verifyButton.setOnClickListener(this);
    }

    @Override
    protected void initDialog() {
        // A missing request or vo leaves the image and button exactly as the layout defines them.
        if (getDataRequest() == null || getDataRequest().getData() == null){
            return;
        }
        RealPersonVerifyDialog.RealPersonVerifyVo dataRequest =  getDataRequest().getData();
        backgroundImage.setImageURI(dataRequest.imageUrl);
        verifyButton.setText(dataRequest.btnText);
        verifyButton.setTextColor(dataRequest.btnTextColor);
        // The padding is 8dp on each side and 0 vertically, so the button's height is not widened
        // by padding.
        verifyButton.setPadding(AppUtils.getDisplayHelper().dpToPx(8.0f), 0, AppUtils.getDisplayHelper().dpToPx(8.0f), 0);
        // The background is built in code so its fill follows btnBackgroundColor. A 60dp corner
        // radius gives a pill shape for any button up to 120dp tall.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(AppUtils.getDisplayHelper().dpToPx(60.0f));
        gradientDrawable.setColor(dataRequest.btnBackgroundColor);
        verifyButton.setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UiResources.IdRes.bt_verify){
            callBack(1);
            dismiss();
        } else if (v.getId() == UiResources.IdRes.iv_close){
            callBack(2);
            dismiss();
        }
    }

    /**
     * Plain holder with public fields. btnBackgroundColor is read from a color resource each time
     * an instance is created, so the application provider must already be available at that point.
     * Callers may overwrite either color afterwards.
     */
    public static class RealPersonVerifyVo{
        /**图片url*/
        public String imageUrl;
        /**按钮文字*/
        public String btnText;
        /**按钮文字颜色*/
        public int btnTextColor = Color.WHITE;
        /**按钮背景颜色*/
        public int btnBackgroundColor = AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.real_person_verify_dialog_btn_color);
    }
}
