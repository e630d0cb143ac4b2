/*
 * Shows a call prompt with an avatar, a name, a description, a masked phone line and a call
 * button, filled from a CallPhoneTipInfo. initViews binds the views and routes both the call
 * button and the close button to onClick. initDialog copies each non-blank field into its view and
 * leaves the layout's own content wherever a field is blank. onClick reports 1 for the call button
 * and 2 for close through callBack, then dismisses.
 */
package com.ralsavex.uilib.dialog.module;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZButton;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 拨号提示弹框
 */

public class CallPhoneTipDialog extends DialogViewBase<CallPhoneTipDialog.CallPhoneTipInfo> implements View.OnClickListener {

    private SimpleDraweeView headImage;//头像

    private ZZTextView nameText;//名称

    private ZZTextView descText;//描述

    private ZZTextView tipText;//手机号+备注文本

    private ZZButton callButton;//拨号按钮

    private ZZImageView labelIcon;//电话服务标签图标

    @Override
    protected int getLayoutId() {
        return UiResources.layout.layout_call_phone_tip_dialog;
    }

    @Override
    protected void initViews(DialogViewBase<CallPhoneTipInfo> dialog, @NonNull View view) {
        view.findViewById(UiResources.id.iv_close).setOnClickListener(this);
        headImage = view.findViewById(UiResources.id.sd_head);
        nameText = view.findViewById(UiResources.id.tv_name);
        descText = view.findViewById(UiResources.id.tv_desc);
        tipText = view.findViewById(UiResources.id.tv_tip);
        callButton = view.findViewById(UiResources.id.btn_call);
        callButton.setOnClickListener(this);
        labelIcon = view.findViewById(UiResources.id.iv_label_icon);
    }

    @Override
    protected void initDialog() {
        // Nothing is filled when the request or its data is missing.
        if (getDataRequest() != null && getDataRequest().getData() != null) {
            CallPhoneTipInfo info = getDataRequest().getData();

            if (!AppUtils.getCommonHelper().isBlank(info.headUrl, true)) {
                ImageUtils.setImageUrl(headImage, info.headUrl);
            }

            if (!AppUtils.getCommonHelper().isBlank(info.name, true)) {
                nameText.setText(info.name);
            }

            if (!AppUtils.getCommonHelper().isBlank(info.desc, true)) {
                descText.setText(info.desc);
            }

            // The tip is written only when both the phone and the extra text are present; if
            // either is blank, the tip is left untouched.
            if (!AppUtils.getCommonHelper().isBlank(info.phone, true) && !AppUtils.getCommonHelper().isBlank(info.phoneExtra, false)) {
                // For example, a phone of 12345678901 with extra text "extra" gives
                // "123****8901,extra".
                String tipInfo = maskPhone(info.phone) + "," + info.phoneExtra;
                tipText.setText(tipInfo);
            }

            if (!AppUtils.getCommonHelper().isBlank(info.btnText, true)) {
                callButton.setText(info.btnText);
            }

            // The label icon is only made visible here and is never hidden.
            if (info.showLabel) {
                labelIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UiResources.id.btn_call) {
            callBack(1);
            dismiss();
        } else if (v.getId() == UiResources.id.iv_close) {
            callBack(2);
            dismiss();
        }
    }

    //手机号中间四位用*替代
    private String maskPhone(String phone){
        // For phones longer than six characters, indexes 3 to 6 are replaced with '*':
        // "12345678901" becomes "123****8901" and "1234567" becomes "123****". Shorter phones are
        // returned as given.
        StringBuilder sb = new StringBuilder();
        if(phone.length() > 6){
            for(int i = 0 ; i < phone.length() ; i ++){
                char tempChar = phone.charAt(i);
                if(i < 3 || i > 6){
                    sb.append(tempChar);
                }else{
                    sb.append('*');
                }
            }
            return sb.toString();
        }
        return phone;
    }

    /**
     * Public-field holder for the values initDialog reads; a null or blank text field is skipped
     * there.
     */
    public static class CallPhoneTipInfo{
        public String headUrl;//头像

        public String name;//名称

        public String desc;//描述

        public String phone;//拨打的手机号

        public String phoneExtra;//手机号后的额外文案

        public String btnText;//拨号按钮文案

        public boolean showLabel;//是否显示电话服务标签
    }
}
