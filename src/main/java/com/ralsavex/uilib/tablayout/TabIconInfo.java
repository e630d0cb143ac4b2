/*
 * Holds one tab's selected and unselected icon URLs, which HomePagerTab uses for icon tabs only
 * when both are present.
 */
package com.ralsavex.uilib.tablayout;

import com.ralsavex.util.impl.AppUtils;

/**
 * 首页Tab导航栏切换icon对象
 *
 */
public class TabIconInfo {
    private String selectedIcon;
    private String unselectedIcon;

    /**
     * True only when the helper reports neither URL as empty.
     */
    public boolean hasIcons() {
        return !AppUtils.getCommonHelper().isEmpty(getSelectedIcon(), true)
                && !AppUtils.getCommonHelper().isEmpty(getUnselectedIcon(), true);
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getUnselectedIcon() {
        return unselectedIcon;
    }
}
