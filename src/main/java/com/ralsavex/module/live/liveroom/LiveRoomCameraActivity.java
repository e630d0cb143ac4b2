package com.ralsavex.module.live.liveroom;

import android.os.Bundle;
import android.view.WindowManager;

import com.ralsavex.base.page.CheckLoginBaseActivity;

/**
 * 直播间主播页：承载 {@link ProfitableLiveFragment}，主播用摄像头推流
 */
public class LiveRoomCameraActivity extends CheckLoginBaseActivity {

    private ProfitableLiveFragment liveFragment;

    @Override
    protected void init() {
        super.init();
        // The fragment goes straight into android.R.id.content.
        setShouldSetContentView(false);
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        // Keeps the screen on while the anchor streams.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Falls back to an empty Bundle so the host flag can always be put.
        Bundle params = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // This page is always the anchor's, also when it is opened again from the mini window.
        params.putBoolean("host", true);
        liveFragment = ProfitableLiveFragment.newInstance();
        // The presenter binds itself to the fragment before the fragment's onCreate registers
        // its listeners.
        new ProfitableLivePresenter(liveFragment, params);
        // commitAllowingStateLoss avoids an exception if onLoggedIn runs after the activity's
        // state was saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, liveFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Before login there is no fragment, so back behaves as default. Otherwise the activity
        // closes only when the fragment allows it.
        if (liveFragment == null || liveFragment.onBackPressedDispatch()) {
            super.onBackPressed();
        }
    }
}
