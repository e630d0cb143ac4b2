/*
 * Opens the live room screen for the room id given in the route. It sets no content view of its
 * own. Once onLoggedIn runs, it keeps the screen on, makes the status bar translucent and places a
 * LiveRoomFragment for that room in the content container. Back presses go to the fragment first.
 */
package com.ralsavex.module.live;

import android.os.Bundle;
import android.view.WindowManager;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.CheckLoginBaseActivity;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;

/**
 * <p>描述：直播间页面</p>
 */
@Route(action = "jump", pageType = "answerroom", tradeLine = "video")
@RouteParam
public class LiveRoomActivity extends CheckLoginBaseActivity {

    /**
     * Annotated as the route parameter named roomId, and passed to LiveRoomFragment.newInstance in
     * onLoggedIn.
     */
    @RouteParam(name = "roomId")
    private String roomId;


    private LiveRoomFragment roomFragment;
    @Override
    protected void init() {
        super.init();
        // No layout is set because the fragment fills android.R.id.content instead.
        setShouldSetContentView(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected boolean shouldCheckLogin() {
        return false;
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtils.setTranslucentStatusBar(this, false);
        roomFragment = LiveRoomFragment.newInstance(roomId);
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, roomFragment).commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when there is no fragment or the fragment returns false.
        // An exception from it is logged instead of thrown.
        if (roomFragment == null || !roomFragment.onBackPressed()) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                ZLog.warnThrowable("liveChat_live room onbackpressed error", e);
            }
        }
    }
}
