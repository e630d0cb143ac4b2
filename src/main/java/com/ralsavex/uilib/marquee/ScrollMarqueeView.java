/*
 * FrameLayout for a scrolling marquee. It holds the item layout resource ID, the scroll offsets
 * and direction, the per-item widths with their total, and a page listener set from outside.
 */
package com.ralsavex.uilib.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ScrollMarqueeView extends FrameLayout {


    /** item 的资源ID */
    private int itemResId = 0;
    /** 循环的子View个数 */
    private int childCount = 0;
    /** 滑动起始坐标X轴的偏移量 */
    private float scrollX = 0;
    /** 滑动起始坐标Y轴的偏移量 */
    private float scrollY = 0;

    /** 滑动方向 */
    private int scrollDirection = 0;
    /** 每个滚动内容的宽度 */
    private List<Float> itemWidths = new ArrayList<>();
    /** 滚动总宽度 */
    private float totalWidth = 0;

    OnPageListener onPageListener;

    public ScrollMarqueeView(Context context) {
        super(context);
    }

    public ScrollMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the ID; this setter neither inflates anything nor requests a layout.
     */
    public void setItemResId(int itemResId) {
        this.itemResId = itemResId;
    }

    public void setOnPageListener(OnPageListener onPageListener) {
        this.onPageListener = onPageListener;
    }

    /**
     * Callback type for page events; it declares no methods.
     */
    public interface OnPageListener{
    }
}
