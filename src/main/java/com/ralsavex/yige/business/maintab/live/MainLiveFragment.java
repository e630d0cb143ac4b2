/*
 * Tab page that gives its base web-tab fragment a fixed address whose hash route selects the live
 * list, passing needHideHead=1.
 */
package com.ralsavex.yige.business.maintab.live;

import com.ralsavex.yige.business.maintab.base.BaseMainTabWebFragment;

public class MainLiveFragment extends BaseMainTabWebFragment {

    public MainLiveFragment() {
    }

    @Override
    public String url() {
        return "https://m.shop.example/open/AntiqueBusiness/index.html?needHideHead=1#/live_list";
    }
}
