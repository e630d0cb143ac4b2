package com.ralsavex.module.live.liveroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.core.ZZLiveVideoView;
import com.ralsavex.module.live.liveroom.view.LiveInfoView;
import com.ralsavex.module.live.liveroom.view.LiveInfoViewPager;
import com.ralsavex.uilib.common.ZZTextView;

/**
 * The audience's vertical pager: page 0 shows the previous room's cover, page 1 the current room
 * (video, cover, tips and the room info, which can be swiped aside), page 2 the next room's
 * cover. After each swipe the fragment moves back to page 1 with the new room.
 */
public class LivePagerAdapter extends PagerAdapter {
    /**
     * There are always three pages: previous, current and next. The fragment resets to page 1
     * after each swipe.
     */
    private static final int PAGE_COUNT = 3;

    private final ProfitableLiveFragment fragment;
    private final LiveInfoView liveInfoView;
    /**
     * Each page is built once per position and kept, so the views bound to the fragment stay the
     * same objects.
     */
    private final View[] pages = new View[PAGE_COUNT];

    /**
     * The presenter is not needed by the pages: the fragment drives them through the views it is
     * handed here.
     */
    public LivePagerAdapter(ProfitableLiveFragment fragment, LiveRoomContract.Presenter presenter, LiveInfoView liveInfoView) {
        // The presenter argument is not stored.
        this.fragment = fragment;
        this.liveInfoView = liveInfoView;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages[position];
        if (page == null) {
            // Position 1 is the current room, and 0 and 2 are cover pages.
            page = position == 1 ? createCurrentPage(container) : createCoverPage(container, position);
            pages[position] = page;
        }
        // A kept page may still be attached. Adding it again would throw, because a view can have
        // only one parent.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are kept, so their views stay bound to the fragment.
        container.removeView((View) object);
    }

    private View createCoverPage(ViewGroup container, int position) {
        // Inflated with attachToRoot false, since instantiateItem adds the page itself.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.live_item_room_cover, container, false);
        SimpleDraweeView cover = page.findViewById(R.id.live_room_cover);
        ZZTextView tip = page.findViewById(R.id.live_room_cover_tip);
        // Position 0 binds the previous room, and any other position (only 2 reaches here) binds
        // the next room.
        if (position == 0) {
            fragment.bindPreRoomViews(cover, tip);
        } else {
            fragment.bindNextRoomViews(cover, tip);
        }
        return page;
    }

    private View createCurrentPage(ViewGroup container) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.live_item_room_current, container, false);
        ZZLiveVideoView video = page.findViewById(R.id.live_room_video);
        fragment.bindAudienceVideo(video);
        fragment.bindRoomViews((SimpleDraweeView) page.findViewById(R.id.live_room_cover),
                (ZZTextView) page.findViewById(R.id.live_room_fail_tip));
        fragment.bindReloadButton((ZZTextView) page.findViewById(R.id.live_room_fail_reload));
        LiveInfoViewPager infoPager = page.findViewById(R.id.live_info_pager);
        // The info view is created once for the kept current page. The fragment's activity must be
        // a BaseActivity or this cast throws.
        final View infoView = liveInfoView.createView((BaseActivity) fragment.getActivity());
        infoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            /** Page 0 is the room info, page 1 leaves the video clear. */
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pager, int position) {
                // Page 0 always returns the same infoView, hence the parent check below. Page 1 is
                // a fresh blank view each time.
                View view = position == 0 ? infoView : new View(pager.getContext());
                if (view.getParent() == null) {
                    pager.addView(view);
                }
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pager, int position, @NonNull Object object) {
                pager.removeView((View) object);
            }
        });
        // The info pager is bound only after its adapter is set.
        fragment.bindInfoPager(infoPager);
        return page;
    }
}
