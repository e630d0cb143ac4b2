/*
 * Declares the two sides of the live room's MVP split. Presenter covers room loading and
 * switching, product, link-mic and reporting actions; ViewDelegate covers what the page can
 * display or be asked. The view receives its presenter through setPresenter, and the presenter
 * receives a player through bindPlayer. Every default method in both interfaces only forwards its
 * arguments to one abstract method. An implementer therefore supplies the abstract method and the
 * alias follows it, and overriding the target changes the alias too.
 */
package com.ralsavex.module.live.liveroom;

import androidx.annotation.Nullable;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.module.live.liveroom.core.LivePlayer;
import com.ralsavex.module.live.liveroom.vo.LiveConfig;
import com.ralsavex.module.live.liveroom.vo.LiveGoodsCardMetricInfo;
import com.ralsavex.module.live.liveroom.vo.LiveInfo;
import com.ralsavex.module.live.liveroom.vo.LiveQuickCommentInfo;
import com.ralsavex.module.live.liveroom.vo.LiveRoomInfo;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGradeInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkStatusInfo;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.util.interf.DataCallback;

import java.util.List;

/**
 * 描述: 直播间MVP契约类
 * 功能: 定义Presenter和ViewDelegate的接口，明确MVP各层职责
 */
public class LiveRoomContract {

    public interface Presenter {
        /**
         * 切换到前一个直播间
         */
        void moveToPrevious();

        /**
         * 切换到后一个直播间
         */
        void moveToNext();

        /**
         * 关注主播
         */
        void followAnchor();

        /**
         * 显示关注提示
         */
        void showFollowPrompt();

        /**
         * 注册监听
         */
        void registerListeners();

        /**
         * 获取房间ID
         *
         * @return 房间ID
         */
        String getRoomId();

        /**
         * 首次加载直播间
         */
        void loadRoomInfo();

        /**
         * 重新加载直播间
         */
        void refreshRoomInfo();

        LiveQuickCommentInfo getQuickComment();

        /**
         * Returns exactly what getQuickComment returns.
         */
        default LiveQuickCommentInfo getQuickCommentInfo() {
            return getQuickComment();
        }

        void bindPlayer(LivePlayer livePlayer);

        void loadRoomList(int offset, boolean forward);

        LiveConfig getLiveConfig();

        /**
         * 页面启动时回调
         */
        void onPageStart();

        /**
         * 页面停止时回调
         */
        void onPageStop();

        /**
         * 反注册
         */
        void unregisterListeners();

        void handleQuickComment(LiveQuickCommentInfo.QuickCommentItem item);

        void checkLoginAndJump();

        void requestLivePermissions(PermissionRequester.Callback callback);

        void openAnchorHome();

        void collectProductItem(LiveProductInfo productInfo);

        void offerPrice(LiveProductInfo productInfo, String msgId);

        void stopRecordTask();

        void sendOrder(String msgId);

        void sendProductToUser(String msgId);

        void sendGoodsCardMetric(String spu, IReqWithEntityCaller<LiveGoodsCardMetricInfo> callback);

        void reportRoomContent(String clientState);

        void queryGradeInfo(String msgId, DataCallback<LiveGradeInfo> callback);

        void reportRoomView(LiveInfo liveInfo);

        String getUid2();

        void submitNotice(String notice, DataCallback<Boolean> callback);

        void transferInfoByWebDialog(String url);

        void markLiveItem();

        void clearCurrentRecord();

        boolean isLiveListEmpty();

        void sendRoomSetting(int type);

        /**
         * Varargs: when a caller passes no values, the array is empty, not null.
         */
        void trackEvent(String string, String ... values);

        void sendRoomOperation(int operationType);

        void shareRoom(String from);

        boolean isHasGiftBtn();

        boolean transferInfoToWebDialog(String url, Object msg);

        void endLinkMic(String des);

        void notifyLinkMic(String roomId);

        /**
         * Forwards roomId unchanged to notifyLinkMic; no audience-specific step is added.
         */
        default void notifyAudienceLinkMic(String roomId) {
            notifyLinkMic(roomId);
        }

        /**
         * Tells the server how a link-mic ended; type "1" or "2" as the callers pass it.
         */
        void sendLinkMicClose(String linkRemoteId, String linkRemoteType);

