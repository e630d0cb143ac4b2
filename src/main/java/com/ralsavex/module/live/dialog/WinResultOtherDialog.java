/*
 * Shows the result when others won, with up to two winners placed left and right plus title,
 * description, result tip and news text. Like the self-win dialog, it binds views in `initViews`,
 * starts a ten-second auto-close on a main-looper handler and cancels that close in `dismiss`.
 * `initDialog` fills the views from the `WinResultVo` in the data request.
 */
package com.ralsavex.module.live.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.model.WinResultVo;
import com.ralsavex.module.live.model.Winner;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;

import java.util.List;

/**
 * 展示其他获胜者结果的dialog
 */
public class WinResultOtherDialog extends DialogViewBase<WinResultVo> implements View.OnClickListener {

    private TextView titleView;
    private TextView otherDesc;
    private SimpleDraweeView leftHeader;
    private SimpleDraweeView rightHeader;
    private TextView leftName;
    private TextView rightName;
    private TextView leftMoney;
    private TextView rightMoney;
    private TextView resultTipView;
    private TextView newsView;
    /**
     * Main-looper handler that runs the ten-second auto-close on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * No click listener is set on any view here, so this method is never reached from these views.
     */
    @Override
    public void onClick(View v) {

    }

    private Runnable runnable;

    @Override
    protected void initViews(final DialogViewBase<WinResultVo> self, @NonNull final View rootView) {
        titleView = rootView.findViewById(LiveResources.IdRes.live_chat_winner_other_title);
        otherDesc = rootView.findViewById(LiveResources.IdRes.live_chat_winner_other_desc);
        leftHeader = rootView.findViewById(LiveResources.IdRes.live_chat_left_winner_header);
        rightHeader = rootView.findViewById(LiveResources.IdRes.live_chat_right_winner_header);
        leftName = rootView.findViewById(LiveResources.IdRes.live_chat_left_winner_name);
        rightName = rootView.findViewById(LiveResources.IdRes.live_chat_right_winner_name);
        leftMoney = rootView.findViewById(LiveResources.IdRes.live_chat_left_winner_money);
        rightMoney = rootView.findViewById(LiveResources.IdRes.live_chat_right_winner_money);
        resultTipView = rootView.findViewById(LiveResources.IdRes.live_chat_winner_money_desc);
        newsView = rootView.findViewById(LiveResources.IdRes.live_chat_winner_news);
        // Closes the dialog after 10000 ms; the runnable is kept so `dismiss` can cancel it.
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 10000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels the pending auto-close so it cannot call `dismiss` again after a manual close.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.live_chat_winner_other_dialog;
    }

    @Override
    protected void initDialog() {
        WinResultVo winResultVo = getWinResult();
        // Returns early when views are not bound yet or no result data was set.
        if (titleView == null || winResultVo == null) {
            return;
        }
        titleView.setText(winResultVo.getTitle());
        otherDesc.setText(winResultVo.getDesc());

        List<Winner> winnerList = winResultVo.getWinners();
        // The first winner fills the left slot when the list has at least one non-null entry.
        if (winnerList != null && winnerList.size() > 0 && winnerList.get(0) != null) {
            Winner item = winnerList.get(0);
            if (item != null) {
                leftHeader.setImageURI(ImageUtils.getThumbUrl(item.getPic()));
                leftName.setText(item.getName());
                leftMoney.setText(item.getMoney());
            }
        }
        // The second winner fills the right slot only when a second non-null entry exists; with
        // one winner the right views keep their layout defaults.
        if (winnerList != null && winnerList.size() > 1 && winnerList.get(1) != null) {
            Winner item = winnerList.get(1);
            if (item != null) {
                rightHeader.setImageURI(ImageUtils.getThumbUrl(item.getPic()));
                rightName.setText(item.getName());
                rightMoney.setText(item.getMoney());
            }
        }
        resultTipView.setText(winResultVo.getResultTip());
        newsView.setText(winResultVo.getNewsTip());
    }

    private WinResultVo getWinResult() {
        return getDataRequest() == null ? null : getDataRequest().getData();
    }


}
