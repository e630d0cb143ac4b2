/*
 * Presenter for a live-room screen that lets the user page through a server-supplied list of rooms
 * and act on the room being shown. The constructor injects routing parameters from a Bundle, and
 * loadRoomList fetches pages of at most five rooms. applyRoomListResult merges each page into
 * liveInfos and decides the index in position, and refreshCurrentInfo turns that index into
 * currentInfo plus its neighbours. Most other methods read the current room's ids, send one
 * request through RequestBuilder with view.getCancellable(), and report the outcome back through
 * the view delegate. registerListeners must run for the kick-out and login-result ApiMethod
 * handlers to be reached, and unregisterListeners reverses it.
 */
package com.ralsavex.module.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.WebDialogInterceptor;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.base.router.bean.LoginResultParams;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.imageupload.upload.PublishImageUploadManager;
import com.ralsavex.imageupload.vo.PublishImageUploadEntity;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.core.LivePlayer;
import com.ralsavex.module.live.liveroom.core.im.ImManager;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.module.live.liveroom.dialog.LiveAuctionDialogs;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.helper.LiveRoomMessageCallback;
import com.ralsavex.module.live.liveroom.log.ClientLog;
import com.ralsavex.module.live.liveroom.request.b.CancelLinkRemoteApplyRequest;
import com.ralsavex.module.live.liveroom.request.a.CancelLiveLinkApplyRequest;
import com.ralsavex.module.live.liveroom.request.CancelStudioInfoRequest;
import com.ralsavex.module.live.liveroom.request.b.CloseLinkRemoteApplyRequest;
import com.ralsavex.module.live.liveroom.request.CollectProductRequest;
import com.ralsavex.module.live.liveroom.request.CompleteTaskRequest;
import com.ralsavex.module.live.liveroom.request.b.ConfirmLinkRemoteFromAudienceRequest;
import com.ralsavex.module.live.liveroom.request.EndLiveInfoRecordRequest;
import com.ralsavex.module.live.liveroom.request.EnterLiveNotifyRequest;
import com.ralsavex.module.live.liveroom.request.AttentionUserRequest;
import com.ralsavex.module.live.liveroom.request.IncrCountByNumRequest;
import com.ralsavex.module.live.liveroom.request.LiveConfigRequest;
import com.ralsavex.module.live.liveroom.request.LiveGetStickerRequest;
import com.ralsavex.module.live.liveroom.request.LiveItemMarkRequest;
import com.ralsavex.module.live.liveroom.request.LiveQuickCommentRequest;
import com.ralsavex.module.live.liveroom.request.LiveRequestCallback;
import com.ralsavex.module.live.liveroom.request.MapParamsRequest;
import com.ralsavex.module.live.liveroom.request.b.MixStreamRequest;
import com.ralsavex.module.live.liveroom.request.OfferPriceRequest;
import com.ralsavex.module.live.liveroom.request.OpenLiveRequest;
import com.ralsavex.module.live.liveroom.request.ProductCardMetricRequest;
import com.ralsavex.module.live.liveroom.request.PushOpenLiveSuccessRequest;
import com.ralsavex.module.live.liveroom.request.QueryLiveList4SlideRequest;
import com.ralsavex.module.live.liveroom.request.SendDanmuRequest;
import com.ralsavex.module.live.liveroom.request.ShowedFollowPopupRequest;
import com.ralsavex.module.live.liveroom.request.UserBannedRequest;
import com.ralsavex.module.live.liveroom.vo.LiveConfig;
import com.ralsavex.module.live.liveroom.vo.LiveFollowRequestInfo;
import com.ralsavex.module.live.liveroom.vo.LiveFollowUserResult;
import com.ralsavex.module.live.liveroom.vo.LiveGoodsCardMetricInfo;
import com.ralsavex.module.live.liveroom.vo.LiveInfo;
import com.ralsavex.module.live.liveroom.vo.LiveInfoReqResult;
import com.ralsavex.module.live.liveroom.vo.LiveOfferPriceResult;
import com.ralsavex.module.live.liveroom.vo.LiveQuickCommentInfo;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGradeInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo;
import com.ralsavex.module.live.util.UploadListenerAdapter;
import com.ralsavex.module.live.util.UrlUtil;
import com.ralsavex.module.live.util.share.LivePosterInfo;
import com.ralsavex.module.live.util.share.LiveShareCallback;
import com.ralsavex.module.live.util.share.ZZLiveShareUtil;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.dialog.state.PopupState;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.InvokeRoute;
import com.ralsavex.zzrouter.vo.RouteBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscriber;

@ApiModule(group = "main", name = "notification")
@RouteParam
public class ProfitableLivePresenter implements LiveRoomContract.Presenter, LiveRoomMessageCallback {
    /**
     * The key under which the entry channel arrives; the resulting mChannel is reported as
     * fromChannel in every trackEvent call and sent with the goods card metric request.
     */
    private final static String CHANNEL_ROOM_PARAM = "liveChannel";
    /**
     * Every request in this class passes view.getCancellable() to send, and every result, busy
     * state and navigation goes back through this delegate.
     */
    private LiveRoomContract.ViewDelegate view;

    /**
     * Copied by setData into LiveCommonHelper as the shared subtitle; requests read it back from
     * there as their role value rather than reading this field.
     */
    @RouteParam(name = "role")
    private String mRoleStr;
    /**
     * Copied by setData into LiveCommonHelper as the shared title and used as init_from on
     * requests and jumps; sendRoomSetting is the one place that sends this field directly.
     */
    @RouteParam(name = "init_from")
    private String mInitFrom;

    /**
     * Room the list should open on: loadRoomList sends it as liveId only while offset is empty,
     * and applyRoomListResult searches the first page for it. A successful login overwrites it
     * with the current room id; clearRouteParams sets it to null rather than back to the initial
     * value.
     */
    @RouteParam(name = "roomId")
    private String mTargetRoomId = "";
    /**
     * Paging cursor returned by the server. An empty value marks the next list response as a
     * refresh that replaces liveInfos; reloadData and a successful login reset it for that reason.
     */
    private String offset = "";
    /**
     * Sent with every room list request and replaced by the nextqueryparam of each non-null
     * response, so each page request carries what the previous page returned.
     */
    @RouteParam(name = "commentParams")
    private String mNextQueryParam;
    /**
     * Forwarded only to the enter-room notification as its parameter map.
     */
    @RouteParam(name = "commonParams")
    private String mRequestCommonParams;
    /**
     * Sent with the room's own topid when reporting a room view; how the two are combined is up to
     * the request class.
     */
    @RouteParam(name = "topid")
    private String mTopIdFromRouter;
    @RouteParam(name = "infoId")
    private String mInfoId;
    @RouteParam(name = "showUrl")
    private String mShowUrl;
    /**
     * Reported in every tracking event and sent with goods card metrics; getChannel exposes it.
     */
    @RouteParam(name = CHANNEL_ROOM_PARAM)
    private String mChannel;
    @RouteParam(name = "liveBusiType")
    private String mLiveTrade;
    /**
     * Decides isHostUser, which in turn suppresses the follow prompt, chooses the end-live
     * confirmation on back press, and makes leaveRoom stop the RoomManager.
     */
    @RouteParam(name = "host")
    private boolean isHost;

    /**
     * Set by the startliverecord route for either action and sent by stopRecordTask; it stays null
     * until that route has run once.
     */
    private String recordTaskId;
    /**
     * Filled asynchronously by loadLiveConfig; until a response arrives getLiveConfig hands out a
     * default instance, which a later successful response replaces.
     */
    private LiveConfig liveConfig;
    /**
     * Set through bindPlayer; snapshotAndUpload does nothing while it is null.
     */
    private LivePlayer liveCore;
    /**
     * Rooms in display order. Pages for direction 1 are appended and pages for direction 0 are
     * inserted at the front, so indices shift on every prepend; setData replaces the list with an
     * empty one.
     */
    private List<LiveInfo> liveInfos;
    /**
     * Normally the item at position as resolved by refreshCurrentInfo, but loadRoomInfo and
     * refreshRoomInfo also assign it directly. Almost every action checks it with isValidInfo
     * before reading roomInfo.
     */
    private LiveInfo currentInfo;
    /**
     * Set by the showComment route and sent as the busi param of each submitted comment until
     * replaced.
     */
    private String commentParam;
    /**
     * Index into liveInfos. During a slide it may sit at -1 or at the list size, one step past
     * either end, while the neighbouring page loads; applyRoomListResult and adjustPosition bring
     * it back into range.
     */
    private volatile int position = 0;
    /**
     * Allows one room list request at a time; each of the three callbacks clears it again.
     */
    private boolean requesting = false;
    /**
     * Starts true and is only ever cleared by disableAutoOpen; nothing here sets it back.
     */
    private boolean autoOpenEnabled = true;

    /**
     * Reset to null at the start of every quick comment load, so getQuickComment returns null
     * until the response for the current room has arrived.
     */
    private LiveQuickCommentInfo quickComment;

