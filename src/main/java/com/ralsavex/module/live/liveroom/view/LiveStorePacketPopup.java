/*
 * Bubble popup with a bottom arrow that shows a store packet's money, its limit text and its
 * product use type. Its button routes to the jump URL given to the constructor, with the shared
 * title passed as init_from. showAsDropDown queues an auto-dismiss message 8300 ms later, and
 * dismiss cancels it. computeXOffset measures the bubble unconstrained and returns the x offset
 * that centres it 16dp from the anchor's left edge.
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
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.msg.StorePacketInfo;
import com.ralsavex.uilib.bubble.BubbleContent;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

public class LiveStorePacketPopup extends PopupWindow {

    private final BubbleContent bubbleContent;

    private final ViewGroup rootView;
    private TextView valueView;
    private TextView desView;
    private TextView limitView;
    private TextView buttonView;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isShowing()) {
                dismiss();

            }
            return true;
        }
    });

    public LiveStorePacketPopup(Context context, StorePacketInfo data, String jumpUrl) {
        bubbleContent = new BubbleContent(context);
        rootView = (ViewGroup) View.inflate(context, LiveResources.LayoutRes.live_store_packet, null);
        valueView = rootView.findViewById(LiveResources.IdRes.tvPacketValue);
        desView = rootView.findViewById(LiveResources.IdRes.tvPacketDes);
        limitView = rootView.findViewById(LiveResources.IdRes.tvPacketLimit);
        buttonView = rootView.findViewById(LiveResources.IdRes.tvPacketGet);
        desView.setText(data.limit);
        limitView.setText(data.productUseType);
        buttonView.setText(data.buttonContent);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates with the bubble's context, which is the context passed to the
                // constructor; the click does not itself close the popup.
                RouteBusFactory.parseString(jumpUrl)
                        .setParam("init_from", LiveCommonHelper.getSharedTitle())
                        .navigate(bubbleContent.getContext());
            }
        });
        bubbleContent.setRootViewManual(rootView);
        bubbleContent.setArrow(BubbleContent.BubbleArrowOrientation.BOTTOM, BubbleContent.ArrowConfig.packArrowConfig(false, false, 50));
        valueView.setText(data.money);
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
        // Unlike the gift bubble, the display time here is fixed and not taken from the data.
        mHandler.sendEmptyMessageDelayed(0, 8300);
    }

    public int computeXOffset() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // The bubble is measured with unconstrained specs to get its natural width. For example, a
        // width of 300 with dp2px(16) = 48 yields 48 - 150 = -102.
        bubbleContent.measure(widthSpec, heightSpec);
        return AppUtils.getDisplayHelper().dp2px(16.0F) - bubbleContent.getMeasuredWidth() / 2;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Removes the queued message 0 so a closed popup gets no late dismiss.
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }
}
