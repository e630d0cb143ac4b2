/*
 * Holds the presenter and view delegate that room panels share; subclasses read both fields
 * directly and may override onDestroy, which does nothing here.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import com.ralsavex.module.live.liveroom.LiveRoomContract;

public class BaseRoomController {

    public LiveRoomContract.Presenter presenter;
    public LiveRoomContract.ViewDelegate roomCallback;

    public BaseRoomController(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback) {
        this.presenter = presenter;
        this.roomCallback = roomCallback;
    }

    public void onDestroy() {}
}
