/*
 * Immutable description of one bottom tab: its key name, its position 0–3 in the tab bar, and
 * whether it requires login.
 */
package com.ralsavex.yige.business.main.tabmodel;

public class TabInfo {
    private String tabName;
    private int index;
    private boolean needLogin;

    public TabInfo(String tabName, int index, boolean needLogin) {
        this.tabName = tabName;
        this.index = index;
        this.needLogin = needLogin;
    }

    public int getIndex() {
        return index;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
