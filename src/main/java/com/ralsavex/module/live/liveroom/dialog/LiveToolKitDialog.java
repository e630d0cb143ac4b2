/*
 * Shows a grid of live-room tools taken from the workBox list of a LiveRoomButtonInfo. initViews
 * sets up a four-column grid with a capped height and item spacing. It also creates a ToolAdapter
 * whose item clicks report the chosen item with callbackWithData code 0 and dismiss. initDialog
 * sets the title and hands the list to the adapter, so it depends on initViews having created the
 * adapter first. The close icon dismisses without any callback.
 */
package com.ralsavex.module.live.liveroom.dialog;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.view.MaxRecyclerView;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

public class LiveToolKitDialog extends DialogViewBase<LiveRoomButtonInfo> implements View.OnClickListener {

    private ZZTextView titleView;
    private ToolAdapter adapter;
    /**
     * Kept as a field so the item decoration can read the span count when computing offsets.
     */
    private GridLayoutManager layoutManager;

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == LiveResources.IdRes.close) {
            dismiss();
        }
    }

    @Override
    protected void initViews(DialogViewBase<LiveRoomButtonInfo> presenter, @NonNull View view) {
        titleView = view.findViewById(LiveResources.IdRes.title);
        view.findViewById(LiveResources.IdRes.close).setOnClickListener(this);
        MaxRecyclerView recyclerView = view.findViewById(LiveResources.IdRes.tool_list);
        layoutManager = new GridLayoutManager(getContext(), 4);
        // Caps the list at three quarters of the screen height; a 1920 px screen gives 1440 px.
        recyclerView.setMaxHeight((int) (AppUtils.getDisplayProvider().getScreenHeight() * 3 / 4f));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each side gets half of 21 dp, so two neighbouring items end up a full 21 dp apart.
            // The integer division drops odd pixels, so 63 px becomes 31.
            int padding = AppUtils.getDisplayHelper().dp2px(21f) / 2;

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only delegates; the spacing comes entirely from getItemOffsets.
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int spanCount = layoutManager.getSpanCount();
                // Adding 1 makes the position one-based. With 4 columns, adapter positions 0–3
                // become 1–4 and get no top offset, while position 4 becomes 5 and gets the
                // padding.
                int position = parent.getChildAdapterPosition(view) + 1;
                // 第一行不留顶部间距
                int topPadding = position <= spanCount ? 0 : padding;
                outRect.set(padding, topPadding, padding, padding);
            }
        });
        // The adapter is stored in the field here so that the listener below and initDialog can
        // reach it.
        recyclerView.setAdapter(adapter = new ToolAdapter());
        adapter.setOnItemClickListener(new ToolAdapter.OnToolClickListener() {
            @Override
            public void onItemClick(LiveRoomButtonInfo item) {
                callbackWithData(0, item);
                dismiss();
            }
        });
    }

    @Override
    protected void initDialog() {
        if (getDataRequest() == null || getDataRequest().getData() == null) {
            return;
        }
        final LiveRoomButtonInfo info = getDataRequest().getData();

        titleView.setText(info.desc);

        // setItems replaces the whole list and refreshes every cell.
        adapter.setItems(info.workBox);
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_live_tool_kit;
    }

    private static class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

        /**
         * Holds the caller's list by reference, since setItems assigns it directly.
         */
        List<LiveRoomButtonInfo> items;
        /**
         * Set once from initViews; holder clicks do nothing until it is set.
         */
        OnToolClickListener listener;

        public void setOnItemClickListener(OnToolClickListener listener) {
            this.listener = listener;
        }

        public void setItems(List<LiveRoomButtonInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LiveResources.LayoutRes.live_item_tool_kit, parent, false);
            return new ToolViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ToolViewHolder holder, int position) {
            LiveRoomButtonInfo item = items.get(position);
            // Storing the item in the holder makes a click report whatever item the holder
            // currently shows, even after the view is recycled.
            holder.bind(item);
            holder.iconView.setImageURI(item.getIconUrl());
            holder.titleView.setText(item.desc);
        }

        @Override
        public int getItemCount() {
            // The item count is taken through getSize rather than read from the list directly.
            return AppUtils.getStringProvider().getSize(items);
        }

        class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ZZTextView titleView;
            private ZZSimpleDraweeView iconView;
            private LiveRoomButtonInfo item;

            public ToolViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(LiveResources.IdRes.item_title);
                // Only the title and the icon take clicks, and both report the same item.
                titleView.setOnClickListener(this);
                iconView = itemView.findViewById(LiveResources.IdRes.item_icon);
                iconView.setOnClickListener(this);
            }

            public void bind(LiveRoomButtonInfo info) {
                this.item = info;
            }

            @Override
            public void onClick(View v) {
                // If no listener is set, the click is ignored.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        }

        public interface OnToolClickListener {

            void onItemClick(LiveRoomButtonInfo item);
        }
    }
}
