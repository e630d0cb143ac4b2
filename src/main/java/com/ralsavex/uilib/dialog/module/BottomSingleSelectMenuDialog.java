/*
 * Shows a bottom menu of string choices under an optional title, reports the tapped row's index
 * through callBack and then dismisses. initViews binds the cancel button and builds the list with
 * its adapter and a layout manager that measures every row. initDialog needs the views that
 * initViews set up: it reads the title and the String[] data from getDataRequest and hands the
 * data to the adapter. Cancel taps and row taps are both ignored while the shared
 * DialogState.animating flag is set.
 */
package com.ralsavex.uilib.dialog.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.UiConstants;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZRecyclerView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.dialog.state.DialogState;
import com.ralsavex.util.impl.AppUtils;

/**
 * 底部单选菜单弹窗
 */
public class BottomSingleSelectMenuDialog extends DialogViewBase<String[]> {
    /**
     * Root view kept from initViews so that initDialog can look up the title views later.
     */
    private View mView;
    private ZZRecyclerView menuList;
    private ActionAdapter actionAdapter;

    @Override
    protected int getLayoutId() {
        return UiResources.layout.menu_single_select_menu_module;
    }

    @Override
    protected void initViews(DialogViewBase<String[]> dialog, @NonNull View view) {
        this.mView = view;
        //cancel
        ZZTextView cancelBtn = mView.findViewById(UiResources.id.menu_module_cancel_btn);
        // The cancel text colour is only changed when UiConstants.UNSET is zero or more; otherwise
        // the layout's colour is kept.
        if (UiConstants.UNSET >= 0) {
            cancelBtn.setTextColor(UiConstants.UNSET);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that lands while a dialog animation is running does nothing.
                if (DialogState.animating) {
                    return;
                }
                dismiss();
            }
        });

        //actions
        menuList = mView.findViewById(UiResources.id.menu_action_lv);
        menuList.setBackgroundDrawable(null);
        // MyLayoutManager measures every row, so the list takes the combined height of all its
        // items.
        menuList.setLayoutManager(new MyLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        actionAdapter = new ActionAdapter();
        menuList.setAdapter(actionAdapter);
    }

    /**
     * 菜单样式adapter
     */
    private class ActionAdapter extends RecyclerView.Adapter {
        /**
         * Null until setItems is called; getItemCount treats null as an empty menu.
         */
        private String[] items;

        public void setItems(String[] items) {
            this.items = items;
            // A full refresh, because the whole array is replaced at once.
            notifyDataSetChanged();
        }

        public ActionHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ActionHolder(LayoutInflater.from(parent.getContext()).inflate(UiResources.layout.menu_module_action_item, parent, false));
        }

        public void bindItemView(ActionHolder holder, int position) {
            // The position is stored on the row view so that the holder's click listener can read
            // back which entry was tapped.
            holder.itemView.setTag(position);
            holder.actionText.setText(items[position]);

            // Only the last row hides its divider; with three items, position 2 hides it.
            if (position == getItemCount() - 1) {
                holder.actionDivider.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemView(((ActionHolder) holder), position);
        }

        //holder
        class ActionHolder extends RecyclerView.ViewHolder {
            TextView actionText;
            View actionDivider;

            public ActionHolder(View itemView) {
                super(itemView);
                actionText = itemView.findViewById(UiResources.id.menu_module_action_btn);
                actionDivider = itemView.findViewById(UiResources.id.menu_module_action_line);
                actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DialogState.animating) {
                            return;
                        }
                        // The tag is written by bindItemView. A row with no tag skips the callback
                        // but still dismisses the dialog.
                        Integer idx = (Integer) itemView.getTag();
                        if (idx != null) callBack(idx);
                        dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void initDialog() {
        DialogBuilder<String[]> info = getDataRequest();
        if (info == null) return;
        //title 
        String title = info.getTitle();
        // The title view and its line stay as the layout sets them unless the title is non-empty.
        if (!AppUtils.getCommonHelper().isEmpty(title, false)) {
            TextView titleView = (TextView) mView.findViewById(UiResources.id.tip);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setClickable(false);
            // The line under the title is shown together with the title.
            mView.findViewById(UiResources.id.tip_line).setVisibility(View.VISIBLE);
        }

        //data
        actionAdapter.setItems(info.getData());
    }

    /**
     * recyclerView 的一个 hack 处理办法，高度按全部条目累加计算
     */
    public static class MyLayoutManager extends LinearLayoutManager {
        public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Measures every item in the state, not only the visible ones, and sets the height to
         * their sum; three rows of 120px give 360px. The width is the spec's size. Padding is
         * taken out of the child specs but is not added to the total height. The loop stops early
         * if a row view comes back null.
         */
        @Override
        public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec,
                              int heightSpec) {
            int width = View.MeasureSpec.getSize(widthSpec);
            int height = 0;

            //计算一遍
            for (int i = 0; i < state.getItemCount(); i++) {
                // Each position's view is obtained and bound here, so every row is built while
                // measuring.
                View measuredView = recycler.getViewForPosition(i);
                if (measuredView == null) break;
                ViewGroup.LayoutParams lp = measuredView.getLayoutParams();
                measuredView.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                height += measuredView.getMeasuredHeight();
            }

            setMeasuredDimension(width, height);
        }
    }
}
