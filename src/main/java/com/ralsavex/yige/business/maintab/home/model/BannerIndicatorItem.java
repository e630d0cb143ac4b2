/*
 * Mutable selection state for one banner indicator dot; it starts unselected.
 */
package com.ralsavex.yige.business.maintab.home.model;

public class BannerIndicatorItem {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
