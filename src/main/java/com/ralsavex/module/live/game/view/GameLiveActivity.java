/*
 * Hosts the game live screen behind a login check. Once the user is logged in, it keeps the screen
 * on, makes the bars translucent and attaches one GameLiveFragment, tagged GameLiveFragment, to
 * the content view. The fragment reference is reused after recreation and cleared in onDestroy.
 * The fragment also gets the first chance at back presses and receives every window focus change.
 */
package com.ralsavex.module.live.game.view;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.CheckLoginBaseActivity;
import com.ralsavex.uilib.dialog.page.DialogFragmentV2;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.zzrouter.annotation.Route;

import java.util.List;

/**
 * 游戏直播页活动类
 */
@Route(action = "jump", pageType = "gameLive", tradeLine = "video")
public class GameLiveActivity extends CheckLoginBaseActivity {

	private GameLiveFragment liveFragment;

	@Override
	protected void init() {
		super.init();
		// The fragment fills android.R.id.content, so the base class is told not to set a content
		// view.
		setShouldSetContentView(false);
	}

	@Override
	protected void onLoggedIn() {
		super.onLoggedIn();
		// keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (getWindow() != null) {
			StatusBarUtils.setTranslucentFlags(getWindow());
		}
		if (Build.VERSION.SDK_INT >= 21) {
			// translucent navigation bar
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("GameLiveFragment");
		// If the fragment manager already holds an added GameLiveFragment, as after recreation,
		// that fragment is reused instead of adding a second one. Any DialogFragmentV2 still
		// attached is removed in a single transaction.
		if (fragment != null && fragment.isAdded() && fragment instanceof GameLiveFragment) {
			liveFragment = (GameLiveFragment) fragment;
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if (fragments != null && !fragments.isEmpty()) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				for (Fragment currentFragment : fragments) {
					if (currentFragment instanceof DialogFragmentV2) {
						transaction.remove(currentFragment);
					}
				}
				// commitAllowingStateLoss does not throw if state was already saved. The cost is
				// that this change can be lost when state is restored.
				transaction.commitAllowingStateLoss();
			}
		} else {
			liveFragment = new GameLiveFragment();
			if (getIntent() != null) {
				// Intent extras become the fragment's arguments, so the fragment reads the same
				// launch data as the activity.
				liveFragment.setArguments(getIntent().getExtras());
			}
			// replace removes anything already in the content view before adding the fragment
			// under its tag, which is the tag looked up above.
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, liveFragment, "GameLiveFragment").commitAllowingStateLoss();
		}
	}

	@Override
	protected boolean canSwipeBack() {
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		liveFragment = null;
	}

	@Override
	public void onBackPressed() {
		// The fragment may consume the back press. Only when it returns false does the default
		// handling run, and any exception from that is logged rather than thrown.
		if (liveFragment != null
				&& liveFragment.onBackPressedDispatch()) {
			return;
		}
		try {
			super.onBackPressed();
		} catch (Exception e) {
			ZLog.warnThrowable("gameLive_ live room onbackpressed error", e);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ZLog.debug("gameLive_onWindowFocusChanged:" + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		if (liveFragment != null) {
			// Focus changes are passed on to the fragment while it is still attached to this
			// activity.
			liveFragment.onWindowFocusChanged(hasFocus);
		}
	}

}
