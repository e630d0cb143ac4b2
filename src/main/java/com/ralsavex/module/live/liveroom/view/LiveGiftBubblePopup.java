/*
 * Bubble popup with a bottom arrow that shows a gift message. When the data carries a button, it
 * also shows a button that opens the button's URL in a web dialog and tracks the click with the
 * bubble type. Calling showAsDropDown queues message 0 on the handler for the stay time; when that
 * message arrives, a popup that is still showing dismisses itself. dismiss removes any pending
 * message, so a manual close leaves no queued auto-dismiss behind.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.vo.msg.LiveBubbleInfo;
import com.ralsavex.uilib.bubble.BubbleContent;
import com.ralsavex.util.impl.AppUtils;

/**
 * <p>
 *     直播间送礼气泡弹窗
 * </p>
 *
 */
public class LiveGiftBubblePopup extends PopupWindow {

    private long stayTime;
    private final BubbleContent bubbleContent;

    private final ViewGroup rootView;
    private final TextView titleView;
    private final TextView buttonView;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isShowing()) {
                dismiss();

            }
            return true;
        }
    });

    public LiveGiftBubblePopup(Context context, LiveBubbleInfo data, LiveRoomContract.Presenter presenter) {
        // The data gives the stay time in seconds, with 3 passed to the parser as the fallback.
        // "5" gives 5000 ms; the fallback gives 3000 ms.
        stayTime = AppUtils.getNumberParser().parseLong(data.stayTime, 3L) * 1000;
        bubbleContent = new BubbleContent(context);
        rootView = (ViewGroup) View.inflate(context, LiveResources.LayoutRes.live_gift_bubble_layout, null);
        titleView = (TextView) rootView.findViewById(LiveResources.IdRes.title);
        titleView.setText(data.content);
        buttonView = (TextView) rootView.findViewById(LiveResources.IdRes.button);
        if (data.button != null) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(data.button.content);
            // Copied into locals so the listener keeps the values present at construction.
            String url = data.button.url;
            String type = data.type;
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a presenter, clicking the button does nothing.
                    if (presenter != null) {
                        presenter.transferInfoByWebDialog(url);
                        presenter.trackEvent("clickLiveGiftBubbleBtn", "bubbleType", type);
                    }
                }
            });
        } else {
            buttonView.setVisibility(View.GONE);
        }
        bubbleContent.setRootViewManual(rootView);
        bubbleContent.setArrow(BubbleContent.BubbleArrowOrientation.BOTTOM, BubbleContent.ArrowConfig.packArrowConfig(false, false, 50));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setContentView(bubbleContent);
        setAnimationStyle(LiveResources.StyleRes.pop_animation);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        mHandler.sendEmptyMessageDelayed(0, stayTime);
    }

    public int computeXOffset() {
        // UNSPECIFIED specs let the bubble report its natural width even before it has been shown.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        bubbleContent.measure(widthSpec, heightSpec);
        // The bubble's centre lands 16dp right of the anchor's left edge. For example, with
        // dp2px(16) = 48 and a measured width of 200, the offset is 48 - 100 = -52.
        return AppUtils.getDisplayHelper().dp2px(16.0F) - bubbleContent.getMeasuredWidth() / 2;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }
}
