/*
 * Holds the back-to-app settings read by PlanetManager and DragView; y is the button's vertical
 * position and is replaced when out of range.
 */
package com.ralsavex.base.planet;

import androidx.annotation.Keep;

/**
 * 返回app配置数据模型
 */
@Keep
public class PlanetConfig {
    /**
     * 返回app所需的参数
     */
    public boolean isShow;
    public String appId;
    public String appName;
    public String packageName;
    public String type;
    public String protocol;
    public String backpic;//图片链接
    public String piclogo;//logo
    public int y;
}
