/*
 * Shows a product message popup whose single button counts down and closes the dialog when time
 * runs out. initViews caches the views. initDialog binds the LiveProductPopInfo, chooses the
 * button label, URL and callback code from the pop type and whether the pop concerns the current
 * user, and starts a CountDownTimer. A button tap reports the code, routes to the button URL when
 * there is one, cancels the timer and dismisses. onCancel also cancels the timer so it stops
 * ticking.
 */
package com.ralsavex.module.live.liveroom.dialog;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductPopInfo;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

/**
 * Description: 直播商品消息弹窗，按钮带倒计时，结束后自动关闭
 */
public class LiveProductPopDialog extends DialogViewBase<LiveProductPopInfo> implements View.OnClickListener {

    private TextView title;
    private TextView subTitleView;
    private SimpleDraweeView goodsPic;
    private TextView priceCountView;
    private TextView okButton;
    /**
     * Held so that onClick, onCancel and a repeated initDialog can cancel it; it is null whenever
     * no timer is running.
     */
    private CountDownTimer countDownTimer;
    /**
     * The base label chosen in initDialog; onTick appends the remaining seconds to it.
     */
    private String btnText = "";
    private String buttonUrl;
    /**
     * Set to 1 for the current user's type "1" or "3" pop and to 2 otherwise; it is reported as-is
     * on tap.
     */
    private int buttonAction;

    @Override
    public void onClick(View v) {
        if (v.getId() == LiveResources.IdRes.live_auction_dialog_msg_ok) {
            // The code is reported first. Navigation follows only when buttonUrl is non-empty,
            // which can happen only in the current-user case.
            this.callBack(buttonAction);
            if (!TextUtils.isEmpty(buttonUrl)) {
                // The route carries the shared live title under init_from.
                RouteBusFactory.parseString(buttonUrl)
                        .putString("init_from", LiveCommonHelper.getSharedTitle())
                        .navigate(v.getContext());
            }
            // Cancelling here keeps onFinish from calling dismiss again after the dismiss below.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            dismiss();
        }
    }

    @Override
    protected void initDialog() {
        if (getDataRequest() == null || getDataRequest().getData() == null) {
            return;
        }
        final LiveProductPopInfo popInfo = getDataRequest().getData();
        title.setText(Html.fromHtml(popInfo.popTitle));
        subTitleView.setText(Html.fromHtml(popInfo.popSubTitle));
        ImageUtils.setImageUrl(goodsPic, ImageUtils.resizeUrlDefault(popInfo.pic, 300));
        // The bid-count row is shown only for a non-empty offerTimes and is hidden otherwise.
        if (!TextUtils.isEmpty(popInfo.offerTimes)) {
            priceCountView.setText("出价次数：" + popInfo.offerTimes);
            priceCountView.setVisibility(View.VISIBLE);
        } else {
            priceCountView.setVisibility(View.GONE);
        }
        // Only types "1" and "3" that concern the current user get the pay label, a button URL and
        // code 1. Every other combination gets the acknowledge label, no URL and code 2.
        if ("1".equals(popInfo.type) || "3".equals(popInfo.type)) {
            if (popInfo.isSelf()) {
                btnText = "立即支付";
                buttonUrl = popInfo.buttonUrl;
                buttonAction = 1;
            } else {
                btnText = "知道了";
                buttonUrl = null;
                buttonAction = 2;
            }
        } else {
            btnText = "知道了";
            buttonUrl = null;
            buttonAction = 2;
        }
        okButton.setText(btnText);
        okButton.setOnClickListener(this);

        // The countdown length comes from countSeconds, with 5 passed to parseInt as its fallback
        // value.
        int countSeconds = AppUtils.getNumberParser().parseInt(popInfo.countSeconds, 5);
        // Any timer left from an earlier initDialog call is cancelled first, so two countdowns
        // never run at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(countSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (okButton != null) {
                    // Adding 500 ms before the division rounds to the nearest second. With a
                    // 5-second timer, a tick at 4980 ms shows 5s rather than 4s.
                    okButton.setText(btnText + " " + (millisUntilFinished + 500) / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                // Running out of time closes the dialog without reporting any callback code.
                dismiss();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void initViews(DialogViewBase presenter, @NonNull View view) {
        title = view.findViewById(LiveResources.IdRes.live_auction_dialog_msg_title);
        subTitleView = view.findViewById(LiveResources.IdRes.live_auction_dialog_msg_sub_title);
        goodsPic = view.findViewById(LiveResources.IdRes.live_auction_dialog_msg_goods_pic);
        priceCountView = view.findViewById(LiveResources.IdRes.live_auction_dialog_msg_price_count);
        okButton = view.findViewById(LiveResources.IdRes.live_auction_dialog_msg_ok);
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_live_auction_msg;
    }

    @Override
    public void onCancel(int pCallBackCode) {
        super.onCancel(pCallBackCode);
        // Stops the countdown so it no longer updates the button or calls dismiss after
        // cancellation.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss() {

    }
}
