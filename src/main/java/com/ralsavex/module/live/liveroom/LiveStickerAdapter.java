/*
 * Lists stickers for a RecyclerView and turns taps into calls on two listeners set from outside.
 * The list is held by reference from setStickers and nothing there notifies the adapter, so the
 * caller refreshes it after changing the list. Item count and view type both come from
 * stickerCount, which treats a null list as empty. Every item uses one layout, and
 * onBindViewHolder decides per position whether to draw a sticker or the add item.
 */
package com.ralsavex.module.live.liveroom;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;

import java.util.List;

/**
 * The anchor's sticker list: one item per sticker (tap to place it, delete, retry an upload) and
 * an add item at the end while fewer than 10 stickers are listed.
 */
public class LiveStickerAdapter extends RecyclerView.Adapter<LiveStickerAdapter.StickerHolder> {
    /**
     * Cap on listed stickers: 9 stickers give 10 items with the add item, and 10 stickers give 10
     * items without it.
     */
    private static final int MAX_STICKERS = 10;
    private static final int TYPE_STICKER = 0;
    private static final int TYPE_ADD = 1;

    /** A sticker tapped in the list. */
    public interface StickerClickListener {
        void onStickerClicked(LiveStickerInfo info, boolean fromUser);
    }

    /** The add item, a sticker's delete button and its upload state. */
    public interface StickerActionListener {
        void onAddClicked();

        void onDeleteClicked(LiveStickerInfo info);

        void onStatusClicked(LiveStickerInfo info);
    }

    /**
     * Not copied, so later changes to the caller's list show up here; null counts as empty.
     */
    private List<LiveStickerInfo> stickers;
    private StickerClickListener clickListener;
    private StickerActionListener actionListener;

    public void setStickers(List<LiveStickerInfo> stickers) {
        this.stickers = stickers;
    }

    /** Redraws the item at position; positions outside the list are ignored. */
    public void notifyStickerChanged(int position) {
        // Checked against the sticker count only, so the trailing add item's position is never
        // notified here.
        if (position >= 0 && position < stickerCount()) {
            notifyItemChanged(position);
        }
    }

    public void setClickListener(StickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setActionListener(StickerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private int stickerCount() {
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public int getItemCount() {
        int count = stickerCount();
        // One extra slot for the add item while under the cap, e.g. 3 stickers give 4 items.
        return count < MAX_STICKERS ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return position < stickerCount() ? TYPE_STICKER : TYPE_ADD;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because both kinds share this layout; the bind step shapes each
        // item.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_anchor_sticker, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        // The add item hides delete and status and shows the add icon, then returns before the
        // sticker listeners are set.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.live_icon_sticker_add);
            holder.delete.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAddClicked();
                    }
                }
            });
            return;
        }
        // A sticker-type position is below stickerCount, so this index stays in range.
        final LiveStickerInfo info = stickers.get(position);
        String url = info.getIntactImageUrl();
        // A non-empty remote URL counts as uploaded; otherwise the status view is shown.
        boolean uploaded = !TextUtils.isEmpty(url);
        String localPath = info.getImageEntity() == null ? null : info.getImageEntity().getLocalImagePath();
        holder.image.setImageURI(uploaded ? url : (TextUtils.isEmpty(localPath) ? null : "file://" + localPath));
        holder.delete.setVisibility(View.VISIBLE);
        holder.status.setVisibility(uploaded ? View.GONE : View.VISIBLE);
        // Set on every bind because holders are reused across positions and must not keep an
        // earlier sticker.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // true marks the click as coming from the user's tap.
                    clickListener.onStickerClicked(info, true);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeleteClicked(info);
                }
            }
        });
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onStatusClicked(info);
                }
            }
        });
    }

    static class StickerHolder extends RecyclerView.ViewHolder {
        final ZZSimpleDraweeView image;
        final View delete;
        final View status;

        StickerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_image);
            delete = itemView.findViewById(R.id.sticker_delete);
            status = itemView.findViewById(R.id.sticker_status);
        }
    }
}
