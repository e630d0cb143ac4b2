/*
 * Keeps a list of sticker views, adds them as children of this frame and tracks which one is
 * selected by its index in that list. Clicks on stickers and on the empty background both come to
 * onClick, which acts only while selection is enabled and reports to a LayerClickListener.
 * Selecting a sticker turns off editing on the previous one, raises the new one to the front and
 * makes it editable. Disabling selection copies each sticker's centre and size back into its
 * LiveStickerInfo token and clears the selection.
 */
package com.ralsavex.module.live.liveroom.view.paster;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播贴子图层，管理贴子View
 *
 */
public class LiveStickerLayerViewGroup extends FrameLayout implements View.OnClickListener {

    /**
     * Index into stickerViews, or -1 when nothing is selected; removal and disabling selection
     * both reset it to -1.
     */
    private int selectedIndex = -1;
    private List<LiveStickerOperationView> stickerViews = new ArrayList<>();
    private LayerClickListener layerClickListener;

    /**
     * Starts false, so touches and clicks are ignored until setEnableSelectChildView(true) is
     * called.
     */
    private boolean enableSelectChildView = false;

    /**
     * 贴子区域的顶部边距
     */
    private int stickerMarginTop;

    /**
     * 贴子区域的底部边距
     */
    private int stickerMarginBottom;

    public LiveStickerLayerViewGroup(Context context) {
        this(context, null);
    }