        /**
         * Passes the same arguments, in the same order, to sendLinkMicClose.
         */
        default void sendLinkResult(String linkRemoteId, String linkRemoteType) {
            sendLinkMicClose(linkRemoteId, linkRemoteType);
        }

        /**
         * Returns getUid2 as is.
         */
        default String getCurrentUid() {
            return getUid2();
        }

        /**
         * Retries the current room after a play error: the room is queried and shown again.
         */
        default void reconnectRoom() {
            // This default has no logic of its own, so any override of refreshRoomInfo also
            // changes what reconnectRoom does.
            refreshRoomInfo();
        }

        /**
         * The reply target of the next comment, kept as the comment parameter; null clears it.
         */
        default void setReplyTarget(String target) {
            // Stores the target through setCommentParam, so a later setCommentParam call
            // overwrites it.
            setCommentParam(target);
        }

        /**
         * A host-side jump (type 5) goes through the web dialog like the audience's.
         */
        default void handleHostJump(String url) {
            // Calls transferInfoByWebDialog with the url unchanged.
            transferInfoByWebDialog(url);
        }

        void setCommentParam(String content);

        String getRoomUrl();

        void snapshotAndUpload(String uid);

        void disableAutoOpen();

        boolean isAutoOpenEnabled();

        boolean isAssistant();

        boolean isHostUser();

        String getShowUrl();

        void adjustPosition();

        String getLiveTrade();

        boolean onBackPressed();
    }

    public interface ViewDelegate {
        /**
         * 设置直播间信息
         *
         * @param roomInfo 直播间信息
         */
        void showRoomInfo(LiveRoomInfo roomInfo);

        void setPresenter(Presenter presenter);

        void addDanmu(LiveDanmuInfo data);

        void setTimeOffset(long timeOffset);

        /**
         * 设置静音状态
         *
         * @param mute true 静音 false 非静音
         */
        Boolean setMute(boolean mute);

        void setShowGift(boolean show);

        void setShowShop(boolean show);

        void showProduct(LiveProductInfo productInfo);

        void showLiveInfo(LiveInfo liveInfo);

        void showStickers(List<LiveStickerInfo> stickers, boolean force);

        void showLiveCover(LiveInfo liveInfo);

        void showLiveTitle(LiveInfo liveInfo);

        void setTitleText(CharSequence title);

        void showToast(String msg);

        void showLiveStatus(LiveInfo liveInfo);

        void updateInfo();

        void showError();

        void resetPlayer();

        void refreshView();

        void showNotice(String notice);

        Binder2 getCancellable();

        void showWebUrl(String webUrl);

        boolean isLandscape();

        void setOnBusy(boolean busyOn);

        void setOnBusyWithString(boolean busyOn, String busyText);

        void setOnBusyWithString(boolean busyOn, String busyText, boolean happyResult);

        /**
         * Shows the record/race state for a task that started, with its goods image.
         */
        void updateRaceInfo(String info);

        /**
         * Passes the avatar string to updateRaceInfo as its info argument.
         */
        default void showAvatar(String avatar) {
            updateRaceInfo(avatar);
        }

        /**
         * Opens the bid dialog for the product.
         */
        default void showOfferPrice(LiveProductInfo productInfo) {
            // Delegates to showProduct with the same product.
            showProduct(productInfo);
        }

        /**
         * After a successful offer the product dialog is closed.
         */
        default void showProductPop() {
            // Calls finishPage, the page-level close declared below.
            finishPage();
        }

        /**
         * Shows the next room's cover.
         */
        default void showWebUrlCover(String coverUrl) {
            // Hands the cover url to showToast as the message text.
            showToast(coverUrl);
        }

        void showUserName(String userName);

        void clearCache();

        /**
         * May return null, so callers must check it before reading the link state.
         */
        @Nullable LiveLinkStatusInfo getLinkStatus();

        void finishPage();

        /**
         * Boxed like setMute's result; unboxing a null here throws NullPointerException.
         */
        Boolean isPlaying();

        BaseActivity getBaseActivity();

        ProfitableLiveFragment getLiveFragment();
    }

}
