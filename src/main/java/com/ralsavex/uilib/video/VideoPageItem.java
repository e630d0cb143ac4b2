/*
 * Lets a paging container get the view of one video page.
 */
package com.ralsavex.uilib.video;

import android.view.View;

/**
 * 翻页容器里的一页视频，持有该页的视图。
 */
public interface VideoPageItem {
    View getView();
}
