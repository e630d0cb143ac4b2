/*
 * Holds the pop-up menu entry list; with no setter or constructor, it stays null unless a
 * reflection-based parser fills it.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PopWindowItemWrapVo implements Serializable {

    private static final long serialVersionUID = -6165554831488602717L;

    private ArrayList<PopWindowItemVo> itemList;

    public ArrayList<PopWindowItemVo> getItemList() {
        return itemList;
    }
}
