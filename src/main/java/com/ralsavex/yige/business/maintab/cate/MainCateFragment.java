/*
 * Main-tab web page for the all-categories view, opened with needHideHead=1 in its query.
 */
package com.ralsavex.yige.business.maintab.cate;

import com.ralsavex.yige.business.maintab.base.BaseMainTabWebFragment;

public class MainCateFragment extends BaseMainTabWebFragment {
    @Override
    public String url() {
        return "https://m.shop.example/open/AntiqueBusiness/index.html?needHideHead=1#/all_category";
    }
}
