/*
 * One live room's data as parsed by Gson: room details, buttons, share, operation and more-live
 * info, plus follow state kept as "1"/"0" strings. Helpers derive flags from the buttons and from
 * the follow fields. transient fields hold data Gson neither reads nor writes, such as the
 * neighbouring rooms. Setters flip the follow flags locally.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

@Keep
public class LiveInfo {

    /**
     * 直播间信息
     */
    @SerializedName("liveStudioVO")
    public LiveRoomInfo roomInfo;

    @SerializedName("liveStudioButtonInfo")
    public List<LiveRoomButtonInfo> buttons;
    /**
     * 分享信息
     */
    public LiveShareInfo shareInfo;

    public LiveOperationInfo liveOperation;

    public LiveMoreLiveInfo moreLiveTab;

    /**
     * 是否关注了主播
     */
    @SerializedName("isFollowMerchant")
    private String isFollow;

    private String isShowedFollowPopup;

    public String attentionRed;
    /**
     * 是否还有更多数据
     */
    public boolean haveMoreData = true;

    /**
     * 快捷回复语句
     */
    public List<String> quickComments;
    public String popupJumpUrl;

    private transient Boolean hasGiftBtn;

    /**
     * 送礼数值提示
     */
    public List<String> praiseBubble;

    public String linkBigWin;

    /**
     * Scans buttons for type "10" once and caches the answer, so buttons changed later are not
     * seen.
     */
    public boolean isHasGiftBtn() {
        if(hasGiftBtn == null) {
            hasGiftBtn = false;
            int btnSize = AppUtils.getStringProvider().getSize(buttons);
            for(int i = 0; i < btnSize; i++) {
                if("10".equals(buttons.get(i).type)){
                    hasGiftBtn = true;
                    break;
                }
            }
        }
        return hasGiftBtn;
    }

    public boolean hasRedTip() {
        return !TextUtils.isEmpty(attentionRed);
    }

    /**
     * 这里不使用 SerializedName注解
     */
    public transient LiveRoomInfo preRoomInfo;

    /**
     * Gson skips transient fields, so neighbouring rooms are never read from or written to JSON.
     */
    public transient LiveRoomInfo nextRoomInfo;

    private static transient LiveRoomInfo noDataLiveRoomInfo ;

    /**
     * Lazily creates one shared placeholder room with a null cover, and returns that same instance
     * to every caller.
     */
    public static LiveRoomInfo getNoDataLiveRoomInfo() {
        if(noDataLiveRoomInfo == null) {
            noDataLiveRoomInfo = new LiveRoomInfo();
            noDataLiveRoomInfo.cover = null;
        }
        return noDataLiveRoomInfo;
    }

    public boolean isFollow() {
        return "1".equals(isFollow);
    }

    public void setFollow() {
        isFollow = "1";
    }

    /**
     * Shows only when the popup flag is exactly "0"; a missing flag never triggers the dialog, and
     * once setFollowPopupShow or setFollow runs, it returns false.
     */
    public boolean needShowFollowPromptDialog() {
        return "0".equals(isShowedFollowPopup) && !isFollow();
    }

    public void setFollowPopupShow() {
        isShowedFollowPopup = "1";
    }

    public boolean isValid() {
        return roomInfo != null && !TextUtils.isEmpty(roomInfo.merchantUid) && !TextUtils.isEmpty(roomInfo.roomId);
    }

    /**
     * Returns the jumpUrl of the first button with type "6", or null if there are no buttons or
     * none matches.
     */
    public String getJumpUrlWithCoupon() {
        //优惠券按钮的固定type
        String couponType = "6";
        if(!AppUtils.getStringProvider().isEmpty(buttons)) {
            for (LiveRoomButtonInfo button : buttons) {
                if(couponType.equals(button.type)) {
                    return button.jumpUrl;
                }
            }
        }
        return null;
    }

    public boolean isSupportCommonLink() {
        return roomInfo != null ? roomInfo.isSupportCommonLink() : false;
    }
}
