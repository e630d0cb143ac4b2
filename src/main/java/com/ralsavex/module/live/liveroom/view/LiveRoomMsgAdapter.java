/*
 * Binds a list of live-room chat messages to RecyclerView rows, each showing the message's content
 * on a rounded background coloured per message. A holder reads the adapter's text size and corner
 * radius when it is created. Bind fills in text and colour and tags the row with its message, and
 * a click on the row passes that tag to the registered listener. Rows whose message has a link
 * also send a show event to the panel's tracker.
 */
package com.ralsavex.module.live.liveroom.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.ShapeDrawables;
import com.ralsavex.module.live.liveroom.view.drawee.DraweeTextView;
import com.ralsavex.module.live.liveroom.view.goodscard.LiveMsgPanel;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

public class LiveRoomMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class DanmuViewHolder extends RecyclerView.ViewHolder{

        DraweeTextView contentView;

        public DanmuViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(LiveResources.IdRes.live_info_msg_content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // Bind casts this background to GradientDrawable and recolours it per message, so the
            // drawable returned here must be a GradientDrawable.
            contentView.setBackground(ShapeDrawables.createRoundedDrawable(Color.TRANSPARENT, cornerRadius));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The instanceof check skips rows whose tag is null, which is what null list
                    // entries leave behind.
                    if (clickListener != null && view.getTag() instanceof LiveDanmuInfo) {
                        clickListener.onDanmuClick(view, (LiveDanmuInfo) view.getTag());
                    }
                }
            });
        }
    }

    /**
     * 弹幕点击事件
     */
    public interface DanmuClickListener {
        /**
         * 点击了弹幕
         * @param view 点击的弹幕视图view
         * @param info 点击的弹幕数据信息
         */
        void onDanmuClick(View view, LiveDanmuInfo info);
    }

    private final LiveMsgPanel eventTracker;
    private int textSizeSp;
    private int contentWidth;
    private List<LiveDanmuInfo> danmuList;
    private int cornerRadius;
    private DanmuClickListener clickListener;

    /**
     * The list is kept by reference, so the caller changes it and then notifies the adapter. Sizes
     * are fixed here: 14sp text, with 14dp and 11dp converted to pixels once.
     */
    public LiveRoomMsgAdapter(LiveMsgPanel eventTracker, List<LiveDanmuInfo> danmuList) {
        this.eventTracker = eventTracker;
        this.danmuList = danmuList;
        textSizeSp = 14;
        contentWidth = AppUtils.getDisplayHelper().dp2px(14);
        cornerRadius = AppUtils.getDisplayHelper().dp2px(11);
    }

    public DanmuViewHolder createDanmuViewHolder(ViewGroup parent, int viewType) {
        return new DanmuViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(LiveResources.LayoutRes.auction_live_room_info_msg_item, parent, false));
    }

    public void bindDanmuViewHolder(DanmuViewHolder holder, int position) {
        LiveDanmuInfo msgInfo = danmuList.get(position);
        if (msgInfo != null) {
            holder.contentView.setText(msgInfo.getContent(contentWidth));
            GradientDrawable gradientDrawable = (GradientDrawable) holder.contentView.getBackground();
            gradientDrawable.setColor(msgInfo.getBackgroundColor());

            // Bind runs again each time a row is shown after recycling, so this event can fire
            // more than once for the same message.
            if (msgInfo.getUrl() != null) {
                eventTracker.trackEvent("roomClickableDanmuShow",
                        msgInfo.getBusiId());
            }
        }
        // The tag is set even when the entry is null, so a recycled row never keeps the previous
        // message as its click target.
        holder.itemView.setTag(msgInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDanmuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDanmuViewHolder((DanmuViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return AppUtils.getStringProvider().getSize(danmuList);
    }

    public void setOnDanmuClickListener(DanmuClickListener listener) {
        this.clickListener = listener;
    }

}
