/*
 * Same as the live tab except that its fixed address routes to the mine page; all other behavior
 * comes from BaseMainTabWebFragment.
 */
package com.ralsavex.yige.business.maintab.mine;

import com.ralsavex.yige.business.maintab.base.BaseMainTabWebFragment;

public class MainMineFragment extends BaseMainTabWebFragment {

    public MainMineFragment() {
    }

    @Override
    public String url() {
        return "https://m.shop.example/open/AntiqueBusiness/index.html?needHideHead=1#/mine";
    }
}
