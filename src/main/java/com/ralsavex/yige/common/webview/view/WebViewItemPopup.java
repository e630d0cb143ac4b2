/*
 * Builds a dropdown popup that lists PopWindowItemVo titles as tappable rows inside a
 * BubbleContent with a top arrow. The constructor inflates one row per non-null item, tags the row
 * with its item and registers the popup as its click handler. onClick reads the tag back, passes
 * it to notifyItemClick and then dismisses the popup. A click that arrives while no listener is
 * set is dropped, so setOnItemClickListener must be called before the popup is shown.
 */
package com.ralsavex.yige.common.webview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralsavex.uilib.bubble.BubbleContent;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.webview.vo.PopWindowItemVo;

import java.util.ArrayList;

/**
 * @Description 可包含多个元素的弹窗
 */
public class WebViewItemPopup extends PopupWindow implements View.OnClickListener {

    private OnItemClickListener listener;
    private ArrayList<PopWindowItemVo> items;

    public WebViewItemPopup(Context context, ArrayList<PopWindowItemVo> items) {
        super(context);
        this.items = items;
        // With a null or empty list the constructor returns before any content view, width,
        // background or focus is set, so the popup has nothing to show.
        if (items == null || items.size() == 0) {
            return;
        }
        ViewGroup rootLayout = (ViewGroup) View.inflate(context, R.layout.h0, null);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < this.items.size(); i++) {
            PopWindowItemVo vo = this.items.get(i);
            // A null entry gets neither a row nor a divider, but dividers are decided by list
            // position, so for [A, null] a divider still follows A.
            if (vo == null) continue;
            // 弹窗内容
            View child = LayoutInflater.from(context).inflate(R.layout.h2, rootLayout, false);
            child.setTag(vo);
            child.setOnClickListener(this);
            ZZTextView contentTv = child.findViewById(R.id.a97);
            contentTv.setText(vo.getTitle());
            // 角标，隐藏
            ZZTextView angelLabelTv = child.findViewById(R.id.a89);
            angelLabelTv.setVisibility(View.GONE);
            rootLayout.addView(child);
            // 添加间隔线
            if (i < this.items.size() - 1) {
                View divide = LayoutInflater.from(context).inflate(R.layout.h1, rootLayout, false);
                rootLayout.addView(divide);
                // The params exist because the divider was inflated against rootLayout; its height
                // is half a dp converted to pixels.
                divide.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                divide.getLayoutParams().height = AppUtils.getDisplayHelper().dp2px(0.5f);
            }
        }
        BubbleContent content = new BubbleContent(context);
        content.setRootViewManual(rootLayout);
        content.setArrow(BubbleContent.BubbleArrowOrientation.TOP, BubbleContent.ArrowConfig.packArrowConfig(false, false, 5));
        setContentView(content);
        // The width is fixed at 108dp in pixels, while the height wraps the rows.
        setWidth(AppUtils.getDisplayHelper().dp2px(108.0f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // anchor 是控件，xoff 是在anchor上的x偏移，yoff是在anchor上的y偏移
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because only the row views tagged in the constructor use this listener; a
        // null tag is ignored by notifyItemClick.
        notifyItemClick((PopWindowItemVo) v.getTag());
        dismiss();
    }

    public void notifyItemClick(PopWindowItemVo vo) {
        if (vo == null) return;
        if (listener != null) {
            listener.onItemClick(vo);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(PopWindowItemVo vo);
    }
}
