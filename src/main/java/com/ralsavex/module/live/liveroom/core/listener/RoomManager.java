/*
 * Process-wide holder of the current live room's players, IM helper and feedback-message state.
 * setup picks the primary player for the role and creates a fresh RoomHelper. initRoom must follow
 * it, because it reads the role to create a secondary player of the opposite kind. stop tears
 * everything down in a fixed order, and isRunning combines the message code with a separately set
 * role code.
 */
package com.ralsavex.module.live.liveroom.core.listener;

import com.ralsavex.module.live.liveroom.LiveRoomSession;
import com.ralsavex.module.live.liveroom.core.LiveRoleType;
import com.ralsavex.module.live.liveroom.core.LivePlayer;
import com.ralsavex.module.live.liveroom.core.NoOpLivePlayer;
import com.ralsavex.module.live.liveroom.core.im.ImManager;
import com.ralsavex.module.live.liveroom.core.player.AudienceHandler;
import com.ralsavex.module.live.liveroom.core.push.AnchorHandler;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.request.CloseLiveRequest;
import com.ralsavex.module.live.liveroom.vo.msg.LiveFeedbackInfo;

/**
 * Description: 直播间管理
 */
public class RoomManager {

    /**
     * Never reassigned, so it is never null. setMessageInfo and initRoom fill it, releaseSecondary
     * resets it, and the accessors below read or write single fields of it.
     */
    private LiveFeedbackInfo msgInfo = new LiveFeedbackInfo();

    public void setMessageInfo(String msgInfo) {
        this.msgInfo.init(msgInfo);
    }

    public String getLinkRemoteId() {
        return this.msgInfo.getId();
    }

    public void setMessageCode(int msgCode) {
        this.msgInfo.setSimpleCode(msgCode);
    }

    public int getMessageCode() {
        return this.msgInfo.getSimpleCode();
    }

    /**
     * Stores the value as the feedback URL, which getMessageId returns, and returns this for
     * chaining.
     */
    public RoomManager setRemoteId(String feedbackUrl) {
        this.msgInfo.setFeedbackUrl(feedbackUrl);
        return this;
    }

    public String getMessageId() {
        return this.msgInfo.getFeedbackUrl();
    }

    public void setRoleCode(int roleCode) {
        this.roleCode = roleCode;
    }

    private int roleCode;

    //通过接口实现“延迟加载”（Holder.INSTANCE）
    public interface Holder {
        /**
         * Interface fields are implicitly static final, so INSTANCE is created when Holder is
         * first initialized, which happens at the first getInstance call.
         */
        RoomManager INSTANCE = new RoomManager();
    }

    public static RoomManager getInstance() {
        return Holder.INSTANCE;
    }

    private LiveRoleType roleType;
    private LivePlayer primaryHandler;
    private LivePlayer secondaryHandler;
    private RoomHelper roomHelper;

    //设置角色主播（anchor）和观众（audience），网络拉流URL
    public RoomManager setup(LiveRoleType role, String url) {
        // An anchor gets an AnchorHandler and an audience gets an AudienceHandler on the url. Any
        // other role, including null, leaves primaryHandler unchanged and sets the secondary to
        // NoOpLivePlayer. Each call replaces roomHelper with a new one; stop is the method that
        // quits a helper's room and clears its listeners.
        this.roleType = role;
        if (this.roleType == LiveRoleType.anchor) {
            primaryHandler = new AnchorHandler();
        } else if (this.roleType == LiveRoleType.audience) {
            primaryHandler = new AudienceHandler(url);
        } else {
            secondaryHandler = new NoOpLivePlayer();
        }

        roomHelper = new RoomHelper();
        return this;
    }

    public RoomManager initRoom(String url) {
        return initRoom(url, false);
    }