    /**
     * One listener reused for every share dialog; shareRoom stores the busi param on it just
     * before showing the dialog so onComplete reports the value for that share.
     */
    private LiveShareCallback shareListener = new LiveShareCallback() {

        @Override
        public void onShareType(ZZLiveShareUtil.ShareType shareType) {
            // Each share channel is mapped to a tracking event; the wechat, wechatZone and
            // copyLink types share one event id and differ only in the type value, and types not
            // listed send nothing.
            switch (shareType) {
                case wechat:
                    trackEvent("SHARECLICK", "type", "1");
                    break;
                case wechatZone:
                    trackEvent("SHARECLICK", "type", "2");
                    break;
                case poster:
                    trackEvent("createQRCode");
                    break;
                case poster_saveToGallery:
                    trackEvent("saveQRCode");
                    break;
                case copyLink:
                    trackEvent("SHARECLICK", "type", "3");
                    break;
            }
        }

        @Override
        public void onComplete(ShareInfoProxy shareInfoProxy) {
            // A completed share is counted with num 1 and action type 2, carrying the busi param
            // that shareRoom set.
            sendRoomOperationDetail(1, getBusiParam());
        }

    };

    /**
     * Used by leaveRoom to run its teardown on the main looper, whatever thread the call came
     * from.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public String getLiveTrade() {
        return mLiveTrade;
    }

    /**
     * Compares the roomId in a new Bundle with the stored target; Objects.equals treats two nulls
     * as equal, and a null Bundle counts as no change.
     */
    public boolean isRoomChanged(Bundle params) {
        if (params == null) {
            return false;
        }

        return !Objects.equals(params.getString("roomId"), mTargetRoomId);
    }

    /**
     * Offset is cleared and the route fields are wiped before injecting, so any parameter absent
     * from the new Bundle does not keep its old value. setData also replaces liveInfos with an
     * empty list, making the next list response a refresh; position and currentInfo are left as
     * they were.
     */
    public void reloadData(Bundle params) {
        if (params == null) {
            return;
        }

        offset = "";
        clearRouteParams();
        setData(params);
    }

    /**
     * 清空所有被RouteParam标记的属性
     */
    private void clearRouteParams() {
        // getDeclaredFields returns only fields declared on the runtime class itself. Primitive
        // int and long fields become 0, boolean becomes false and all others become null, so
        // String parameters with initial values are also nulled. A failure on one field is logged
        // and the loop carries on with the rest.
        for (Field f : getClass().getDeclaredFields()) {
            RouteParam anno = f.getAnnotation(RouteParam.class);
            Class<?> type = f.getType();
            if (anno != null) {
                try {
                    f.setAccessible(true);
                    if (type == int.class) {
                        f.set(this, 0);
                    } else if (type == long.class) {
                        f.set(this, 0);
                    } else if (type == boolean.class) {
                        f.set(this, false);
                    } else {
                        f.set(this, null);
                    }
                } catch (Exception e) {
                    ZLog.warnThrowable("clearParams", e);
                }
            }
        }
    }

    /**
     * The view is bound both ways before setData runs, and setData creates liveInfos, so no list
     * method may be called on this object before construction completes.
     */
    public ProfitableLivePresenter(LiveRoomContract.ViewDelegate view, Bundle params) {
        this.view = view;
        view.setPresenter(this);
        setData(params);
    }

    /**
     * Injection comes first because the two LiveCommonHelper setters read the freshly injected
     * mInitFrom and mRoleStr; the old list is then dropped.
     */
    private void setData(Bundle params) {
        RouteBusFactory.injectParams(this, params);
        LiveCommonHelper.setSharedTitle(mInitFrom);
        LiveCommonHelper.setSharedSubtitle(mRoleStr);
        this.liveInfos = new ArrayList<>();
    }

    @Override
    public void moveToPrevious() {
        // Stepping onto index 0 or beyond it starts a load of the previous page (direction 0).
        // Example: at position 1, tempPos is 0, so the page loads quietly and item 0 is shown at
        // once. At position 0, tempPos is -1 and notice is true: the load shows the busy state,
        // position becomes -1, and nothing is shown until applyRoomListResult resolves the new
        // index.
        int tempPos = position - 1;
        boolean force = tempPos <= 0;
        boolean notice = position <= 0;
        if (tempPos < 0 && null != currentInfo) {
            // compare previous position and refresh view
            view.showRoomInfo(currentInfo.roomInfo);
        }
        if (force) {
            loadRoomList(0, notice);
        }
        position = tempPos;
        if (!notice) {
            refreshCurrentInfo();
            view.showLiveInfo(currentInfo);
        }
    }

    @Override
    public void moveToNext() {
        // Mirror of moveToPrevious. With five items, position 3 gives tempPos 4, which triggers a
        // quiet load of the next page and shows item 4 immediately; position 4 gives tempPos 5,
        // which shows the busy state and leaves position past the end until the page arrives. An
        // empty list has len 0, so both flags are set at once.
        int tempPos = position + 1;
        int len = liveInfos.size();
        boolean force = tempPos >= len - 1;
        boolean notice = position >= len - 1;
        if (tempPos > len - 1 && null != currentInfo) {
            // compare next position and refresh view
            view.showRoomInfo(currentInfo.roomInfo);
        }
        if (force) {
            loadRoomList(1, notice);
        }
        position = tempPos;
        if (!notice) {
            refreshCurrentInfo();
            view.showLiveInfo(currentInfo);
        }
    }

    @Override
    public void showFollowPrompt() {
        // Hosts never get the prompt, and it is skipped while PopupState reports another popup
        // open. The anchor uid and red-tip flag are captured now, so a later tap follows the
        // anchor that was shown even if currentInfo has changed in the meantime.
        if (isHostUser()) {
            return;
        }
        if (!isValidInfo(currentInfo) || !currentInfo.needShowFollowPromptDialog()) {
            return;
        }
        if (PopupState.isShow) {
            return;
        }
        markFollowPopupShown();
        trackEvent("ALERTFOLLOWSHOW");
        final boolean hasRedTip = currentInfo.hasRedTip();
        final String anchorUid = currentInfo.roomInfo.merchantUid;
        LiveAuctionDialogs.showFollowPromptDialog(this.currentInfo, view.getBaseActivity(), new DialogCallback() {
            @Override
            public void callback(DialogResult state, Object data) {
                handleResult(state, (LiveInfo) data);
            }

            public void handleResult(DialogResult state, LiveInfo data) {
                // The base callback behaviour runs first; only the button at position 1 triggers
                // the follow and its tracking event.
                super.callback(state, data);
                if (state.getPosition() == 1) {
                    followUser(anchorUid, hasRedTip);
                    trackEvent("ALERTFOLLOWCLICK");
                }
            }
        });
    }

    private void refreshCurrentInfo() {
        // The current item and both neighbours are looked up by index and null-checked. A missing
        // neighbour, such as index -1 when position is 0, is replaced by the placeholder from
        // LiveInfo.getNoDataLiveRoomInfo, so preRoomInfo and nextRoomInfo are never left null on a
        // non-null currentInfo.
        currentInfo = AppUtils.getStringProvider().getItem(liveInfos, position);
        // 创建上一页和下一页的直播信息
        LiveInfo preInfo = AppUtils.getStringProvider().getItem(liveInfos, position - 1);
        LiveInfo nextInfo = AppUtils.getStringProvider().getItem(liveInfos, position + 1);
        if (currentInfo != null) {
            currentInfo.preRoomInfo = preInfo == null ? LiveInfo.getNoDataLiveRoomInfo() : preInfo.roomInfo;
            currentInfo.nextRoomInfo = nextInfo == null ? LiveInfo.getNoDataLiveRoomInfo() : nextInfo.roomInfo;
        }
    }

    @Override
    public void reportRoomView(LiveInfo info) {
        // For a valid room this sends the enter notification, whose result is only logged, and
        // then reloads quick comments. Note that loadQuickCommentInfo uses the id of currentInfo,
        // not of the info argument.
        if (!isValidInfo(info)) {
            return;
        }
        ZLog.warn("");
        RequestBuilder.create()
                .createHandler(EnterLiveNotifyRequest.class)
                .setLiveId(info.roomInfo.roomId)
                .setTopId(mTopIdFromRouter, info.roomInfo.topid)
                .setParamsMap(mRequestCommonParams)
                .setRole(LiveCommonHelper.getSharedSubtitle())
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<Void>() {
                    @Override
                    public void onSuccess(Void entity, ReqInfo reqInfo) {
                        ZLog.warn("");
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {

                        ZLog.infoFormat("", responseInfo == null ? null : responseInfo
                                .getRespCode(), responseInfo == null ? null : responseInfo
                                .getMessage());
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ZLog.warn("");
                    }
                });
        loadQuickCommentInfo();
    }

