/*
 * Shows a dialog listing quick phrases. The list comes from the dialog's request data when that is
 * non-empty, and from a built-in default list otherwise. Tapping a phrase sends message code 1
 * with the phrase text through callbackWithMessage, and tapping the placeholder view sends code 2
 * through callBack. An item decoration leaves a 0.5 dp gap above every row except the first and
 * draws a divider line into that gap.
 */
package com.ralsavex.module.live.game.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.common.ZZRecyclerView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词输入对话框
 */
public class HotWordsDialog extends DialogViewBase<List<String>> {
    @Override
    protected void initDialog() {
    }

    @Override
    protected void initViews(DialogViewBase<List<String>> presenter, @NonNull View view) {
        ZZRecyclerView recyclerView = view.findViewById(LiveResources.IdRes.recycler_view);
        HotWordsAdapter adapter = new HotWordsAdapter();
        // Request data replaces the defaults only when it is non-null, and setHotWords also
        // ignores an empty list, so the defaults stay in both cases.
        if (getDataRequest() != null && getDataRequest().getData() != null) {
            adapter.setHotWords(getDataRequest().getData());
        }
        // Each ViewHolder copies the listener when it is created, so the listener must be set
        // before the RecyclerView creates any holders; a holder created earlier would keep a null
        // listener and ignore taps.
        adapter.listener = new OnHotWordClickListener() {
            @Override
            public void onItemClick(View v, int index, Object item) {
                // The item passed in is the clicked TextView's text, so the cast to String holds
                // for clicks coming from HotWordViewHolder.
                callbackWithMessage(1, (String) item);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The gap above each row except the first is exactly the divider thickness that
                // onDraw fills.
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : AppUtils.getDisplayHelper().dp2px(0.5f);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                final int childCount = parent.getChildCount();
                final int padding = AppUtils.getDisplayHelper().dp2px(10.0f);
                final int strokeWidth = AppUtils.getDisplayHelper().dp2px(0.5f);
                final Paint paint = new Paint();
                paint.setColor(Color.parseColor("#80000000"));
                paint.setAntiAlias(true);
                // For each visible child except adapter position 0, a strokeWidth-high rectangle
                // is drawn in the gap just above the child. It runs from 10 dp at the left to 10
                // dp short of the child's right edge.
                for (int i = 0; i < childCount; ++i) {
                    final View child = parent.getChildAt(i);
                    if (child != null && parent.getChildAdapterPosition(child) != 0) {
                        Rect rect = new Rect(padding, child.getTop() - strokeWidth, child.getRight() - padding, child.getTop());
                        c.drawRect(rect, paint);
                    }
                }
            }
        });
        // A tap on the placeholder view reports code 2 instead of a phrase.
        view.findViewById(LiveResources.IdRes.view_place_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack(2);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_game_live_hot_words;
    }

    /**
     * 适配器
     */
    private class HotWordsAdapter extends RecyclerView.Adapter {
        /**
         * 点击监听器
         */
        private OnHotWordClickListener listener;
        private List<String> hotWords;

        {
            // The default phrases are filled in when the adapter is constructed; a later
            // setHotWords call replaces the whole list.
            hotWords = new ArrayList<>();
            hotWords.add("66666666～");
            hotWords.add("23333333～");
            hotWords.add("业余的果然就是业余啊");
            hotWords.add("不作不死啊！");
            hotWords.add("这家伙知道自己在干嘛么");
            hotWords.add("解说能专业点么");
            hotWords.add("换我上场！虐死他们！");
        }


        public void setHotWords(List<String> hotWords) {
            if (hotWords == null || hotWords.isEmpty()) {
                return;
            }
            // The caller's list is stored by reference, so later changes to it show up in the
            // adapter.
            this.hotWords = hotWords;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHotWordViewHolder(parent, viewType);
        }

        public HotWordViewHolder createHotWordViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(LiveResources.LayoutRes.adapter_game_live_hot_words, parent, false);
            // The holder takes whatever listener the adapter has at this moment.
            return new HotWordViewHolder(itemView, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHotWord((HotWordViewHolder) holder, position);
        }

        public void bindHotWord(HotWordViewHolder viewHolder, int viewPosition) {
            // Both the item lookup and the count go through the string provider, not direct List
            // calls.
            String word = AppUtils.getStringProvider().getItem(hotWords, viewPosition);
            viewHolder.textView.setText(word);
        }

        @Override
        public int getItemCount() {
            return AppUtils.getStringProvider().getSize(hotWords);
        }
    }

    private static class HotWordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnHotWordClickListener listener;
        private ZZTextView textView;

        /**
         * 构造方法
         *
         * @param itemView 列表项视图
         * @param listener 监听器
         */
        public HotWordViewHolder(View itemView, OnHotWordClickListener listener) {
            super(itemView);
            this.listener = listener;
            textView = itemView.findViewById(LiveResources.IdRes.tv_comment);
            // Only the text view listens for clicks, so taps elsewhere in the row do nothing.
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The holder passes its current adapter position and the displayed text, not the
                // adapter's list entry.
                listener.onItemClick(v, getAdapterPosition(), ((ZZTextView) v).getText().toString());
            }
        }
    }

    interface OnHotWordClickListener {
        /**
         * 点击事件
         *
         * @param v     点击视图
         * @param index 点击项索引
         * @param item  点击项数据
         */
        void onItemClick(View v, int index, Object item);
    }
}
