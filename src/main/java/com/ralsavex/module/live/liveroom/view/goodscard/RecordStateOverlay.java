/*
 * Shows a recording indicator with a blinking red dot, an elapsed-time label and a product icon
 * while a clip is recorded in the live room. showRecord sets the start time. updateCountdown is
 * called per tick with the current time; it updates the label, shows a reminder toast before the
 * limit and stops the recording when the limit is reached. A tap on the indicator also stops
 * recording, and onRecordEnded handles an end signalled from elsewhere. A startTime of -1 means
 * nothing is recording, and initView must run before the other methods.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.view.View;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.view.LiveRecordVideoStateView;
import com.ralsavex.module.live.liveroom.vo.LiveRecordTipInfo;
import com.ralsavex.module.live.util.TimeFormatUtil;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.common.ZZView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 录制视频界面icon
 *
 */
public class RecordStateOverlay extends BaseRoomController {

    /**
     * 总时长
     */
    private int totalSeconds;
    /**
     * 提醒时倒计时的时长
     * 例如倒计时时长为5分钟，那么totalTime - remindSeconds 就是5分钟提醒时的时长
     */
    private int remindSeconds;

    /**
     * 录制状态View
     */
    private LiveRecordVideoStateView recordStateView;

    /**
     * 闪烁的小红点、替代View的背景
     */

    private ZZView redPoint;

    /**
     * Holds the dot's current state so each updateCountdown call flips it, which makes it blink.
     */
    boolean redPointVisible = false;

    private ZZTextView countDownText;
    private ZZSimpleDraweeView goodIcon;
    private String remainTip = "";
    private String endTip = "";

    /**
     * 录制的开始时间，-1表示没有再录制中
     */
    private long startTime = -1;

    public RecordStateOverlay(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate viewDelegate) {
        super(presenter, viewDelegate);
    }

    public void initView(View root) {
        recordStateView = root.findViewById(LiveResources.IdRes.live_record_video_state_view);
        redPoint = recordStateView.findViewById(LiveResources.IdRes.red_point);
        countDownText = recordStateView.findViewById(LiveResources.IdRes.count_down);
        goodIcon = recordStateView.findViewById(LiveResources.IdRes.good_icon);
        recordStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.makeText("当前录制已结束", ToastStyle.SUCCESS).show();
                presenter.trackEvent("recordButtonClick");
                // A tap stops the task through the presenter and then hides the view.
                stopRecord();
            }
        });
    }

    private void stopRecord() {
        presenter.stopRecordTask();
        reset();
    }

    private void reset() {
        hideRecordView();
        startTime = -1;
    }

    /**
     * Unlike stopRecord, this does not ask the presenter to stop the task; it only shows the toast
     * and resets.
     */
    public void onRecordEnded() {
        ToastUtil.makeText("当前录制已结束", ToastStyle.SUCCESS).show();
        reset();
    }

    public void showRecord(String imageUrl, long startTime) {
        initConfig();
        presenter.trackEvent("recordButtonShow");
        this.startTime = startTime;
        recordStateView.setVisibility(View.VISIBLE);
        goodIcon.setImageURI(imageUrl);
    }

    private void initConfig() {
        // Defaults apply only when setTipInfo has not set a nonzero total: 2400 total and 300
        // remind, which puts the reminder at 2100.
        if (totalSeconds == 0) {
            totalSeconds = 2400;
            remindSeconds = 300;
            remainTip = "当前讲解录制剩余5分";
            endTip = "当前录制已结束";
        }
    }

    public void updateCountdown(Long currentTime) {
        if (startTime == -1) {
            return;
        }
        // Elapsed time in the same unit as currentTime and startTime, compared directly with
        // totalSeconds below.
        long liveTime = currentTime - startTime;

        if (redPointVisible) {
            redPointVisible = false;
            redPoint.setBackground(null);
        } else {
            redPointVisible = true;
            redPoint.setBackgroundResource(LiveResources.DrawableRes.live_record_red_point);
        }

        String time = TimeFormatUtil.formatHms(liveTime);
        countDownText.setText(time);

        // Uses exact equality, so the reminder fires only on the tick where the remainder equals
        // remindSeconds, for example 2400 - 2100 = 300.
        if ((totalSeconds - liveTime) == remindSeconds) {
            ToastUtil.makeText(remainTip, ToastStyle.DANGER).show();
        }

        // At the limit the end toast is shown and recording stops, which also sets startTime back
        // to -1 so later ticks return early.
        if (totalSeconds == liveTime) {
            ToastUtil.makeText(endTip, ToastStyle.SUCCESS).show();
            stopRecord();
        }
    }

    public void setTipInfo(LiveRecordTipInfo liveRecordTipInfo) {
        if (liveRecordTipInfo == null) {
            return;
        }
        String totoalSecStr = liveRecordTipInfo.getTotoalSec();
        // Unparseable values become 0; a total of 0 makes the next showRecord apply the defaults,
        // which replace these tips as well.
        totalSeconds = AppUtils.getNumberParser().parseInt(totoalSecStr, 0);
        String remainSecStr = liveRecordTipInfo.getRemainSec();
        remindSeconds = AppUtils.getNumberParser().parseInt(remainSecStr, 0);
        endTip = liveRecordTipInfo.getEndTip();
        remainTip = liveRecordTipInfo.getRemainTip();
    }

    @Override
    public void onDestroy() {
        hideRecordView();
    }

    private void hideRecordView() {
        // Only a visible view is cleared and hidden, so repeated calls do nothing.
        if (recordStateView != null && recordStateView.getVisibility() == View.VISIBLE) {
            countDownText.setText("");
            recordStateView.setVisibility(View.GONE);
        }
    }
}
