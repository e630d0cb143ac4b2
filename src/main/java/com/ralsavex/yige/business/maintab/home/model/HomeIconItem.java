/*
 * Holds one home icon's image URL, display name and jump URL. The fields are set only by the
 * three-argument constructor and stay null after the empty one.
 */
package com.ralsavex.yige.business.maintab.home.model;

public class HomeIconItem {
    private String iconUrl;
    private String iconName;
    private String jumpUrl;

    public HomeIconItem() {
    }

    public HomeIconItem(String iconUrl, String iconName, String jumpUrl) {
        this.iconUrl = iconUrl;
        this.iconName = iconName;
        this.jumpUrl = jumpUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public String getJumpUrl(){
        return jumpUrl;
    }
}
