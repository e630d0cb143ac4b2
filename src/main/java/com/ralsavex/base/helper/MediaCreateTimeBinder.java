/*
 * Shows or hides a media item's creation-time row according to a type code. init looks up the
 * container, prefix, dot and description views from a parent, and setCreateTime then toggles them.
 * Every visibility change goes through a null check, so calls made before init, or with a missing
 * view, do nothing.
 */
package com.ralsavex.base.helper;

import android.view.View;

import com.ralsavex.base.BaseResources;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 视频图片创建时间UI处理
 */
public class MediaCreateTimeBinder {

    private View layout;
    private View prefixView;
    private View dotView;
    private ZZTextView descView;

    public void init(View parent) {
        if (parent != null) {
            layout = parent.findViewById(BaseResources.IdRes.layout_media_create_time);
            prefixView = parent.findViewById(BaseResources.IdRes.tv_media_create_time_prefix);
            dotView = parent.findViewById(BaseResources.IdRes.tv_media_create_time_dot);
            descView = parent.findViewById(BaseResources.IdRes.tv_media_create_time_desc);
        }
    }

    /**
     * 设置时间相关数据
     *
     * @param type       展示类型："1" 只展示描述，"0" 展示前缀及描述，其余都不展示
     * @param createTime 创建时间
     */
    public void setCreateTime(String type, String createTime) {
        // With an empty time the whole row is hidden; otherwise the prefix and dot are hidden and
        // only the time text shows.
        if ("1".equals(type)) {
            if (AppUtils.getCommonHelper().isEmpty(createTime)) {
                setViewVisible(layout, false);
            } else {
                setViewVisible(layout, true);
                setViewVisible(prefixView, false);
                setViewVisible(dotView, false);
                setViewVisible(descView, true);
                if (descView != null) {
                    descView.setText(createTime);
                }
            }
        } else if ("0".equals(type)) {
            // Type "0" always shows the row and the prefix; the dot and description appear only
            // when there is a time, so an empty time leaves the prefix by itself.
            setViewVisible(layout, true);
            setViewVisible(prefixView, true);
            if (AppUtils.getCommonHelper().isEmpty(createTime)) {
                setViewVisible(dotView, false);
                setViewVisible(descView, false);
            } else {
                setViewVisible(dotView, true);
                setViewVisible(descView, true);
                if (descView != null) {
                    descView.setText(createTime);
                }
            }
        } else {//都不展示
            setViewVisible(layout, false);
        }
    }

    /**
     * Hidden views use GONE, so they give up their layout space instead of leaving a gap.
     */
    private void setViewVisible(View view, boolean isValid) {
        if (view != null) {
            view.setVisibility(isValid ? View.VISIBLE : View.GONE);
        }
    }
}