    public LiveStickerLayerViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStickerLayerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When there are no attrs or an attribute is missing, both margins stay 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveStickerLayerViewGroup);
            stickerMarginTop = typedArray.getDimensionPixelSize(R.styleable.LiveStickerLayerViewGroup_stickerMarginTop, 0);
            stickerMarginBottom = typedArray.getDimensionPixelSize(R.styleable.LiveStickerLayerViewGroup_stickerMarginBottom, 0);
            typedArray.recycle();
        }
        init();
    }

    public int getStickerMarginBottom() {
        return stickerMarginBottom;
    }

    public int getStickerMarginTop() {
        return stickerMarginTop;
    }

    private void init() {
        setOnClickListener(this);
    }

    /**
     * 添加一个贴子
     *
     * @param sticker              要添加的贴子
     * @param addToChildrenAndSelect 添加后是否选中该贴子
     */
    public void addSticker(LiveStickerOperationView sticker, boolean addToChildrenAndSelect) {
        // Routing each sticker's clicks to this group lets onClick tell a sticker click apart from
        // a background click.
        sticker.setOnClickListener(this);
        stickerViews.add(sticker);
        addView(sticker);
        if (addToChildrenAndSelect) {
            // The new sticker is last in the list, so with three stickers already present it gets
            // selected at index 3.
            selectLayerAt(stickerViews.size() - 1);
        }
    }

    /**
     * 选中集合中下标为index的贴子
     */
    public void selectLayerAt(int index) {
        // An out-of-range index, including -1 from an unfound view, leaves the current selection
        // as it is.
        if (index < 0 || index >= stickerViews.size()) {
            return;
        }
        // 取消当前贴子选中状态
        LiveStickerOperationView selectedLayerOperationView = getSelectedLayerOperationView();
        if (selectedLayerOperationView != null) {
            selectedLayerOperationView.setEditable(false);
        }

        // 将需要选中的贴子选中
        LiveStickerOperationView operationView = stickerViews.get(index);
        // bringToFront changes only the drawing order of the children, not stickerViews, so the
        // stored indices still point to the same stickers.
        operationView.bringToFront();
        operationView.setEditable(true);
        selectedIndex = index;
    }

    /**
     * 移除贴子
     */
    public void removeSticker(LiveStickerOperationView sticker) {
        int index = stickerViews.indexOf(sticker);
        sticker.setOnClickListener(null);
        stickerViews.remove(sticker);
        removeView(sticker);
        // The selection is cleared whichever sticker was removed.
        selectedIndex = -1;
    }

    /**
     * 移除拥有特定token的贴子
     */
    public void removeStickerByInfo(LiveStickerInfo token) {
        for (LiveStickerOperationView operationView : stickerViews) {
            // Matches by reference, not by equals. The break is needed because removeSticker
            // changes the list during the for-each loop, and going on would fail with
            // ConcurrentModificationException.
            if (token == operationView.getToken()) {
                removeSticker(operationView);
                break;
            }
        }
    }

    /**
     * 将当前贴子合集返回
     */
    public List<LiveStickerOperationView> getChildren() {
        // Returns the live list, not a copy, so changes made by callers affect this layer's state.
        return stickerViews;
    }

    public LiveStickerOperationView getStickerAt(int index) {
        return AppUtils.getStringProvider().getItem(stickerViews, index);
    }

    /**
     * 获取当前选中的贴子View
     *
     * @return 当前选中的贴子View，可能为null
     */
    public LiveStickerOperationView getSelectedLayerOperationView() {
        return getStickerAt(selectedIndex);
    }

    public int getSelectedViewIndex() {
        return selectedIndex;
    }

    @Override
    public int getChildCount() {
        // Reports the number of tracked stickers instead of the frame's own child count, so any
        // code that calls getChildCount on this group sees that value.
        return AppUtils.getStringProvider().getSize(stickerViews);
    }

    /**
     * 设置贴子是否可被选中；关闭时将各贴子的位置和尺寸写回token并取消编辑状态
     */
    public void setEnableSelectChildView(boolean enableSelectChildView) {
        this.enableSelectChildView = enableSelectChildView;
        if (!this.enableSelectChildView) {
            for (LiveStickerOperationView operationView : stickerViews) {
                LiveStickerInfo stickerInfo = operationView.getToken();
                // The geometry is saved here because disabling selection is when a sticker stops
                // being edited.
                stickerInfo.setCentreX(operationView.getCenterX());
                stickerInfo.setCentreY(operationView.getCenterY());
                stickerInfo.setWidth(operationView.getImageWidth());
                stickerInfo.setHeight(operationView.getImageHeight());
                if (operationView.isEditable()) {
                    operationView.setEditable(false);
                }
            }
            selectedIndex = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableSelectChildView) {
            // Returning false leaves touches on the background unconsumed, so no background click
            // can occur while selection is disabled.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (!enableSelectChildView) {
            return;
        }
        if (v instanceof LiveStickerOperationView) {
            LiveStickerOperationView clickChild = (LiveStickerOperationView) v;
            // If the clicked view is not in the list, clickIndex is -1 and the selection stays the
            // same, but the listener is still called with -1.
            int clickIndex = stickerViews.indexOf(clickChild);
            // The old index is captured before selectLayerAt overwrites it, so the listener can be
            // given both the old and the new index.
            int preSelectedIndex = selectedIndex;
            selectLayerAt(clickIndex);
            if (layerClickListener != null) {
                layerClickListener.onStickerSelectionChanged(clickChild, preSelectedIndex, clickIndex);
            }
        } else if (v instanceof LiveStickerLayerViewGroup) {
            // 背景被点击时通知监听器
            if (layerClickListener != null) {
                layerClickListener.onBackgroundClick();
            }
        }
    }

    public void setOnClickLayerListener(LayerClickListener listener) {
        this.layerClickListener = listener;
    }

    public LiveStickerOperationView replaceSticker(LiveStickerInfo stickerInfo) {
        for (LiveStickerOperationView operationView : stickerViews) {
            LiveStickerInfo token = operationView.getToken();
            // A sticker matches if either the primary or the secondary key equals the new info's
            // key. Only the first match gets the new token, and null is returned when no sticker
            // matches.
            if (AppUtils.getCommonHelper().isEqual(token.getImageEntity().getPrimaryKey(), stickerInfo.getImageEntity().getPrimaryKey())
                    || AppUtils.getCommonHelper().isEqual(token.getImageEntity().getSecondaryKey(), stickerInfo.getImageEntity().getSecondaryKey())) {
                operationView.setToken(stickerInfo); // 为操作View设置参数
                return operationView;
            }
        }
        return null;
    }

    public interface LayerClickListener {

        /**
         * 从一个贴子改变为另一个贴子的时候的回调
         */
        void onStickerSelectionChanged(LiveStickerOperationView newView, int oldIndex,
                                       int newIndex);

        /**
         * 点击到空白区域的回调
         */
        void onBackgroundClick();
    }

}
