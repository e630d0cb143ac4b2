/*
 * Bus event asking MainTabFragment to select a tab, by name when tabName is non-empty and
 * otherwise by index.
 */
package com.ralsavex.yige.business.main.tabevent;

import com.ralsavex.yige.common.event.EventResult;

public class TabJumpEvent extends EventResult {
    private int index = -1;
    private String tabName = "";

    public TabJumpEvent(int index, String tabName) {
        this.index = index;
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    public int getIndex() {
        return index;
    }
}
