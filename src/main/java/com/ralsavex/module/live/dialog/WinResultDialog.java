/*
 * Shows the current user's win result with the first winner's avatar, name and amount, a result
 * tip and a share button. `initViews` binds the views and starts a ten-second auto-close on a
 * main-looper handler. `initDialog` fills the views from the `WinResultVo` in the data request.
 * `dismiss` cancels the pending auto-close so it does not fire later.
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
 * 展示自己获胜结果的dialog
 */
public class WinResultDialog extends DialogViewBase<WinResultVo> implements View.OnClickListener {

    private TextView titleView;
    private SimpleDraweeView winnerHeader;
    private TextView winnerName;
    private TextView winnerMoney;
    private TextView resultTip;
    private View shareButton;
    /**
     * Bound to the main looper so the auto-close runs on the UI thread whichever thread builds the
     * dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Held so `dismiss` can remove exactly this pending auto-close.
     */
    private Runnable runnable;

    @Override
    public void onClick(View v) {
        if (v.getId() == LiveResources.IdRes.live_chat_winner_share) {
            // Tapping share reports code 1 to the dialog callback before closing; any other click
            // routed here just closes.
            callBack(1);
        }
        dismiss();
    }

    @Override
    protected void initViews(final DialogViewBase<WinResultVo> self, @NonNull final View rootView) {
        titleView = rootView.findViewById(LiveResources.IdRes.live_chat_winner_other_title);
        winnerHeader = rootView.findViewById(LiveResources.IdRes.live_chat_left_winner_header);
        winnerName = rootView.findViewById(LiveResources.IdRes.live_chat_left_winner_name);
        winnerMoney = rootView.findViewById(LiveResources.IdRes.live_chat_left_winner_money);
        resultTip = rootView.findViewById(LiveResources.IdRes.live_chat_winner_money_desc);
        shareButton = rootView.findViewById(LiveResources.IdRes.live_chat_winner_share);
        shareButton.setOnClickListener(this);
        // Closes the dialog automatically after 10000 ms unless it was dismissed earlier.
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
        // Removing the callback after a manual close stops the timer from calling `dismiss` a
        // second time.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.live_chat_i_win_result_dialog;
    }

    @Override
    protected void initDialog() {
        // A null title view means `initViews` has not bound the views yet, so nothing is filled.
        if (titleView == null) {
            return;
        }
        WinResultVo winResultVo = getWinResult();
        if (winResultVo == null) {
            return;
        }
        titleView.setText(winResultVo.getTitle());
        List<Winner> winnerList = winResultVo.getWinners();
        // Only the first winner is shown; an empty or null list, or a null first entry, leaves
        // those views unchanged.
        if (winnerList != null && winnerList.size() > 0) {
            if (winnerList.get(0) != null) {
                winnerHeader.setImageURI(ImageUtils.getThumbUrl(winnerList.get(0).getPic()));
                winnerName.setText(winnerList.get(0).getName());
                winnerMoney.setText(winnerList.get(0).getMoney());
            }
        }
        resultTip.setText(winResultVo.getResultTip());
    }

    private WinResultVo getWinResult() {
        return getDataRequest() == null ? null : getDataRequest().getData();
    }


}
