/*
 * Shows an audience member who is waiting on a link-mic verification, with a wait timer that keeps
 * counting up while the dialog is open. initViews caches the views and wires the close icon, and
 * initDialog fills the title, both avatars and up to two buttons from the
 * LinkMicVerifyWithAudienceInfo. initDialog also starts a Handler loop that refreshes the time
 * every second. Every exit path reports callbackWithMessage code 100 with a button URL. onCancel
 * stops the loop by removing the runnable and clearing both handler fields.
 */
package com.ralsavex.module.live.liveroom.dialog;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDialogInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicVerifyWithAudienceInfo;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

import java.util.Locale;

public class LiveLinkMicVerifyAudienceDialog extends DialogViewBase<LinkMicVerifyWithAudienceInfo> {

    private ZZTextView titleView;
    private ZZTextView timeView;
    private ZZSimpleDraweeView hostAvatar;
    private ZZSimpleDraweeView audienceAvatar;

    private View negativeLayout;
    private ZZTextView negativeButton;
    private View positiveLayout;
    private ZZTextView positiveButton;

    /**
     * mHandler and mRunnable are set together in initDialog and nulled together in onCancel, so
     * both are non-null only while the timer loop is active.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Holds the URL of the first (negative) button so the close icon can report the same target;
     * it stays null when there is no first button.
     */
    private String actionUrl;

    @Override
    protected void initViews(DialogViewBase<LinkMicVerifyWithAudienceInfo> presenter, @NonNull View view) {
        titleView = view.findViewById(LiveResources.IdRes.title);
        timeView = view.findViewById(LiveResources.IdRes.time);
        hostAvatar = view.findViewById(LiveResources.IdRes.sdv_host);
        audienceAvatar = view.findViewById(LiveResources.IdRes.sdv_audience);

        negativeLayout = view.findViewById(LiveResources.IdRes.action_negative_layout);
        negativeButton = view.findViewById(LiveResources.IdRes.action_negative);
        positiveLayout = view.findViewById(LiveResources.IdRes.action_positive_layout);
        positiveButton = view.findViewById(LiveResources.IdRes.action_positive);

        view.findViewById(LiveResources.IdRes.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is reported exactly like choosing the negative button: code 100 plus
                // that button's URL.
                callbackWithMessage(100, actionUrl);
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.live_dialog_common_link_verify_with_audience;
    }

    @Override
    protected void initDialog() {
        if (getDataRequest() == null || getDataRequest().getData() == null) {
            return;
        }
        final LinkMicVerifyWithAudienceInfo info = getDataRequest().getData();

        // A blank title keeps the layout's default text.
        if (!AppUtils.getCommonHelper().isEmpty(info.title)) {
            titleView.setText(info.title);
        }
        // Draws waitSeconds at once. The runnable is posted without delay, so its first run soon
        // shows waitSeconds + 1, and one more each second after that; for example 30, then 31,
        // then 32.
        updateWaitTime(info.waitSeconds);
        // A Handler built with no arguments uses the calling thread's looper, so the time updates
        // run on the thread that called initDialog.
        mHandler = new Handler();
        // The runnable adds one second and re-posts itself every second until onCancel removes
        // it.
        mRunnable = new Runnable() {
            // The counter lives inside the anonymous runnable and is seeded once from
            // info.waitSeconds. It persists between runs and is discarded when onCancel drops the
            // runnable.
            private long start = info.waitSeconds;

            @Override
            public void run() {
                start += 1;
                updateWaitTime(start);
                mHandler.postDelayed(mRunnable, 1000);
            }
        };
        mHandler.post(mRunnable);

        ImageUtils.setImageUrl(hostAvatar, ImageUtils.getThumbUrl(info.anchorPic));
        ImageUtils.setImageUrl(audienceAvatar, ImageUtils.getThumbUrl(info.userPic));

        // Index 0 is used as the negative button and index 1 as the positive one. A null item is
        // skipped by bindButton, which leaves that layout without text or a listener.
        LiveDialogInfo.Button negative = AppUtils.getStringProvider().getItem(info.button, 0);
        if (negative != null) {
            actionUrl = negative.url;
        }
        bindButton(negativeLayout, negativeButton, negative);
        bindButton(positiveLayout, positiveButton, AppUtils.getStringProvider().getItem(info.button, 1));
    }

    @Override
    public void onCancel(int pCallBackCode) {
        super.onCancel(pCallBackCode);
        // The guard makes repeated cancels harmless, because a second call finds both fields
        // already null.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            mRunnable = null;
        }
    }

    private void bindButton(View group, ZZTextView textView, LiveDialogInfo.Button button) {
        // If any of the three is missing, the group gets neither text nor click handling.
        if (group == null || textView == null || button == null) {
            return;
        }
        textView.setText(button.content);
        textView.setTextColor(button.getTextColor());
        // Copying the URL into a final local gives each button's listener its own target.
        final String url = button.url;
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWithMessage(100, url);
                dismiss();
            }
        });
    }

    private void updateWaitTime(long seconds) {
        if (timeView == null) {
            return;
        }
        // Splits the total into minutes and seconds; for example 125 gives 2 and 5, shown as
        // 02:05.
        long minute = seconds / 60;
        long second = seconds % 60;
        String formatTime;
        // Under 100 minutes the minute part is zero-padded to two digits. From 100 on it is
        // printed in full, so 6005 seconds gives 100:05. Locale.CHINA fixes the digit formatting
        // whatever the device locale is.
        if (minute < 100) {
            formatTime = String.format(Locale.CHINA, "已等待 %02d:%02d", minute, second);
        } else {
            formatTime = String.format(Locale.CHINA, "已等待 %d:%02d", minute, second);
        }
        timeView.setText(formatTime);
    }
}