    private void loadQuickCommentInfo() {
        quickComment = null;
        // The room id is captured before sending, so a response that arrives after the user has
        // moved to another room is dropped instead of replacing the new room's quick comments.
        final String roomId = getRoomId();
        RequestBuilder.create()
                .createHandler(LiveQuickCommentRequest.class)
                .setLiveId(roomId)
                .send(view.getCancellable(), new IReqWithEntityCaller<LiveQuickCommentInfo>() {
                    @Override
                    public void onSuccess(LiveQuickCommentInfo respData, ReqInfo reqInfo) {
                        ZLog.warn("");
                        if (!roomId.equals(getRoomId())) {
                            return;
                        }
                        quickComment = respData;
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        ZLog.infoFormat("", responseInfo == null ? null : responseInfo
                                .getRespCode(), responseInfo == null ? null : responseInfo
                                .getMessage());
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ZLog.warn("");
                    }
                });
    }

    @Override
    public void bindPlayer(LivePlayer livePlayer) {
        this.liveCore = livePlayer;
    }


    @Override
    public void markLiveItem() {
        if (!isValidInfo(currentInfo)) {
            return;
        }

        // Marks the current room with a fixed type of 1; success is only logged, while failure and
        // error toast the server message or a fallback.
        RequestBuilder.create()
                .createHandler(LiveItemMarkRequest.class)
                .addType("1")
                .addLiveId(currentInfo.roomInfo.roomId)
                .send(view.getCancellable(), new IReqWithEntityCaller<String>() {
                    @Override
                    public void onSuccess(@Nullable String respData, ReqInfo reqInfo) {
                        ZLog.warn("");
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        ZLog.infoFormat("", responseInfo == null ? null : responseInfo
                                .getRespCode(), responseInfo == null ? null : responseInfo
                                .getMessage());
                        LiveCommonHelper.showToast(responseInfo == null ? "" : responseInfo
                                .getMessage(), "");
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ZLog.warn("" + (reqError == null ? "" : reqError
                                .toString()));
                        LiveCommonHelper.showToast(null, "");
                    }
                });

    }

    /**
     * 列表信息是否为空
     *
     * @return false：不为空；true: 空
     */
    @Override
    public boolean isLiveListEmpty() {
        // True when the list holds no rooms; showEmptyState and the rest of the view logic rely on
        // it.
        return AppUtils.getStringProvider().isEmpty(liveInfos);
    }

