/*
 * Adapts LocalMediaPager to plain string lists. setImages and setSelected wrap strings as MediaVo
 * items through PreviewNavigator.toMediaVos before handing them to the parent, and a null list is
 * ignored, leaving the parent's data unchanged. setRefreshListener wraps an ImageListener in a
 * MediaListener that unwraps each item's content back into a string.
 */
package com.ralsavex.base.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsavex.uilib.vo.MediaVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动预览本地图片
 *
 */
public class LocalImagePager extends LocalMediaPager {

    /**
     * The adapter registered with the parent reads this field on every callback, so setting a null
     * listener turns each callback into a no-op.
     */
    ImageListener refreshListener2;

    public LocalImagePager(Context context) {
        super(context);
    }

    public LocalImagePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LocalImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(List<String> list) {
        if (list == null) {
            return;
        }

        setMedia(PreviewNavigator.toMediaVos(list));
    }

    /**
     * 设置选中的数据
     *
     * @param list
     */
    public void setSelected(List<String> list) {
        if (list == null) {
            return;
        }
        setSelectedChange(PreviewNavigator.toMediaVos(list));
    }

    public void setRefreshListener(ImageListener listener) {
        this.refreshListener2 = listener;
        super.setRefreshListener(new LocalMediaPager.MediaListener() {
            @Override
            public void onItemRefreshed(MediaVo mediaVo, boolean isSelected) {
                // callback for items refresh
                if (refreshListener2 != null) {
                    if (mediaVo != null) {
                        // The cast requires each item's content to be a String or null; any other
                        // type throws ClassCastException here.
                        refreshListener2.onItemRefreshed((String) mediaVo.getContent(), isSelected);
                    } else {
                        refreshListener2.onItemRefreshed(null, isSelected);
                    }
                }
            }

            @Override
            public void onComplete() {
                if (refreshListener2 != null) {
                    refreshListener2.onComplete();
                }
            }

            @Override
            public void onMediaListChanged(List<MediaVo> images, int currentCount) {
                if (refreshListener2 != null) {
                    List<String> tmp = null;
                    // A null list from the parent is passed on as null rather than empty;
                    // otherwise contents are copied in order into a new list.
                    if (images != null) {
                        tmp = new ArrayList<String>();
                        for (MediaVo vo : images) {
                            tmp.add((String) vo.getContent());
                        }
                    }
                    refreshListener2.onMediaListChanged(tmp, currentCount);
                }
            }

            @Override
            public void onItemSelected(MediaVo media, int position) {
                if (refreshListener2 != null) {
                    if (media != null) {
                        refreshListener2.onItemSelected((String) media.getContent(), position);
                    } else {
                        refreshListener2.onItemSelected(null, position);
                    }
                }
            }
        });
    }


    /**
     * Mirrors LocalMediaPager.MediaListener, with each item given as its string content.
     */
    public interface ImageListener {

        void onComplete();

        void onItemRefreshed(String content, boolean current);

        void onMediaListChanged(List<String> media, int position);

        void onItemSelected(String content, int position);

    }
}
