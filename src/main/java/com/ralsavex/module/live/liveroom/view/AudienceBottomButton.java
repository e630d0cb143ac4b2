/*
 * Base class for audience-side bottom bar buttons: it holds the presenter and the current button
 * info, and turns clicks and show events into tracking calls on the presenter. reportClick and
 * reportShow each send a generic event tagged with buttonInfo.type, then a second event whose name
 * is looked up by that type in a static table. Types without an entry send only the generic event.
 * setButtonInfo must run before any reporting or getType, because those read buttonInfo directly.
 * updateCountBackground is a shared helper that styles a count badge.
 */
package com.ralsavex.module.live.liveroom.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;

import java.util.HashMap;

/**
 * 观众角色底部按钮
 */

public abstract class AudienceBottomButton implements BottomButton {

    /**
     * Presenter that receives every tracking call and the subclasses' login requests; when it is
     * null, reporting is skipped.
     */
    protected final LiveRoomContract.Presenter listener;

    protected LiveRoomButtonInfo buttonInfo;

    protected View mView;

    /**
     * Type-to-event-name tables, filled once in the static block. For example, type "6" maps to
     * redPacketBottomClick on click and redPacketBottomShow on show, while type "4" has a click
     * name but no show name.
     */
    private static HashMap<String, String> clickEventNames = new HashMap<>();
    private static HashMap<String, String> showEventNames = new HashMap<>();

    static {
        clickEventNames.put("4", "BOTTOMBTNCLICKORDER");
        clickEventNames.put("8", "BOTTOMBTNCLICKCOMMENT");
        clickEventNames.put("5", "BOTTOMBTNCLICKSHARE");
        clickEventNames.put("6", "redPacketBottomClick");
        clickEventNames.put("1", "BOTTOMBTNCLICKSTORE");
        clickEventNames.put("10", "clickLinkGiftBtn");
        clickEventNames.put("9", "clickLinkMicBtn");
        clickEventNames.put("15", "linkMicBtnClick");
        showEventNames.put("6", "redPacketBottomShow");
        showEventNames.put("10", "giftBottomShow");
        showEventNames.put("15", "linkMicBtnShow");
    }

    public AudienceBottomButton(LiveRoomContract.Presenter listener) {
        this.listener = listener;
    }

    @Override
    public void onStatusChanged(boolean isLogin, String url, int authenticate, String mausId) {
        // do nothing
    }

    @Override
    public String getType() {
        return buttonInfo.type;
    }

    /**
     * Subclasses that override this must call super, so buttonInfo is stored before they read it.
     */
    @CallSuper
    @Override
    public void setButtonInfo(LiveRoomButtonInfo buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    /**
     * The extra params go only to the type-specific event, not to the generic one.
     */
    protected void reportClick(String... params) {
        if (listener == null) {
            return;
        }

        this.listener.trackEvent("audienceBottomBtnClick", "type", buttonInfo.type);
        sendClickEvent(params);
    }

    /**
     * Called only after reportClick has checked listener for null.
     */
    private void sendClickEvent(String[] values) {
        String eventName = clickEventNames.get(buttonInfo.type);
        if (eventName == null) {
            return;
        }
        this.listener.trackEvent(eventName, values);
    }

    //按钮可见时调用
    @Override
    public void reportShow() {
        if (listener == null) {
            return;
        }

        this.listener.trackEvent("audienceBottomBtnShow", "type", buttonInfo.type);
        sendShowEvent();
    }

    /**
     * Type-specific show events carry no parameters; for type "10" this sends
     * audienceBottomBtnShow and then giftBottomShow.
     */
    private void sendShowEvent() {
        String eventName = showEventNames.get(buttonInfo.type);
        if (eventName == null) {
            return;
        }
        this.listener.trackEvent(eventName);
    }

    /**
     * The early return leaves the layout of a badge that isn't shown untouched. Counts under 10,
     * with negatives clamped to 0, get the oval background, a width of 0 and a 1:1 ratio, so the
     * badge is square. For example, 7 gives the oval, while 12 gets the other background and a
     * wrap-content width. The count only picks the style; this method does not set the text.
     */
    protected void updateCountBackground(@NonNull TextView countText, int count) {
        if(!countText.isShown()){
            return;
        }

        if (count < 0) {
            count = 0;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) countText.getLayoutParams();
        if (count < 10) {
            countText.setBackgroundResource(LiveResources.DrawableRes.live_auction_room_count_oval_bg);
            layoutParams.width = 0;
            layoutParams.dimensionRatio = "H,1:1";
        } else {
            countText.setBackgroundResource(LiveResources.DrawableRes.live_auction_room_count_bg);
            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        }
        countText.setLayoutParams(layoutParams);
    }
}
