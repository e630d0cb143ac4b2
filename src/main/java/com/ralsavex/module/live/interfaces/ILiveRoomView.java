package com.ralsavex.module.live.interfaces;

import com.ralsavex.module.live.model.RoomInfo;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogManager;

/**
 * The quiz room screen as its presenter drives it.
 */
public interface ILiveRoomView {
    /** Shows the room and starts playback; false when the room cannot be shown. */
    boolean isRoomValid(RoomInfo roomInfo);

    void showError(String errorMsg);

    DialogPage createDialog(DialogManager manager);

    /**
     * Called with fresh info for a room already shown; isRoomValid does the first showing.
     */
    void onRoomUpdated(RoomInfo roomInfo);

    void showLoading();

    void hideLoading();

    void showToast(String playUrl);

    void showRetry();

    void finish();
}
