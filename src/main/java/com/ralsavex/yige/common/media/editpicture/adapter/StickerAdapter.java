/*
 * Shows Sticker icons in a RecyclerView, each in a square SimpleDraweeView cell. setStickers
 * replaces the list and refreshes the grid. A tap passes the cell's Sticker to the listener from
 * setStickerClickListener, and nothing happens while no listener is set.
 */
package com.ralsavex.yige.common.media.editpicture.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.yige.common.media.editpicture.model.Sticker;

import java.util.List;

/**
 * Grid of the editor's stickers; a tap hands the sticker to the {@link StickerClickListener}.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private List<Sticker> stickers;
    private StickerClickListener stickerClickListener;

    public interface StickerClickListener {
        void onStickerClick(Sticker sticker);
    }

    public void setStickerClickListener(StickerClickListener stickerClickListener) {
        this.stickerClickListener = stickerClickListener;
    }

    /** Keeps the caller's list, so later changes to it show after notifyDataSetChanged. */
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SimpleDraweeView icon = new SimpleDraweeView(parent.getContext());
        // The cell edge comes from the screen width, not the parent's: a 1080 px wide screen gives
        // 270 px squares.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new StickerHolder(icon);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        // Positions come from getItemCount, so the list is non-null and position is within its
        // size here.
        final Sticker sticker = stickers.get(position);
        SimpleDraweeView icon = (SimpleDraweeView) holder.itemView;
        // A null url also clears the image, so a recycled cell does not keep the previous
        // sticker's icon.
        icon.setImageURI(sticker.getIconUrl() == null ? null : Uri.parse(sticker.getIconUrl()));
        // A new listener is set on every bind and captures this position's sticker, so a recycled
        // cell reports the sticker it shows now.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets the tap.
                if (stickerClickListener != null) {
                    stickerClickListener.onStickerClick(sticker);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setStickers is called the grid is empty.
        return stickers == null ? 0 : stickers.size();
    }

    static class StickerHolder extends RecyclerView.ViewHolder {
        StickerHolder(View itemView) {
            super(itemView);
        }
    }
}
