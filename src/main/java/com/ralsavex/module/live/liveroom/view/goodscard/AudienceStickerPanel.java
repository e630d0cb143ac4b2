/*
 * Places the host's stickers over the audience view of a live room. initView finds the sticker
 * container and hides it for the host user. showStickers then has the recycler size the
 * container's child views to the sticker list, and positions each child image by its sticker's
 * centre and size against the screen size read when the panel is created. showStickers does
 * nothing before initView or while the container is not visible.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.view.View;
import android.widget.FrameLayout;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.view.paster.ZZStickerViewRecycler;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 观众端主播贴纸
 *
 */
public class AudienceStickerPanel extends BaseRoomController {
    private FrameLayout stickerContainer;
    /**
     * Screen width at index 0 and height at index 1, read once at construction and passed in that
     * order to convertToNative for every sticker.
     */
    private int[] screenSize = AppUtils.getDisplayProvider().getScreenSize();
    /** 复用贴纸 */
    private ZZStickerViewRecycler stickerRecycler;

    public AudienceStickerPanel(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback) {
        super(presenter, roomCallback);

        stickerRecycler = new ZZStickerViewRecycler(roomCallback.getBaseActivity());
    }

    public void initView(View rootView) {
        stickerContainer = rootView.findViewById(LiveResources.IdRes.audience_sticker_container);
        stickerContainer.setVisibility(presenter.isHostUser()? View.GONE : View.VISIBLE);
    }

    /**
     * 展示主播贴纸
     *
     * @param stickers 贴纸集合
     */
    public void showStickers(List<LiveStickerInfo> stickers) {
       if ((stickerContainer == null || stickerContainer.getVisibility() != View.VISIBLE)) {
           return;
       }
        // The loop below walks the container's actual child count, not the list size, and hides
        // any child whose list item is null or not legal instead of removing it.
        stickerRecycler.addViewToParent(stickerContainer, AppUtils.getStringProvider().getSize(stickers));
        int childCount = stickerContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            LiveStickerInfo sticker = AppUtils.getStringProvider().getItem(stickers, i);
            ZZSimpleDraweeView view = (ZZSimpleDraweeView) stickerContainer.getChildAt(i);
            if (sticker == null || !sticker.isLegal()) {
                view.setVisibility(View.GONE);
                continue;
            }
            view.setVisibility(View.VISIBLE);

            // 设置贴纸位置
            sticker.convertToNative(screenSize[0], screenSize[1]);
            view.setImageURI(sticker.getIntactImageUrl());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = (int) sticker.getWidth();
            layoutParams.height = (int) sticker.getHeight();
            // Only left and top margins are set, so the view's centre lands on the sticker centre:
            // width 100 and centreX 300 give a left margin of 300 - 50 = 250.
            layoutParams.setMargins(
                    (int) (sticker.getCentreX() - layoutParams.width / 2.0f),
                    (int) (sticker.getCentreY() - layoutParams.height / 2.0f), 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }
}
