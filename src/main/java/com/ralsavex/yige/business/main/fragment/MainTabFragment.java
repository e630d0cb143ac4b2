/*
 * Drives the bottom tab bar, which consists of four MainTabItem views, a name-to-TabInfo table and
 * the selected index. Clicks, selectTabByName, selectTab, the route parameters read in init and
 * TabJumpEvent all end in switchTab. If the target tab requires login and no user is logged in,
 * switchTab opens the login page instead and remembers the target until onActivityResult.
 * Otherwise it clamps the index, moves the selected state between items and posts a
 * TabSelectedEvent with the new and previous index for the content area.
 */
package com.ralsavex.yige.business.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.main.tabevent.TabJumpEvent;
import com.ralsavex.yige.business.main.tabevent.TabSelectedEvent;
import com.ralsavex.yige.business.main.tabmodel.TabInfo;
import com.ralsavex.yige.business.main.view.MainTabItem;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.annotation.RouteParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RouteParam
public class MainTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Route parameters. In init a non-empty tabName wins over tabId, and the default -1 ends up as
     * the first tab after clamping.
     */
    @RouteParam(name = "tabId")
    private int mSelectedTab = -1;
    @RouteParam(name = "tabName")
    private String mSelectedTabName = "";
    /**
     * Keys are the names accepted by selectTabByName; of the four entries, only TAB_MINE is marked
     * as requiring login.
     */
    private Map<String, TabInfo> tabMap = new HashMap<>();

    private View mView;
    private View tabBar;
    private List<MainTabItem> tabItems;
    private MainTabItem homeTab;
    private MainTabItem cateTab;
    private MainTabItem liveTab;
    private MainTabItem mineTab;

    // 登录后执行的操作
    private TabInfo pendingTab;
    /**
     * Smooth flag of the switch deferred in pendingTab, replayed when login succeeds.
     */
    private boolean pendingSmooth;

    public MainTabFragment() {
        tabMap.put("TAB_HOME", new TabInfo("TAB_HOME", 0, false));
        tabMap.put("TAB_CATE", new TabInfo("TAB_CATE", 1, false));
        tabMap.put("TAB_LIVE", new TabInfo("TAB_LIVE", 2, false));
        tabMap.put("TAB_MINE", new TabInfo("TAB_MINE", 3, true));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        
        this.mView = inflater.inflate(R.layout.dz, container, false);
        EventManager.register(this);
        init();
        return mView;
    }

    private void init() {
        tabBar = mView.findViewById(R.id.v6);
        tabBar.setBackgroundResource(R.drawable.fy);

        // The order of adds fixes each item's index: home 0, category 1, live 2, mine 3. These
        // match the TabInfo indexes and the cases in MainContentFragment.
        tabItems = new ArrayList<>();
        homeTab = mView.findViewById(R.id.a5e);
        homeTab.setup(R.drawable.rt, R.drawable.rs,
                AppUtils.getApplicationProvider().getString(R.string.m5));
        homeTab.setOnClickListener(this);
        tabItems.add(homeTab);

        cateTab = mView.findViewById(R.id.a5_);
        cateTab.setup(R.drawable.rr, R.drawable.rq,
                AppUtils.getApplicationProvider().getString(R.string.m4));
        cateTab.setOnClickListener(this);
        tabItems.add(cateTab);

        liveTab = mView.findViewById(R.id.a5b);
        liveTab.setup(R.drawable.rv, R.drawable.ru,
                AppUtils.getApplicationProvider().getString(R.string.m6));
        liveTab.setOnClickListener(this);
        tabItems.add(liveTab);

        mineTab = mView.findViewById(R.id.a5c);
        mineTab.setup(R.drawable.rx, R.drawable.rw,
                AppUtils.getApplicationProvider().getString(R.string.m7));
        mineTab.setOnClickListener(this);
        tabItems.add(mineTab);

        // Runs after tabItems is filled, so the initial selection goes through the full switch and
        // posts the first TabSelectedEvent.
        if (!TextUtils.isEmpty(mSelectedTabName)) {
            selectTabByName(mSelectedTabName);
        } else {
            selectTab(mSelectedTab);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Tab切换
    @Override
    public void onClick(View v) {
        // Only the four tab items carry this listener, so indexOf yields their position 0–3.
        int index = tabItems.indexOf(v);
        switchTab(index, true);
    }

    public void selectTabByName(String tabName) {
        TabInfo tab = null;
        if (!TextUtils.isEmpty(tabName)){
            tab = tabMap.get(tabName);
        }
        int index = 0;
        // Unknown or empty names and indexes outside 0–3 fall back to index 0, the home tab.
        if (tab != null && tab.getIndex() >= 0 && tab.getIndex() <= 3) {
            index = tab.getIndex();
        }
        switchTab(index, false);
    }

    public void selectTab(int index) {
        switchTab(index, false);
    }

    private void onTabSelected(int tabIndex) {
    }

    private void switchTab(int index, boolean smoothScroll) {
        // 判断是否是需要登录的Tab，我的Tab需要登录
        TabInfo tab = null;
        // A tab matches only if its index equals the target and it needs login. For example, index
        // 3 matches TAB_MINE, while index 1 matches nothing.
        for (TabInfo info : tabMap.values()) {
            if (info.getIndex() == index && info.isNeedLogin()) {
                tab = info;
            }
        }

        // Deferred path. Tapping mine while logged out stores the tab and opens the login route
        // with the request code checked in onActivityResult. It then returns without changing the
        // selection or posting an event.
        if (tab != null && tab.isNeedLogin() && !LoginInfoManager.getInstance().haveLogged()) {
            pendingTab = tab;
            pendingSmooth = smoothScroll;
            RouteBusFactory.createJumpBus()
                    .setModule("core")
                    .setPage("login")
                    .setAction("jump")
                    .setRequestCode(38183)
                    .navigate(this);
            return;
        }

        // Before init builds the items the index is only stored; init applies it later through
        // selectTab.
        if (tabItems == null) {
            mSelectedTab = index;
            return;
        }

        // Captured before any change, so the event's previous index is -1 when nothing was
        // selected yet.
        int curTab = mSelectedTab;
        // Example: an index of 7 or -1 becomes 0.
        if (index < 0 || index >= tabItems.size()) {
            // 如果用户强行输入超出范围的Tab序号，就默认加载第一个Tab
            index = 0;
        }

        // Guarded because mSelectedTab can be -1, or a stored out-of-range value, before the first
        // real selection.
        if (mSelectedTab >= 0 && mSelectedTab < tabItems.size()) {
            tabItems.get(mSelectedTab).setSelected(false);
        }
        tabItems.get(index).setSelected(true);
        mSelectedTab = index;
        // Posted even when index equals the current tab; MainContentFragment ignores reselection
        // of its visible page.
        EventManager.post(new TabSelectedEvent(index, smoothScroll, curTab));
        onTabSelected(index);
    }

    public void onEventMainThread(TabJumpEvent event) {
        // A name takes precedence over the index when present, the same rule init applies.
        if (!TextUtils.isEmpty(event.getTabName())) {
            selectTabByName(event.getTabName());
        } else {
            selectTab(event.getIndex());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManager.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pendingTab is cleared whether or not login succeeded, so a cancelled login leaves the
        // previous tab selected and is not retried.
        if (requestCode == 38183) {
            if (pendingTab != null) {
                if (LoginInfoManager.getInstance().haveLogged()) {
                    switchTab(pendingTab.getIndex(), pendingSmooth);
                }
                pendingTab = null;
            }
        }
    }
}
