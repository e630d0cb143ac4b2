package com.ralsavex.module.live.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ralsavex.base.page.CheckLoginBaseActivity;

/**
 * 直播间观众页：承载 {@link ProfitableLiveFragment}，可上下滑动切换直播间
 */
public class LiveRoomPlayActivity extends CheckLoginBaseActivity {

    private ProfitableLiveFragment liveFragment;
    private ProfitableLivePresenter presenter;

    @Override
    protected void init() {
        super.init();
        // The fragment goes straight into android.R.id.content.
        setShouldSetContentView(false);
    }

    @Override
    protected boolean shouldCheckLogin() {
        return false;
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        liveFragment = ProfitableLiveFragment.newInstance();
        // The presenter binds itself to the fragment before the fragment's onCreate registers
        // its listeners.
        presenter = new ProfitableLivePresenter(liveFragment, getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, liveFragment).commitAllowingStateLoss();
    }

    /**
     * Opened again for another room (e.g. from a route): the room list is loaded anew for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle params = intent.getExtras();
        // The presenter is null before onLoggedIn, so such an intent is ignored. An unchanged room
        // keeps its current playback.
        if (presenter != null && presenter.isRoomChanged(params)) {
            // Stored so later getIntent calls see the new room.
            setIntent(intent);
            // Data is reloaded before the fragment reloads, so the fragment picks up the new room.
            presenter.reloadData(params);
            liveFragment.reloadRoom();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page only when there is no fragment yet or the fragment allows it.
        if (liveFragment == null || liveFragment.onBackPressedDispatch()) {
            super.onBackPressed();
        }
    }
}
