/*
 * Shows a list of picture paths as images in a RecyclerView and tracks one selected item. The
 * selection is kept in each ImageViewVo's swapSelected flag, not in the adapter. selectItem,
 * clearSelection and getSelectedPosition all walk the caller's list, skipping null entries.
 * Tapping an image reports its position, and tapping the swap control reports both the tapped and
 * the selected position to the listener.
 */
package com.ralsavex.yige.common.media.takepicture.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.yige.R;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {

    /**
     * Holds the list reference passed to setPictures. If the caller changes the list later, the
     * adapter must be notified again.
     */
    private List<ImageViewVo> pictures;
    private OnItemActionListener itemActionListener;

    /**
     * Sets the flag on the given index and clears it on all others. A position outside the list
     * clears every item. A full notifyDataSetChanged follows either way.
     */
    public void selectItem(int position) {
        // getItemCount is 0 for a null list, so these loops never touch a null list.
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            ImageViewVo vo = pictures.get(i);
            if(vo == null)
                continue;
            if (i == position) {
                vo.setSwapSelected(true);
            } else {
                if(vo.isSwapSelected())
                    vo.setSwapSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            ImageViewVo vo = pictures.get(i);
            if(vo == null)
                continue;
            if(vo.isSwapSelected()) {
                vo.setSwapSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged index, or -1 when nothing is selected.
     */
    public int getSelectedPosition() {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            ImageViewVo vo = pictures.get(i);
            if(vo == null)
                continue;
            if(vo.isSwapSelected()) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfPicture(ImageViewVo picture) {
        // Uses List.indexOf, so the match goes by equals, not by identity.
        return picture == null || pictures == null ? -1 : pictures.indexOf(picture);
    }

    public void setPictures(List<ImageViewVo> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View containerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.er, parent, false);
        return new PictureViewHolder(containerView);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        ImageViewVo vo = pictures.get(position);
        if (vo == null) {
            return;
        }
        holder.image.setImageURI(Uri.parse("file://" + vo.getActualPath()));

        // show the check mark only on the selected item
        holder.checkMark.setVisibility(vo.isSwapSelected()? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }

    /**
     * The click listeners are attached once per holder. They read the position when clicked, and
     * getAdapterPosition can be RecyclerView.NO_POSITION (-1).
     */
    class PictureViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView image;
        View checkMark;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.a2j);
            checkMark = itemView.findViewById(R.id.a31);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemActionListener != null)
                        itemActionListener.onItemClick(getAdapterPosition());
                }
            });

            View swapChoose = itemView.findViewById(R.id.hh);
            swapChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemActionListener != null)
                        itemActionListener.onSwap(getAdapterPosition(), getSelectedPosition());
                }
            });
        }
    }

    public interface OnItemActionListener {
        void onItemClick(int position);
        void onSwap(int position, int selectedPosition);
    }
}
