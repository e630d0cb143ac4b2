/*
 * Hosts the four main-tab pages as child fragments and swaps them when a TabSelectedEvent arrives
 * on the event bus. onEventMainThread maps the event index 0–3 to a lazily created page and hands
 * it to showFragment. showFragment hides the current page, adds or shows the new one in the
 * R.id.vs container, and records it in currentFragment. Back presses are forwarded to
 * currentFragment. The bus subscription lasts from onCreateView to onDestroyView, and after a
 * restore the fragments left in the managers are removed before any page is shown.
 */
package com.ralsavex.yige.business.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.main.tabevent.TabSelectedEvent;
import com.ralsavex.yige.business.maintab.cate.MainCateFragment;
import com.ralsavex.yige.business.maintab.home.MainHomeFragment;
import com.ralsavex.yige.business.maintab.live.MainLiveFragment;
import com.ralsavex.yige.business.maintab.mine.MainMineFragment;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.event.EventManager;

import java.util.List;

public class MainContentFragment extends BaseFragment {
    private View mView;
    /**
     * Page now visible and the target of back-press forwarding; null until the first
     * TabSelectedEvent is handled.
     */
    private BaseFragment currentFragment;
    /**
     * Each page is created on its first selection and then kept, so switching back shows the same
     * instance with its state rather than a new one.
     */
    private MainHomeFragment homeFragment;
    private MainCateFragment cateFragment;
    private MainLiveFragment liveFragment;
    private MainMineFragment mineFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dy, container, false);
        // A non-null bundle means this fragment was recreated, and the new instance starts with
        // all page fields null. The fragments left in the managers are therefore cleared first, so
        // they do not sit beside the pages showFragment will add.
        if (savedInstanceState != null) {
            removeStaleFragments();
        }
        // Paired with the unregister in onDestroyView, so tab events are received only while this
        // view exists.
        EventManager.register(this);
        init();
        return mView;
    }

    /**
     * 移除之前缓存的Fragment
     */
    private void removeStaleFragments() {
        // 无论父类,子类fragmentManager,若有fragment 都移除
        removeFragments(getFragmentManager());
        removeFragments(getChildFragmentManager());
    }

    private void removeFragments(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }

        // Only BaseFragment instances are removed, each in its own transaction;
        // commitAllowingStateLoss does not throw if the manager's state has already been saved.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!AppUtils.getStringProvider().isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    fragmentManager.beginTransaction()
                            .remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    private void init() {
    }

    private void showFragment(BaseFragment fragment) {
        // Reselecting the visible page does nothing. A page still flagged by commitingAddEvent,
        // which is set just before each add below, is skipped.
        if (fragment.isCommitingAddEvent() || currentFragment == fragment) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Example: select 0, then 2, then 0. The first call has no current page, so home is added.
        // Next, home is hidden and live is added. Last, live is hidden and home, already added, is
        // only shown.
        if (currentFragment == null) {
            if (!fragment.isAdded()) {
                fragment.commitingAddEvent();
                ft.add(R.id.vs, fragment).commitAllowingStateLoss();
            }
        } else {
            if (!fragment.isAdded()) {
                fragment.commitingAddEvent();
                ft.hide(currentFragment).add(R.id.vs, fragment).commitAllowingStateLoss();
            } else {
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
        }
        // Set even when the page was already added and nothing was committed, so the next switch
        // hides it.
        currentFragment = fragment;
    }

    public void onEventMainThread(TabSelectedEvent event) {
        // Indexes outside 0–3 fall to default and change nothing. Each case shows its page and
        // then records a tab-click trace with a fixed label.
        switch (event.getIndex()) {
            case 0://首页
                if (homeFragment == null) {
                    homeFragment = new MainHomeFragment();
                }
                showFragment(homeFragment);
                LegoUtil.traceParams("WENWAN-HOME", "HOME-TAB-CLICK");
                break;
            case 1:
                if (cateFragment == null) {
                    cateFragment = new MainCateFragment();
                }
                showFragment(cateFragment);
                LegoUtil.traceParams("WENWAN-HOME", "CATEGORY-TAB-CLICK");
                break;
            case 2:
                if (liveFragment == null) {
                    liveFragment = new MainLiveFragment();
                }
                showFragment(liveFragment);
                LegoUtil.traceParams("WENWAN-HOME", "LIVE-TAB-CLICK");
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new MainMineFragment();
                }
                showFragment(mineFragment);
                LegoUtil.traceParams("WENWAN-HOME", "MINE-TAB-CLICK");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressedDispatch() {
        if (currentFragment != null) {
            return currentFragment.onBackPressedDispatch();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManager.unregister(this);
    }
}
