package com.ralsavex.module.live.liveroom;

import com.ralsavex.module.live.liveroom.vo.LiveInfo;

/**
 * The live room the app is in: its info, whether its live has started, and whether the room was
 * left (paused) while its stream may go on in the mini window.
 */
public class LiveRoomSession {
    /**
     * There is one instance for the whole process. Its fields have no locking, so use them from
     * one thread.
     */
    private static final LiveRoomSession INSTANCE = new LiveRoomSession();

    private LiveInfo liveInfo;
    private boolean liveStarted;
    private boolean paused;

    public static LiveRoomSession getInstance() {
        return INSTANCE;
    }

    /** The current room's id, or null when no room is set. */
    public String getRoomId() {
        // Null both when no info is set and when the info has no roomInfo.
        return liveInfo == null || liveInfo.roomInfo == null ? null : liveInfo.roomInfo.roomId;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        // liveStarted and paused are not reset here. Call clear first when switching to another
        // room.
        this.liveInfo = liveInfo;
    }

    public void setLiveStarted(boolean liveStarted) {
        this.liveStarted = liveStarted;
    }

    public boolean isLiveStarted() {
        return liveStarted;
    }

    /** Marks the room as left. */
    public void pause() {
        paused = true;
    }

    /** Marks the room as shown again. */
    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Forgets the room. */
    public void clear() {
        // Resets all three fields, so the next room starts neither started nor paused.
        liveInfo = null;
        liveStarted = false;
        paused = false;
    }
}
