/*
 * Shows a new-user red packet prompt whose title, amount, content, condition and button label come
 * from a LiveRedPacketInfo. All binding happens in initViews, which reads the dialog request
 * itself, so initDialog has nothing to do. The action button and the close image share one
 * listener that reports callBack(0) and dismisses, so the caller cannot tell the two apart by
 * code.
 */
package com.ralsavex.module.live.liveroom.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.vo.msg.LiveRedPacketInfo;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;

/**
 * Description: 直播新人红包弹窗
 */
public class LiveNewPersonRedPacketDialog extends DialogViewBase<LiveRedPacketInfo> {


    @Override
    protected void initViews(DialogViewBase presenter, @NonNull View view) {

        // The request is read here rather than in initDialog. With no request or data the method
        // returns before any listener is attached, so neither the button nor the close image
        // responds to taps.
        DialogBuilder<LiveRedPacketInfo> dataRequest = getDataRequest();
        if (dataRequest == null || dataRequest.getData() == null) {
            return;
        }

        LiveRedPacketInfo redPacketInfo = dataRequest.getData();

        //标题
        TextView tvTitle = view.findViewById(LiveResources.IdRes.tv_live_auction_red_package_title);
        //金额
        TextView tvMoney = view.findViewById(LiveResources.IdRes.tv_live_auction_red_package_money);
        //内容
        TextView tvContent = view.findViewById(LiveResources.IdRes.tv_live_auction_red_package_content);
        //条件
        TextView tvCondition = view.findViewById(LiveResources.IdRes.tv_live_auction_red_package_condition);
        //按钮
        TextView tvButton = view.findViewById(LiveResources.IdRes.tv_live_auction_red_package_button);

        ImageView imgClose = view.findViewById(LiveResources.IdRes.img_live_auction_red_package_close);

        // orBlank turns each null field into a single space before it is shown.
        tvTitle.setText(orBlank(redPacketInfo.title));
        tvMoney.setText(orBlank(redPacketInfo.money));
        tvContent.setText(orBlank(redPacketInfo.content));
        tvCondition.setText(orBlank(redPacketInfo.condition));
        tvButton.setText(orBlank(redPacketInfo.buttonContent));

        // This one listener is given to both controls, so tapping either has the same effect.
        final View.OnClickListener jumpOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack(0);
                dismiss();
            }
        };

        tvButton.setOnClickListener(jumpOnclickListener);

        //点击关闭按钮
        imgClose.setOnClickListener(jumpOnclickListener);

    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_live_auction_new_person_red_package;
    }


    /**
     * Maps null to a one-space string and passes any other value through unchanged, empty strings
     * included; for example null becomes " " while "" stays "".
     */
    private String orBlank(String content) {
        if (content == null) {
            return " ";
        }
        return content;
    }

    /**
     * Left empty because initViews already binds all data.
     */
    @Override
    protected void initDialog() {

    }
}