    private void loadLiveConfig() {
        // Success stores the config; failure and error are ignored, so getLiveConfig keeps serving
        // its default.
        RequestBuilder.create()
                .createHandler(LiveConfigRequest.class)
                .setRole(LiveCommonHelper.getSharedSubtitle())
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<LiveConfig>() {
                    @Override
                    public void onSuccess(LiveConfig liveConfig, ReqInfo reqInfo) {
                        ProfitableLivePresenter.this.liveConfig = liveConfig;
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                    }
                });
    }

    @Override
    public void clearCurrentRecord() {
        // Skips when there is no valid current room; the response is ignored in every case.
        String roomId = getRoomId();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        RequestBuilder.create()
                .createHandler(CancelStudioInfoRequest.class)
                .setLiveId(roomId)
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<Void>() {
                    @Override
                    public void onSuccess(Void respData, ReqInfo reqInfo) {
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                    }
                });
    }

    private void collectProduct(String infoId) {
        // Both a product id and a valid current room are required; failure or error also clears
        // the busy state.
        if (TextUtils.isEmpty(infoId)) {
            return;
        }

        if (!isValidInfo(currentInfo)) {
            return;
        }

        RequestBuilder.create()
                .createHandler(CollectProductRequest.class)
                .setInfoId(infoId)
                .setLiveId(currentInfo.roomInfo.roomId)
                .setRole(LiveCommonHelper.getSharedSubtitle())
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<Void>() {
                    @Override
                    public void onSuccess(Void entity, ReqInfo reqInfo) {

                        ToastUtil.makeText("", ToastStyle.DANGER).show();
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        LiveCommonHelper.showToast(responseInfo.getMessage(), null);
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        LiveCommonHelper.showToast(null, "");
                    }
                });
    }

    @Override
    public void reportRoomContent(String uid) {
        if (!isValidInfo(currentInfo)) {
            return;
        }
        // Sends a ban request for the given uid in the current room, with the shared role and
        // init_from; the response only produces a toast.
        RequestBuilder.create()
                .createHandler(UserBannedRequest.class)
                .setLiveId(currentInfo.roomInfo.roomId)
                .setBannedUid(uid)
                .setRole(LiveCommonHelper.getSharedSubtitle())
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<Void>() {
                    @Override
                    public void onSuccess(Void entity, ReqInfo reqInfo) {
                        ToastUtil.makeText("", ToastStyle.SUCCESS).show();
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        LiveCommonHelper.showToast(responseInfo.getMessage(), null);
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        LiveCommonHelper.showToast(null, "");
                    }
                });
    }

    @Override
    public void sendProductToUser(String userId) {
        if (!isValidInfo(currentInfo)) {
            return;
        }
        // The target user is added as to_uid to the room's send-product URL only when that
        // parameter is absent, and the result is opened as a route from the room's activity.
        String sendProductUrl = currentInfo.roomInfo.sendProductUrl;
        if (TextUtils.isEmpty(sendProductUrl) || TextUtils.isEmpty(userId)) {
            return;
        }

        RouteBusFactory.parseString(UrlUtil.appendParamIfAbsent(sendProductUrl, "to_uid", userId))
                .putString("init_from", LiveCommonHelper.getSharedTitle())
                .jump(view.getBaseActivity());

    }

    @Override
    public void followAnchor() {
        if (!isValidInfo(currentInfo)) {
            return;
        }
        // Follows the current room's anchor, carrying its red-tip flag so the follow request
        // reports it.
        followUser(currentInfo.roomInfo.merchantUid, currentInfo.hasRedTip());
    }

    @Override
    public void openAnchorHome() {
        if (!isValidInfo(currentInfo)) {
            return;
        }
        // Opens the anchor home URL of the current room through the router, tagged with init_from.
        RouteBusFactory.parseString(currentInfo.roomInfo.anchorHomeUrl)
                .putString("init_from", LiveCommonHelper.getSharedTitle())
                .jump(view.getBaseActivity());
    }

    @Override
    public LiveConfig getLiveConfig() {
        // Lazily creates a default so callers never get null, even before the config request has
        // answered.
        if (liveConfig == null) {
            liveConfig = new LiveConfig();
        }
        return liveConfig;
    }

    public void followUser(final String uid, boolean hasRed) {
        // Needs a non-empty uid and a valid current room, whose id is sent as the biz id. On
        // success a null body is replaced by an empty result and the matching loaded room is
        // marked followed; only when the uid is still the current anchor does it call
        // view.showError and follow an optional goUrl.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (!isValidInfo(currentInfo)) {
            return;
        }
        RequestBuilder.create()
                .createHandler(AttentionUserRequest.class)
                .setToUid(uid)
                .setAttentionRed(hasRed)
                .setBizFrom("live")
                .setBizId(currentInfo.roomInfo.roomId)
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<LiveFollowRequestInfo>() {
                    @Override
                    public void onSuccess(LiveFollowRequestInfo entity, ReqInfo reqInfo) {
                        if (null == entity) {
                            entity = new LiveFollowRequestInfo();
                        }
                        if (TextUtils.isEmpty(entity.tip)) {
                            entity.tip = "";
                        }
                        markFollowed(uid);
                        ToastUtil.makeText(entity.tip, ToastStyle.DANGER).show();
                        if (isValidInfo(currentInfo) && uid.equals(currentInfo.roomInfo.merchantUid)) {
                            view.showError();
                            if (!TextUtils.isEmpty(entity.goUrl)) {
                                RouteBusFactory.parseString(entity.goUrl)
                                        .putString("init_from", LiveCommonHelper.getSharedTitle())
                                        .jump();
                            }
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        LiveCommonHelper.showToast(responseInfo.getMessage(), "");
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        LiveCommonHelper.showToast(null, "");
                    }
                });
    }

    /**
     * 请求主播直播间列表
     *
     * @param direction 方向：0：前；1: 后
     * @param isSlide   为true时展示等待框
     */
    @Override
    public void loadRoomList(final int direction, final boolean isSlide) {
        // A call made while a request is in flight only clears the busy state and returns, so its
        // direction is dropped. The target room id is sent only while offset is empty. For
        // example, the first load sends the target with no offset, and later pages send an empty
        // liveId plus the returned offset, with at most five rooms per page.
        if (requesting) {
            view.setOnBusy(false);
            return;
        }
        if (isSlide) {
            view.setOnBusy(true);
        }
        requesting = true;
        RequestBuilder.create()
                .createHandler(QueryLiveList4SlideRequest.class)
                .setLiveId(TextUtils.isEmpty(offset) ? mTargetRoomId : "")
                .setOffset(offset)
                .setQueryParam(mNextQueryParam)
                .setInfoId(mInfoId)
                .setLimit(5)
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<LiveInfoReqResult>() {
                    @Override
                    public void onSuccess(LiveInfoReqResult entity, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        requesting = false;
                        // The offset read here is the field as it stands when the response
                        // arrives, which decides whether applyRoomListResult treats the page as a
                        // refresh.
                        applyRoomListResult(entity, offset, direction);
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        requesting = false;
                        view.setOnBusy(false);
                        LiveCommonHelper.showToast(responseInfo.getMessage(), null);
                        // Empty state is considered only for refresh-type loads; showEmptyState
                        // checks again that the list is really empty.
                        if (TextUtils.isEmpty(offset) || liveInfos.size() == 0) {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        requesting = false;
                        view.setOnBusy(false);
                        if (TextUtils.isEmpty(offset) || liveInfos.size() == 0) {
                            showEmptyState();
                        }
                    }
                });
    }

    /**
     * 从列表中查找指定roomId直播间信息
     */
    private int findRoomPosition(List<LiveInfo> list, String roomId) {
        // Returns -1 for an empty id or list. Null entries are skipped, and the loop does not stop
        // on a match, so if the id occurs more than once the last index wins.
        int position = -1;
        if (TextUtils.isEmpty(roomId)) {
            return position;
        }
        // 列表为空
        if (AppUtils.getStringProvider().isEmpty(list)) {
            return position;
        }
        int len = AppUtils.getStringProvider().getSize(list);
        for (int i = 0; i < len; i++) {
            LiveInfo info = list.get(i);
            if (null == info || null == info.roomInfo) {
                continue;
            }
            if (roomId.equals(info.roomInfo.roomId)) {
                position = i;
            }
        }
        return position;
    }

    private void applyRoomListResult(LiveInfoReqResult entity, String offset, int direction) {
        // 是否是刷新数据（指初次加载或者切换页面）
        boolean isRefresh = TextUtils.isEmpty(offset) || liveInfos.size() == 0;
        if (null == entity) {
            // 数据加载失败
            if (isRefresh) {
                showEmptyState();
            }
            return;
        }
        // The cursor and query param are adopted before checking whether the page is empty, so an
        // empty page still advances them.
        this.offset = entity.offset;
        mNextQueryParam = entity.nextqueryparam;
        List<LiveInfo> list = entity.data;

        // 列表为空
        if (AppUtils.getStringProvider().isEmpty(list)) {
            if (isRefresh) {
                showEmptyState();
            } else {
                // 无更多数据
                if (this.position < 0 && direction == 0) {
                    view.showLiveStatus(this.liveInfos.get(0));
                } else if (this.position > this.liveInfos.size() - 1 && direction == 1) {
                    view.showLiveTitle(this.liveInfos.get(this.liveInfos.size() - 1));
                }
            }
            return;
        }

        boolean allRefresh = false;
        boolean currentRefresh = false;
        if (isRefresh) {
            currentRefresh = true;
            allRefresh = true;
            // On refresh the list is rebuilt around the target room if the page contains it,
            // otherwise from index 0; a target that is set but missing makes a toast tell the user
            // that room has ended.
            position = 0;
            liveInfos.clear();
            int findRoomPos = findRoomPosition(list, this.mTargetRoomId);
            if (findRoomPos >= 0) {
                position = findRoomPos;
            } else if (!TextUtils.isEmpty(this.mTargetRoomId)) {
                ToastUtil.makeText("该直播已结束~\n即将为你推荐热门直播 ", ToastStyle.DANGER).show();
            }
        }

        // 添加新列表前的末尾下标
        int oldSize = liveInfos.size() - 1;
        if (direction == 1) {
            // 下一个/列表刷新
            liveInfos.addAll(list);
        } else {
            // 上一个/列表刷新
            liveInfos.addAll(0, list);
        }

        int curPos = position;
        // Example for a prepend: position -1 and a page of 5 inserted at the front gives position
        // 4, the room just before the old first one. For an append: 5 old rooms give oldSize 4,
        // and position 5 stays 5, the first new room. In every other case a preload shifted the
        // indices, so the index of currentInfo is looked up again; at position 0 with 5 rooms
        // prepended it becomes 5.
        if (!isRefresh) {
            if (curPos < 0 && direction == 0) {
                position = list.size() - 1;
                currentRefresh = true;
            } else if (curPos > oldSize && direction == 1) {
                position = oldSize + 1;
                currentRefresh = true;
            } else {
                if (currentInfo != null) {
                    // 保持当前直播间在新列表中的位置
                    position = liveInfos.indexOf(currentInfo);
                }
            }
        }

        // Neighbours are always recomputed because the new page changed them; the view gets a new
        // current room only when it switched, and a full redraw only on refresh.
        refreshCurrentInfo();
        if (currentRefresh) {
            view.showLiveInfo(currentInfo);
        }
        if (allRefresh) {
            view.refreshView();
        }
        if (isRefresh) {
            return;
        }
        // 占位情况
        if (curPos <= 0 && direction == 0) {
            LiveInfo preInfo = AppUtils.getStringProvider().getItem(liveInfos, list.size() - 1);
            if (preInfo != null && preInfo.roomInfo != null) {
                view.showNotice(preInfo.roomInfo.getCoverUrl());
            } else {
                view.showNotice(null);
            }
        } else if (curPos >= oldSize && direction == 1) {
            LiveInfo nextInfo = AppUtils.getStringProvider().getItem(liveInfos, oldSize + 1);
            if (nextInfo != null && nextInfo.roomInfo != null) {
                view.showWebUrlCover(nextInfo.roomInfo.getCoverUrl());
            } else {
                view.showWebUrlCover(null);
            }
        }
    }

    @Override
    public void refreshRoomInfo() {
        // Asks again for the current anchor's live and replaces the list entry at position with
        // the answer; on error the old info is shown again with a toast of the message.
        if (!isValidInfo(currentInfo)) {
            return;
        }
        view.setOnBusy(true);
        QueryLiveList4SlideRequest.queryAnchorLive(
                view.getCancellable(),
                currentInfo.roomInfo,
                LiveCommonHelper.getSharedTitle(),
                new QueryLiveList4SlideRequest.LiveInfoCallback() {
                    @Override
                    public void onLiveFound(LiveInfo info) {
                        view.setOnBusy(false);
                        if (null != info && liveInfos != null && position >= 0) {
                            currentInfo = info;
                            liveInfos.set(position, info);
                        }
                        view.showLiveInfo(currentInfo);
                    }

                    @Override
                    public void onLiveError(int code, String msg) {
                        view.setOnBusy(false);
                        view.showLiveInfo(currentInfo);
                        ToastUtil.makeText(msg, ToastStyle.DANGER).show();
                    }
                });
    }

    @Override
    public void sendLinkMicClose(String linkRemoteId, String linkRemoteType) {
        // An empty link id is logged and skipped; the link type is only carried for the request
        // and the log lines.
        if (TextUtils.isEmpty(linkRemoteId)) {
            ZLog.infoFormat("ModuleLiveLog sendLinkMicCloseRequest linkRemoteId is null! type = %s",
                    linkRemoteType);
            return;
        }
        RequestBuilder.create()
                .createHandler(CloseLinkRemoteApplyRequest.class)
                .setLinkRemoteIdAndType(linkRemoteId, linkRemoteType)
                .send(view.getCancellable(), new IReqWithEntityCaller<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object respData, ReqInfo reqInfo) {
                        ZLog.infoFormat("ModuleLiveLog sendLinkMicCloseRequest onSuccess! type = %s", linkRemoteType);
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        ZLog.infoFormat("ModuleLiveLog sendLinkMicCloseRequest onFail! code = %s , msg = %s",
                                responseInfo.getRespCode(),
                                responseInfo.getMessage());
                        LiveCommonHelper.showToast(responseInfo.getMessage(), "", ToastStyle.PLAIN);
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ZLog.warn("ModuleLiveLog sendLinkMicCloseRequest onError! ");
                        LiveCommonHelper.showToast(null, "", ToastStyle.PLAIN);
                    }
                });
    }

    @Override
    public void endLinkMic(String linkRemoteId) {
        // Fire and forget: the confirm request carries screen parameters and no callback.
        RequestBuilder.create()
                .createHandler(ConfirmLinkRemoteFromAudienceRequest.class)
                .setLinkRemoteId(linkRemoteId)
                .setScreenParams()
                .sendQuietly(view.getCancellable());
    }

    @Override
    public void notifyLinkMic(String linkRemoteId) {
        // Delegates entirely to MixStreamRequest with the same cancellable.
        MixStreamRequest.sendMixStream(view.getCancellable(), linkRemoteId);
    }

    @Nullable
    @Override
    public LiveQuickCommentInfo getQuickComment() {
        // Null until the quick comment request for the current room has succeeded.
        return quickComment;
    }

    @Override
    public void loadRoomInfo() {
        // On success currentInfo is replaced directly, without touching liveInfos or position, and
        // stickers are fetched in non-edit mode; on failure the cover is shown with null.
        view.setOnBusy(true);
        RequestBuilder.create()
                .createHandler(OpenLiveRequest.class)
                .setScreenSize()
                .setRole2(LiveCommonHelper.getSharedSubtitle())
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<LiveInfo>() {
                    @Override
                    public void onSuccess(LiveInfo info, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        currentInfo = info;
                        view.showLiveCover(info);
                        showStickers(false);
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        view.showLiveCover(null);
                        LiveCommonHelper.showToast(responseInfo.getMessage(), "");
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        view.showLiveCover(null);
                        LiveCommonHelper.showToast(null, "");
                    }
                });
    }

    @Override
    public void sendRoomSetting(int status) {
        // The status is sent as the type together with the current room id; unlike most requests,
        // init_from comes from the mInitFrom field rather than the shared title, and all outcomes
        // are only logged.
        String roomId = getRoomId();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        RequestBuilder.create()
                .createHandler(PushOpenLiveSuccessRequest.class)
                .setLiveIdAndType(roomId, status)
                .setRole(LiveCommonHelper.getSharedSubtitle())
                .setInitFrom(mInitFrom)
                .send(view.getCancellable(), new IReqWithEntityCaller<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object respData, ReqInfo reqInfo) {
                        ZLog.warn("");
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        ZLog.warn("");
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ZLog.warn("");
                    }
                });
    }

    private void showEmptyState() {
        // Shows the empty state, passing null to showLiveInfo, only when no room is loaded, so a
        // failed page load does not clear rooms already on screen.
        if (isLiveListEmpty()) {
            view.showLiveInfo(null);
        }
    }

    private void markFollowPopupShown() {
        if (!isValidInfo(currentInfo)) {
            return;
        }
        // The flag is set on the local LiveInfo before the request is sent, and the server
        // response is ignored whatever its outcome.
        currentInfo.setFollowPopupShow();
        RequestBuilder.create()
                .createHandler(ShowedFollowPopupRequest.class)
                .setLiveId(currentInfo.roomInfo.roomId)
                .setRole(LiveCommonHelper.getSharedSubtitle())
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object respData, ReqInfo reqInfo) {
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                    }
                });
    }

    @Override
    public void sendRoomOperation(int type) {
        // Counts an operation with action type 1 and no busi param.
        sendRoomAction(type, "1", null);
    }

    public void sendRoomOperationDetail(int type, String busiParam) {
        //2为分享时的运营数据
        sendRoomAction(type, "2", busiParam);
    }

    @Override
    public void collectProductItem(LiveProductInfo info) {
        if (null != info) {
            collectProduct(info.infoId);
        }
    }

    @Override
    public void offerPrice(LiveProductInfo info, final String price) {
        // A missing product or product id skips the request. A result code of 0 shows the product
        // pop; any other code opens the returned URL if one is given, and a null result does
        // nothing.
        if (null == info || TextUtils.isEmpty(info.infoId)) {
            return;
        }
        RequestBuilder.create()
                .createHandler(OfferPriceRequest.class)
                .setInfoId(info.infoId)
                .setMetric(info.metric)
                .setOfferPrice(price)
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<LiveOfferPriceResult>() {
                    @Override
                    public void onSuccess(LiveOfferPriceResult result, ReqInfo reqInfo) {
                        if (null == result) {
                            return;
                        }
                        if ("0".equals(result.code)) {
                            // 出价成功
                            ToastUtil.makeText("", ToastStyle.DANGER).show();
                            view.showProductPop();
                        } else {
                            if (!TextUtils.isEmpty(result.url)) {
                                RouteBusFactory.parseString(result.url)
                                        .putString("init_from", LiveCommonHelper.getSharedTitle())
                                        .jump(view.getBaseActivity());
                            }
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        LiveCommonHelper.showToast(responseInfo.getMessage(), "");
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        view.setOnBusy(false);
                        LiveCommonHelper.showToast(null, "");
                    }
                });
    }

    @Override
    public void submitNotice(String notice, final DataCallback<Boolean> callback) {
        // No request is made, and the callback is never invoked, when the text or the current room
        // id is empty. The comment param set through showComment is attached as busi param; the
        // callback gets TRUE on success and FALSE on failure or error.
        final String roomId = getRoomId();
        if (TextUtils.isEmpty(notice) || TextUtils.isEmpty(roomId)) {
            return;
        }
        RequestBuilder p = RequestBuilder.create();
        p.createHandler(SendDanmuRequest.class)
                .setLiveIdAndMsg(roomId, notice)
                .setBusiParam(getCommentParam())
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .send(view.getCancellable(), new IReqWithEntityCaller<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object respData, ReqInfo reqInfo) {
                        if (null != callback) {
                            callback.onComplete(Boolean.TRUE);
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        if (null != callback) {
                            callback.onComplete(Boolean.FALSE);
                        }
                        String msg = responseInfo.getMessage();
                        msg = TextUtils.isEmpty(msg) ? "" : msg;
                        ToastUtil.makeText(msg, ToastStyle.DANGER).show();
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        if (null != callback) {
                            callback.onComplete(Boolean.FALSE);
                        }
                        ToastUtil.makeText("", ToastStyle.DANGER).show();
                    }
                });
    }

    @Override
    public void handleQuickComment(LiveQuickCommentInfo.QuickCommentItem item) {
        // A URL wins over text: the item is routed through the web dialog interceptors and not
        // sent as a comment.
        if (!AppUtils.getCommonHelper().isEmpty(item.url)) {
            // 跳转
            transferInfoByWebDialog(item.url);
            return;
        }
        if (!AppUtils.getCommonHelper().isEmpty(item.text)) {
            submitNotice(item.text, null);
        }
    }

    @Override
    public void disableAutoOpen() {
        autoOpenEnabled = false;
    }

    @Override
    public boolean isAutoOpenEnabled() {
        return autoOpenEnabled;
    }

    @Override
    public void sendOrder(String uid) {
        if (!isValidInfo(currentInfo)) {
            return;
        }
        // Needs a valid room, its send-order URL and a uid. The uid is added as to_uid when
        // absent, and the URL is then completed with a snapshot upload before it is opened.
        String sendOrderUrl = currentInfo.roomInfo.sendOrderUrl;
        if (TextUtils.isEmpty(sendOrderUrl) || TextUtils.isEmpty(uid)) {
            return;
        }

        String initUrl = UrlUtil.appendParamIfAbsent(sendOrderUrl, "to_uid", uid);
        snapshotAndUpload(initUrl);
    }

    @Override
    public void shareRoom(String busiParam) {
        // The current room is read once into a local, so the poster is built from one consistent
        // room; nothing happens without an activity, room info or share info.
        LiveInfo info = currentInfo;
        BaseActivity activity = view.getBaseActivity();
        if (activity == null || info == null || info.roomInfo == null || info.shareInfo == null) {
            return;
        }
        LivePosterInfo posterInfo = new LivePosterInfo()
                .setLiveShareInfo(info.shareInfo)
                .setPortrait(info.roomInfo.photo)
                .setNickName(info.roomInfo.nickName)
                .setLocation(info.roomInfo.getUserArea(true))
                .setLiveCover(info.roomInfo.getCoverUrl())
                .setUserCount(info.roomInfo.getUserCount())
                .setLiveTitle(info.roomInfo.roomName)
                .setQrCodeImgUrl(info.shareInfo.qrCode);

        shareListener.setBusiParam(busiParam);
        ZZLiveShareUtil.showPosterShareDialog(activity, posterInfo, shareListener);

    }

    @Override
    public void snapshotAndUpload(String url) {
        // Chain: take a player snapshot, save it to a file in the background
        // (saveAndUploadBitmap), upload it (uploadImage), then open the URL with the image address
        // added. The busy state is switched on here and switched off at whichever step ends the
        // chain. The tracking event records 1 for a usable bitmap and 0 for a null or recycled
        // one.
        if (liveCore == null) {
            return;
        }

        view.setOnBusyWithString(true, AppUtils.getApplicationProvider()
                .getString(LiveResources.string.live_snapshot_and_upload_tip), false);

        liveCore.takeSnapshot(new LivePlayer.SnapshotCallback() {
            @Override
            public void onSnapshot(final Bitmap bitmap) {
                boolean snapshotSuccess = bitmap != null && !bitmap.isRecycled();
                if (!snapshotSuccess) {
                    view.setOnBusy(false);
                    ToastUtil.makeText(AppUtils.getApplicationProvider()
                            .getString(LiveResources.string.live_obtain_image_fail), ToastStyle.ALERT).show();
                } else {
                    saveAndUploadBitmap(bitmap, url);
                }
                trackEvent("liveRoom", "liveSnapshotResult", "result", snapshotSuccess ? "1" : "0");
            }
        });
    }

    private void saveAndUploadBitmap(final Bitmap bitmap, final String initUrl) {
        // The file in the cache directory is named with the current time in milliseconds. Saving
        // runs on a new thread and emits the path, or null on failure, which is handled on the
        // main thread.
        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                File file = new File(AppUtils.getApplicationProvider().getCacheDir(),
                        System.currentTimeMillis() + "");
                boolean saveSuccess = AppUtils.getNetProvider()
                        .saveBitmap(bitmap, file, null);
                subscriber.onNext(saveSuccess ? file.getPath() : null);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            uploadImage(s, initUrl);
                        } else {
                            view.setOnBusy(false);
                            ToastUtil.makeText(
                                    AppUtils.getApplicationProvider().getString(LiveResources.string.live_save_image_fail_tip),
                                    ToastStyle.ALERT).show();
                        }
                    }
                });
    }

    private void uploadImage(String url, final String initUrl) {
        List<PublishImageUploadEntity> list = new ArrayList<>();
        final PublishImageUploadEntity entity = new PublishImageUploadEntity();
        entity.setLocalImagePath(url);
        list.add(entity);
        // A single-image upload with mobile upload disabled on the manager. Completion checks the
        // entity's upload URL: empty means a failure toast, otherwise the URL is encoded as
        // img_url, the shared role is added, and the route opens with needDialogInAnimation set to
        // 0. The busy state is cleared in both cases.
        PublishImageUploadManager manager = new PublishImageUploadManager(
                list, new UploadListenerAdapter() {

            @Override
            public void onComplete() {
                super.onComplete();
                if (TextUtils.isEmpty(entity.getUploadUrl())) {
                    ToastUtil.makeText(AppUtils.getApplicationProvider().getString(
                            LiveResources.string.live_upload_image_fail_tip),
                            ToastStyle.ALERT).show();
                } else {
                    // 跳转
                    RouteBusFactory.parseString(
                            UrlUtil.setOrAppendParams(initUrl, "img_url",
                                    UrlUtil.encode(entity.getUploadUrl()),
                                    "role", LiveCommonHelper.getSharedSubtitle()))
                            .putString("init_from", LiveCommonHelper.getSharedTitle())
                            .putString("needDialogInAnimation", "0")
                            .jump(view.getBaseActivity());
                }
                view.setOnBusy(false);
            }
        }, view.getBaseActivity()
                .getSupportFragmentManager());
        manager.setAllowMobileUpload(false);
        manager.startUpload();
    }

    @Override
    public void adjustPosition() {
        // Clamps position to the list. Example with 5 rooms: position 5 becomes 4 and -1 becomes
        // 0, and both redisplay the current room. Being exactly at either end also refreshes; an
        // empty list leaves position at -1.
        int len = AppUtils.getStringProvider().getSize(liveInfos);
        boolean ifRefresh = false;
        if (position >= len - 1) {
            position = len - 1;
            ifRefresh = true;
        } else if (position <= 0) {
            position = 0;
            ifRefresh = true;
        }
        if (ifRefresh) {
            refreshCurrentInfo();
            view.showLiveInfo(currentInfo);
        }
    }

    private void sendRoomAction(int type, String actionType, String busiParam) {
        if (!isValidInfo(currentInfo)) {
            return;
        }

        // The type is sent as the num value and the action type as the type; it is sent quietly,
        // so no outcome is reported.
        RequestBuilder.create()
                .createHandler(IncrCountByNumRequest.class)
                .setLiveId(currentInfo.roomInfo.roomId)
                .setNum(String.valueOf(type))
                .setType(actionType)
                .setBusiParam(busiParam)
                .setRole(LiveCommonHelper.getSharedSubtitle())
                .setInitFrom(LiveCommonHelper.getSharedTitle())
                .sendQuietly(view.getCancellable());

    }

    @Override
    public boolean isHostUser() {
        return isHost;
    }

    @Override
    public boolean isAssistant() {
        // Requires a valid current room; otherwise the user is not treated as an assistant.
        if (isValidInfo(currentInfo)) {
            return currentInfo.roomInfo.isAssistant();
        }
        return false;
    }

    @Override
    public void queryGradeInfo(String taskType, final DataCallback<LiveGradeInfo> callback) {
        if (!isValidInfo(currentInfo)) {
            return;
        }
        // Only a success reaches the callback; failures are swallowed, so the caller hears nothing
        // back.
        CompleteTaskRequest.sendCompleteTask(view.getCancellable(),
                currentInfo.roomInfo.roomId, taskType,
                LiveCommonHelper.getSharedSubtitle(), LiveCommonHelper.getSharedTitle(), new LiveRequestCallback<LiveGradeInfo>() {
                    @Override
                    public void onSuccess(LiveGradeInfo entity) {
                        if (callback != null) {
                            callback.onComplete(entity);
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }

    @Override
    public boolean onBackPressed() {

        // Leaves at once, returning true, when there is no live activity, no valid room, or a host
        // who is also an assistant. A host then gets the end-live confirmation and everyone else
        // gets confirmExit; those paths return the dialog helpers' value instead.
        final BaseActivity activity = view.getBaseActivity();
        if (activity == null || activity.isFinishing()) {
            leaveRoom();
            return true;
        }
        if (!isValidInfo(currentInfo)) {
            leaveRoom();
            return true;
        }
        if ((isHostUser() && isAssistant())) {
            // 主播助理直接退出
            leaveRoom();
            return true;
        }
        if (isHostUser() && !isAssistant()) {
            //主播关闭直播
            return confirmEndLive(activity);
        } else {
            //观众退出房间
            return confirmExit(activity);
        }
    }

    private boolean confirmExit(BaseActivity activity) {
        // The link state comes first from the RoomManager message code, 2 or 3. Any other code
        // falls back to the view's link status, 200 or 300, but only when the room supports common
        // links. Codes 3 and 300 mark a voice link, which must also be closed when the user
        // confirms leaving.
        int connectStatus = RoomManager.getInstance().getMessageCode();
        String connectConfirmTip = "";
        String commonConfirmTip = "";
        String confirmText = "";
        String cancelText = "";
        String confirmTitle = "";

        boolean isVoiceLinkMic = false;
        switch (connectStatus) {
            case 2:
                connectConfirmTip = "";
                confirmText = "";
                cancelText = "";
                confirmTitle = "";
                isVoiceLinkMic = false;
                break;
            case 3:
                connectConfirmTip = "";
                confirmText = "";
                cancelText = "";
                confirmTitle = "";
                isVoiceLinkMic = true;
                break;
            default:
                if (currentInfo != null && currentInfo.isSupportCommonLink() && view != null && view.getLinkStatus() != null) {
                    int status = view.getLinkStatus().status;
                    switch (status) {
                        case 200:
                            commonConfirmTip = "";
                            confirmText = "";
                            cancelText = "";
                            confirmTitle = "";
                            isVoiceLinkMic = false;
                            break;
                        case 300:
                            commonConfirmTip = "";
                            confirmText = "";
                            cancelText = "";
                            confirmTitle = "";
                            isVoiceLinkMic = true;
                            break;
                        default:

                            break;
                    }

                }
                break;
        }
        // The dialog is used only when one of the two tips was set and the screen is not
        // landscape; otherwise exitRoom runs directly.
        if (!TextUtils.isEmpty(connectConfirmTip) || !TextUtils.isEmpty(commonConfirmTip)) {
            // 是连麦状态，不是横屏状态才出弹窗
            if (view.isLandscape()) {
                return exitRoom();
            }
            trackEvent("showExitLiveRoomDialog", "linkMicStatus", String.valueOf(connectStatus));
            // Copied into a final local so the dialog callback can read it.
            final boolean shouldCloseLinkMic = isVoiceLinkMic;
            DataCallback<Boolean> callback = new DataCallback<Boolean>() {
                @Override
                public void onComplete(Boolean result) {
                    boolean isConfirm = result != null && result;
                    if (isConfirm) {
                        if (shouldCloseLinkMic) {
                            sendLinkMicClose(RoomManager.getInstance().getLinkRemoteId(), "2");
                        }
                        exitRoom();
                    }
                    // The click is tracked with btnType 0 for confirm and 1 for cancel, together
                    // with the link state that caused the dialog.
                    trackEvent("clickExitLiveRoomDialogBtn", "linkMicStatus", String.valueOf(connectStatus), "btnType", isConfirm ? "0" : "1");
                }
            };
            DialogBuilder dialogBuilder = new DialogBuilder()
                    .setTitle(confirmTitle)
                    .setContent(!TextUtils.isEmpty(connectConfirmTip) ? connectConfirmTip : commonConfirmTip)
                    .setButtons(new String[]{cancelText, confirmText});
            LiveAuctionDialogs.showDialogWithBoolResult(activity, dialogBuilder, callback);
            return false;
        }
        return exitRoom();
    }

    private boolean exitRoom() {
        // Asks for the floating-window permission; the room is left here only when that answer is
        // negative, and the helper's return value is passed up to onBackPressed.
        return LiveAuctionDialogs.requestFloatWindowPermission(new DataCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                boolean isConfirm = result != null && result;
                if (!isConfirm) {
                    // 拒绝直接退出
                    leaveRoom();
                }
            }
        });
    }

    private boolean confirmEndLive(final BaseActivity activity) {
        // On confirmation the teardown is queued, the activity is finished, and the live-end URL
        // of the current room, if any, is opened from whatever activity is in front. The method
        // returns false right away without waiting for the dialog.
        LiveAuctionDialogs.showCloseLiveConfirmDialog(activity, new DataCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                boolean isConfirm = result != null && result;
                if (!isConfirm) {
                    return;
                }
                leaveRoom();
                activity.finish();
                String liveEndUrl = getLiveEndUrl();
                if (!TextUtils.isEmpty(liveEndUrl)) {
                    RouteBusFactory.parseString(liveEndUrl)
                            .putString("init_from", LiveCommonHelper.getSharedTitle())
                            .jump(BaseActivity.getCurrentFragmentActivity());
                }
            }
        });
        return false;
    }

    private String getLiveEndUrl() {
        return isValidInfo(currentInfo) ? currentInfo.roomInfo.liveEndUrl : null;
    }

    private void leaveRoom() {
        // The RoomManager message state is reset synchronously; the rest runs on the main looper.
        // Only hosts stop the RoomManager, and the session is paused after the activity is asked
        // to finish.
        RoomManager.getInstance().setMessageInfo(null);
        RoomManager.getInstance().setMessageCode(1);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isHostUser()) {
                    RoomManager.getInstance().stop(true);
                }
                if (view.getBaseActivity() != null) {
                    view.getBaseActivity().finish();
                }
                LiveRoomSession.getInstance().pause();
            }
        });
    }

    /**
     * Only the first loaded room whose anchor matches is marked; the return value tells
     * handleFollowUser whether any loaded room was updated.
     */
    private boolean markFollowed(String targetUid) {
        if (TextUtils.isEmpty(targetUid)) {
            return false;
        }
        int len = AppUtils.getStringProvider().getSize(liveInfos);
        for (int i = 0; i < len; i++) {
            LiveInfo info = liveInfos.get(i);
            if (!isValidInfo(info)) {
                continue;
            }
            if (targetUid.equals(info.roomInfo.merchantUid)) {
                info.setFollow();
                return true;
            }
        }
        return false;
    }

    private boolean isValidInfo(LiveInfo liveInfo) {
        // Null-safe wrapper around LiveInfo.isValid; callers rely on it before reading roomInfo
        // fields.
        return liveInfo != null && liveInfo.isValid();
    }

    @Override
    public String getRoomId() {
        // These getters return null whenever the current room is missing or not valid.
        return isValidInfo(currentInfo) ? currentInfo.roomInfo.roomId : null;
    }

    @Override
    public String getRoomUrl() {
        return isValidInfo(currentInfo) ? currentInfo.roomInfo.url : null;
    }

    private String getAnchorUid() {
        return isValidInfo(currentInfo) ? currentInfo.roomInfo.merchantUid : null;
    }

    private String getLiveBusiType() {
        return isValidInfo(currentInfo) ? currentInfo.roomInfo.liveBusiType : null;
    }

    private String getLiveType() {
        return isValidInfo(currentInfo) ? currentInfo.roomInfo.liveType : null;
    }


    @Override
    public boolean isHasGiftBtn() {
        // Only null is checked here, not isValid, so an invalid room can still report a gift
        // button.
        return currentInfo != null && currentInfo.isHasGiftBtn();
    }

    @Override
    public void trackEvent(String eventId, String... params) {
        // The caller's key-value pairs come first, followed by eight fixed pairs describing the
        // room and the user. Example: trackEvent("SHARECLICK", "type", "1") logs an 18-element
        // array starting with type and 1. Assistant status (2) takes precedence over host (1);
        // only roomId and authorUid are replaced by an empty value when null.
        int add = params == null ? 0 : params.length;
        String roomId = getRoomId();
        String anchorUid = getAnchorUid();
        String liveBusiType = getLiveBusiType();
        String liveType = getLiveType();
        String loginStatus = getLoginStatus();
        String[] param = new String[]{
                "roomId", null == roomId ? "" : roomId,
                "authorUid", null == anchorUid ? "" : anchorUid,
                "isAuthor", isAssistant() ? "2" : (isHostUser() ? "1" : "0"),
                "fromChannel", mChannel,
                "liveBusiType", liveBusiType,
                "liveType", liveType,
                "liveTrade", mLiveTrade,
                "loginStatus", loginStatus
        };
        String[] out = new String[add + param.length];
        if (add > 0) {
            System.arraycopy(params, 0, out, 0, add);
        }
        System.arraycopy(param, 0, out, add, param.length);
        ClientLog.log("ZZLIVEVIEWER", eventId, out);
    }

    private String getLoginStatus() {
        // Reports 1 when a user is logged in and 0 otherwise.
        return UserLoginInfo.getInstance().haveLogged() ? "1" : "0";
    }

    @Override
    public void setCommentParam(String commentParam) {
        this.commentParam = commentParam;
    }

    public String getCommentParam() {
        return commentParam;
    }

    @Override
    public String getUid2() {
        return UserLoginInfo.getInstance().getUid();
    }

    @Override
    public void transferInfoByWebDialog(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is opened as a route with one interceptor per live action, each handled in this
        // presenter instead of by a page. The @RouteParam fields in each interceptor carry that
        // action's parameters.
        RouteBusFactory.parseString(url).addInterceptor(new InvokeRoute("live", "showCoupon") {
            @RouteParam
            private String innerJumpUrl;

            @Override
            public void invoke(Context context, RouteBus bus) {
                // Without a jump URL nothing happens; otherwise the shared role is added when
                // absent and the page opens in the view's web panel.
                if (innerJumpUrl == null) {
                    return;
                }
                innerJumpUrl = UrlUtil.appendParamIfAbsent(innerJumpUrl, "role",
                        LiveCommonHelper.getSharedSubtitle());
                view.showWebUrl(innerJumpUrl);
            }
        }).addInterceptor(new InvokeRoute("live", "shareRoom") {
            @RouteParam
            private String busiParam;

            @Override
            public void invoke(Context context, RouteBus bus) {
                shareRoom(busiParam);
            }
        }).addInterceptor(new InvokeRoute("live", "showComment") {
            @RouteParam
            private String busiParam;

            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                // Stores the busi param for later comments and clears the title text.
                setCommentParam(busiParam);
                view.setTitleText(null);
            }
        }).addInterceptor(new InvokeRoute("live", "sendCustomRequest") {
            @RouteParam
            private String serverUrl;
            @RouteParam
            private String params;
            @RouteParam
            private String needFailTip = "1";
            @RouteParam
            private String successTip = null;

            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                // The route supplies the server address and its parameters; success toasts
                // successTip only when it is set, and failure toasts only when needFailTip is 1,
                // which is also its default.
                RequestBuilder.create()
                        .createHandler(MapParamsRequest.class)
                        .setExtra(serverUrl)
                        .setMapParams(params)
                        .setInitFrom(LiveCommonHelper.getSharedTitle())
                        .send(view.getCancellable(), new IReqWithEntityCaller<Void>() {
                            @Override
                            public void onSuccess(@Nullable Void respData, ReqInfo reqInfo) {
                                if (!TextUtils.isEmpty(successTip)) {
                                    ToastUtil.makeText(successTip, ToastStyle.SUCCESS).show();
                                }
                            }

                            @Override
                            public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                                if ("1".equals(needFailTip)) {
                                    LiveCommonHelper.showToast(responseInfo.getMessage(), null);
                                }
                            }

                            @Override
                            public void onError(ReqError reqError, ReqInfo reqInfo) {
                                if ("1".equals(needFailTip)) {
                                    LiveCommonHelper.showToast(null, "");
                                }
                            }
                        });
            }
        }).addInterceptor(new InvokeRoute("live", "linkmicaccept") {

            @RouteParam
            String linkRemoteId;

            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                view.showUserName(linkRemoteId);
            }
        }).addInterceptor(new InvokeRoute("live", "linkmiccomplete") {
            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                view.setShowGift(true);
            }
        }).addInterceptor(new InvokeRoute("live", "linkmiccancel") {
            @RouteParam
            String linkRemoteType;
            @RouteParam
            String linkRemoteId;

            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                // isRoomMode picks both the dialog variant and which cancel request is sent on
                // confirm; the click is tracked with result 0 for confirm and 1 for cancel.
                final boolean isRoomMode = "".equals(linkRemoteType);
                trackEvent("showLinkMicCancelDialog");
                LiveAuctionDialogs.showConfirmDialog(view.getBaseActivity(), isRoomMode, new DataCallback<Boolean>() {
                    @Override
                    public void onComplete(Boolean result) {
                        boolean isConfirm = result != null && result;
                        if (isConfirm) {
                            RequestBuilder requestBuilder = RequestBuilder.create();
                            if (isRoomMode) {
                                requestBuilder.createHandler(CancelLiveLinkApplyRequest.class)
                                        .setLinkRemoteId(linkRemoteId)
                                        .sendQuietly(view.getCancellable());
                            } else {
                                requestBuilder.createHandler(CancelLinkRemoteApplyRequest.class)
                                        .setLinkRemoteId(linkRemoteId)
                                        .sendQuietly(view.getCancellable());
                            }
                        }
                        trackEvent("clickLinkMicCancelDialogBtn", "result", isConfirm ? "0" : "1");
                    }
                });
            }
        }).addInterceptor(new InvokeRoute("live", "startliverecord") {
            @RouteParam
            private String infoImg;
            @RouteParam
            private String action;
            @RouteParam
            private String taskId;

            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                // The task id is stored for stopRecordTask whatever the action; start shows the
                // avatar image and end resets the player, and any other action only stores the id.
                recordTaskId = taskId;
                if ("start".equals(action)) {
                    view.showAvatar(infoImg);
                } else if ("end".equals(action)) {
                    view.resetPlayer();
                }
            }
        }).addInterceptor(new InvokeRoute("live", "snapshot") {
            @RouteParam
            private String targetUrl;

            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    // The current room id is added as live_id when absent before the snapshot
                    // upload chain starts.
                    snapshotAndUpload(UrlUtil.appendParamIfAbsent(targetUrl,
                            "live_id", getRoomId()));
                }
            }
        }).addInterceptor(new InvokeRoute("live", "filter") {
            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                view.updateInfo();
            }
        }).addInterceptor(new InvokeRoute("live", "beauty") {
            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                view.clearCache();
            }
        }).addInterceptor(new InvokeRoute("live", "paster") {
            @Override
            public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                showStickers(true);
            }
        })
                .addInterceptor(new InvokeRoute("live", "followUser") {

                    @RouteParam
                    String result;
                    @Override
                    public void invoke(@NonNull Context context, @NonNull RouteBus bus) {
                        // The route's result is a JSON string parsed by handleFollowUser.
                        handleFollowUser(result);
                    }
                })
                .putString("init_from", LiveCommonHelper.getSharedTitle())
                .jump(view.getBaseActivity());
    }

    @Override
    public boolean transferInfoToWebDialog(String action, Object obj) {
        // Forwards only when the hosting activity implements WebDialogInterceptor; otherwise the
        // action is reported as unhandled.
        if (view != null && view.getBaseActivity() instanceof WebDialogInterceptor) {
            return ((WebDialogInterceptor) view.getBaseActivity()).transferInfoToWebDialog(action, obj);
        }
        return false;
    }

    private void showStickers(final boolean showEdit) {
        // Edit mode comes from the paster route and non-edit mode from loadRoomInfo. A null result
        // shows nothing, and only edit mode is tracked, with openSuccess 1 or 0.
        final String roomId = getRoomId();
        LiveGetStickerRequest.fetchStickers(view.getCancellable(), roomId, showEdit, new DataCallback<List<LiveStickerInfo>>() {
            @Override
            public void onComplete(List<LiveStickerInfo> result) {
                if (result != null) {
                    view.showStickers(result, showEdit);
                }
                if (showEdit) {
                    trackEvent("pasterEditerShow", "openSuccess", result == null ? "0" : "1");
                }
            }
        });
    }

    @Override
    public String getShowUrl() {
        return mShowUrl;
    }

    public String getChannel() {
        return mChannel;
    }

    @Override
    public void stopRecordTask() {
        // Sends whatever recordTaskId holds, including null if no startliverecord route has run
        // yet; success is ignored and failures toast.
        RequestBuilder.create()
                .createHandler(EndLiveInfoRecordRequest.class)
                .setTaskId(recordTaskId)
                .send(view.getCancellable(), new IReqWithEntityCaller<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object respData, ReqInfo reqInfo) {

                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        String msg = responseInfo.getMessage();
                        msg = TextUtils.isEmpty(msg) ? "" : msg;
                        ToastUtil.makeText(msg, ToastStyle.DANGER).show();
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ToastUtil.makeText("", ToastStyle.NET_FAILURE).show();
                    }
                });

    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageStop() {

    }

    @Override
    public void registerListeners() {
        // The config is reloaded on each registration; this must be paired with
        // unregisterListeners on the same instance.
        loadLiveConfig();
        CallerClient.getInstance().register(this);
        ApiRouter.getInstance().register(this);
    }

    @Override
    public void unregisterListeners() {
        CallerClient.getInstance().unregister(this);
        ApiRouter.getInstance().unregister(this);
    }

    @Override
    public void handleFollowUser(String followResult) {
        // The JSON is parsed into a follow result; the shop flag is updated, true only when result
        // is 1, only if a loaded room's anchor matched the uid.
        if (view == null) {
            return;
        }
        LiveFollowUserResult result = AppUtils.getFileProvider().fromJson(followResult, LiveFollowUserResult.class);
        if (result == null) {
            return;
        }
        if (markFollowed(result.uid)) {
            view.setShowShop("1".equals(result.result));
        }
    }

    /**
     * Stops the RoomManager for every role and finishes the activity directly, without the
     * main-thread post that leaveRoom uses.
     */
    @ApiMethod(isMainThread = false, action = "onKickout")
    @Keep
    public void onKickout(ApiReq req) {
        RoomManager.getInstance().stop(true);
        if (view.getBaseActivity() != null) {
            view.getBaseActivity().finish();
        }
    }

    @Override
    public void requestLivePermissions(final PermissionRequester.Callback permissionCallback) {
        // Without a foreground activity nothing is requested and the callback is never called. On
        // cancel the callback is told first and then a camera and microphone permission dialog is
        // shown.
        final FragmentActivity activity = BaseActivity.getCurrentFragmentActivity();
        if (activity == null) {
            return;
        }
        PermissionValue[] permissionValues = new PermissionValue[]{
                new PermissionValue("android.permission.CAMERA", true, false),
                new PermissionValue("android.permission.RECORD_AUDIO", true, false),
                new PermissionValue("android.permission.WRITE_EXTERNAL_STORAGE", true, false),
        };
        PermissionRequester.getInstance().requestPermissions(activity, false, permissionValues, new PermissionRequester.Callback() {
            @Override
            public void onGrant() {
                if (permissionCallback != null) {
                    permissionCallback.onGrant();
                }
            }

            @Override
            public void onCancel() {
                if (permissionCallback != null) {
                    permissionCallback.onCancel();
                }
                LiveAuctionDialogs.showCameraMicPermissionDialog(activity);
            }
        });

    }

    @Override
    public void sendGoodsCardMetric(String infoId, IReqWithEntityCaller<LiveGoodsCardMetricInfo> outCaller) {
        // The product id is sent both as a parameter and as the body, together with the current
        // room and channel; the caller's callback receives the result directly.
        RequestBuilder.create()
                .createHandler(ProductCardMetricRequest.class)
                .setInitFrom2(LiveCommonHelper.getSharedTitle())
                .setFromChannel(getChannel())
                .setInfoId(infoId)
                .setLiveId(getRoomId())
                .setBody(infoId)
                .send(view.getCancellable(), outCaller);
    }

    @Override
    public void checkLoginAndJump() {
        // Does nothing for a logged-in user; otherwise it opens the core login page.
        if (!UserLoginInfo.getInstance().haveLogged()) {
            RouteBusFactory.createJumpBus()
                    .setTradeLine("core")
                    .setPageType("login")
                    .setAction("jump")
                    .jump(view.getBaseActivity());
        }
    }

    @ApiMethod(
            isMainThread = false,
            action = "notificationLoginResult"
    )
    public void onLoginSuccess(ApiReq req) {
        // Ignored unless the request carries login result params and the room activity is still
        // alive; a failed login is also ignored.
        if (req == null || req.getParams() == null) {
            return;
        }
        LoginResultParams loginResultParams = req.getParams().getParcelable("loginResultParams");
        if (loginResultParams == null) {
            return;
        }
        FragmentActivity currentActivity = view.getBaseActivity();
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            return;
        }

        if (loginResultParams.isLoginSuccess()) {  //登录成功
            ToastUtil.makeText("", ToastStyle.SUCCESS).show();
            // Clearing the cursor makes the next response a refresh, and the target is set to the
            // room being watched so the rebuilt list reopens on it. The IM session is unregistered
            // and logged out before the list reloads with the busy state shown.
            offset = "";
            mNextQueryParam = "";
            if (isValidInfo(currentInfo)) {
                mTargetRoomId = currentInfo.roomInfo.roomId;
            }
            ImManager.getInstance().unregister();
            ImManager.getInstance().logout();
            loadRoomList(1, true);
        }
    }

}
