/*
 * Shows a list of quick-reply strings as rows and reports the tapped string to a listener held in
 * a package-visible field. Holders are created from one layout and bound by position. The click
 * handler is attached once per holder and reads the text the holder currently shows.
 */
package com.ralsavex.module.live.liveroom.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.live.LiveResources;

import java.util.List;

public class LiveRoomReplyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> data;
    QuickCommentClickListener clickListener;

    public QuickCommentViewHolder createQuickCommentViewHolder(ViewGroup parent, int viewType) {
        return new QuickCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(LiveResources.LayoutRes.auction_live_room_reply_quick_item, parent, false));
    }


    /**
     * Reads data by position, so data must be non-null and hold at least position + 1 entries,
     * which getItemCount ensures while the list stays unchanged.
     */
    public void bindQuickComment(QuickCommentViewHolder holder, int position) {
        String comment = this.data.get(position);
        holder.textView.setText(comment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuickCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuickComment((QuickCommentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // No items while data is unset.
        return data == null ? 0 : data.size();
    }

    public class QuickCommentViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;


        public QuickCommentViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(LiveResources.IdRes.auction_live_room_reply_quick_content);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reading the text view rather than a captured position means a recycled
                    // holder reports the comment it now displays; nothing happens until
                    // clickListener is assigned.
                    if (clickListener != null) {
                        clickListener.onQuickCommentClick(textView.getText().toString());
                    }
                }
            });
        }
    }

    public interface QuickCommentClickListener {
        void onQuickCommentClick(String comment);
    }
}
