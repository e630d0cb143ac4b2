/*
 * Popup that shows a banner image sized from the banner info. A tap is forwarded to the caller and
 * then closes the popup, and the popup also closes itself after a delay. showAsDropDown starts
 * that timer through the handler, and dismiss removes any pending message, so an earlier timer
 * cannot close a popup that is shown again.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.vo.LiveBannerInfo;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

public class LiveBannerPopup extends PopupWindow {
    private int mWidth;
    private Handler mHandler;

    public interface OnBannerClickListener {
        void onBannerClick(String type,String url);
    }

    public LiveBannerPopup(Context context, LiveBannerInfo info, final OnBannerClickListener clickListener) {
        // Any message closes the popup if it is still showing; this class only ever sends message
        // 0.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (isShowing()){
                    dismiss();
                }
                return true;
            }
        });

        // The info dimensions are halved before dp conversion; for example, a width of 300 becomes
        // 150dp, then pixels. mWidth keeps the result for getWidth.
        mWidth = AppUtils.getDisplayHelper().dp2px(info.getWidth() / 2.0f);
        setWidth(mWidth);
        setHeight(AppUtils.getDisplayHelper().dp2px(info.getHeight() / 2.0f));

        View view = View.inflate(context, LiveResources.LayoutRes.live_banner_pop, null);

        ZZSimpleDraweeView banner = view.findViewById(LiveResources.IdRes.live_banner);
        banner.setImageURI(info.getIntactPic());


        final String goUrl = info.goUrl;
        final String type = info.type;
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the popup closes on tap either way.
                if (clickListener != null){
                    clickListener.onBannerClick(type,goUrl);
                }
                dismiss();
            }
        });

        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        setContentView(view);
        setAnimationStyle(LiveResources.AnimRes.pop_animation_reverse);
    }

    /**
     * Returns the width computed in the constructor, not the window's current width.
     */
    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Auto-close after 6000 + 2300 = 8300 ms.
        mHandler.sendEmptyMessageDelayed(0, 6000 +2300);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the pending auto-close so it cannot fire on a later showing.
        if (mHandler != null){
            mHandler.removeMessages(0);
        }
    }
}