    //初始化主播（anchor）和观众（audience）
    public RoomManager initRoom(String url, boolean isNightMode) {
        // Loads the url into msgInfo, then gives the secondary player the opposite role: an
        // anchor's secondary plays as audience, and an audience's secondary pushes as anchor. Call
        // this after setup, because before it roleType is still null and the secondary would be a
        // NoOpLivePlayer.
        msgInfo.init(url);

        if (roleType == LiveRoleType.anchor) {
            secondaryHandler = new AudienceHandler();
        } else if (roleType == LiveRoleType.audience) {
            secondaryHandler = new AnchorHandler(isNightMode, false);
        } else {
            secondaryHandler = new NoOpLivePlayer();
        }

        return this;
    }

    public LivePlayer getSecondaryHandler() {
        return secondaryHandler;
    }

    public LivePlayer getPrimaryHandler() {
        return primaryHandler;
    }

    public AnchorHandler getAnchorHandler() {
        // Returns whichever player is the AnchorHandler: the primary for an anchor, or the
        // secondary for an audience after initRoom. An audience whose secondary is still null gets
        // null, as does any other role.
        if (roleType == LiveRoleType.anchor) {
            return (AnchorHandler) getPrimaryHandler();
        }
        if (roleType == LiveRoleType.audience) {
            return (AnchorHandler) getSecondaryHandler();
        }
        return null;
    }

    public LiveRoleType getRoleType() {
        return roleType;
    }

    //判断主控方是主播、还是观众
    public boolean isAnchorHandler() {
        // Checks the player's actual type rather than roleType, so it returns false once stop has
        // nulled primaryHandler.
        return primaryHandler instanceof AnchorHandler;
    }

    public boolean isAudienceHandler() {
        return primaryHandler instanceof AudienceHandler;
    }

    public RoomHelper getRoomHelper() {
        return roomHelper;
    }

    public void pause() {
        if (primaryHandler != null) {
            primaryHandler.pause();
        }
    }

    public void resume() {
        if (primaryHandler != null) {
            primaryHandler.resume();
        }
    }

    public void releaseSecondary() {
        if (secondaryHandler != null) {
            // The view is detached before stop. msgInfo is reset even when there is no secondary
            // player.
            secondaryHandler.attachView(null);
            secondaryHandler.stop();
            secondaryHandler = null;
        }
        msgInfo.reset();
    }

    //@param isActiveClose 为true且角色为主播时，请求关闭直播
    public void stop(boolean isActiveClose) {
        if (primaryHandler != null) {
            primaryHandler.stop();
            primaryHandler = null;
        }
        releaseSecondary();

        // The room is quit and its listeners cleared before the helper is dropped, so posts
        // already queued on the main thread find an empty list.
        if (roomHelper != null) {
            roomHelper.quitRoom();
            roomHelper.clearListeners();
            roomHelper = null;
        }
        if (isActiveClose) {
            if (roleType == LiveRoleType.anchor) {
                // Reads the room id from LiveRoomSession before the clear below, so this request
                // must stay ahead of that line. Only an anchor's active close sends it.
                CloseLiveRequest.closeLive(LiveRoomSession.getInstance().getRoomId(),
                        LiveCommonHelper.getSharedSubtitle(),
                        LiveCommonHelper.getSharedTitle());
            }
        }

        LiveRoomSession.getInstance().clear();
    }

    //是否处于开播中
    public boolean isRunning() {
        // Example: roleCode 0 with message code 3 gives true, and role code 2 gives true whatever
        // the message code is.
        return isLiveCode() || isLiveRole();
    }

    private boolean isLiveCode() {
        return msgInfo == null
                ? false
                : msgInfo.getSimpleCode() == 2
                || msgInfo.getSimpleCode() == 3;
    }

    private boolean isLiveRole() {
        return roleCode == 2
                || roleCode == 3;
    }

    /**
     * 重置IM连接和回调
     */
    public void resetRoomEvents() {
        // Destroys the IM manager itself; unlike stop, it does not touch the players or the room
        // helper.
        ImManager.getInstance().destroy();
    }

}
