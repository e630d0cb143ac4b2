/*
 * Shows images from a list of CarouselVo in a CenterViewPager. An inner adapter builds one
 * SimpleDraweeView per page, and a main-thread Handler moves to the next page every INTERVAL_MS
 * while the carousel runs. In cycle mode with two or more items, the adapter reports CYCLE_PAGES
 * pages and maps each pager index back to an item by modulo. Page events are translated the same
 * way before they reach the outside listener. Call setCycle before setCarouselDatas, because the
 * page count and start page are chosen from the flag at that moment.
 */
package com.ralsavex.yige.common.ui.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.yige.common.ui.carousel.vo.CarouselVo;
import com.ralsavex.yige.common.ui.viewpager.CenterViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one picture per CarouselVo, turned every few seconds once started. In cycle
 * mode it wraps around from the last page to the first.
 */
public class CarouselViewV2 extends FrameLayout {
    private static final long INTERVAL_MS = 3000L;
    /**
     * Pages offered in cycle mode; the real position is the index modulo the item count.
     */
    private static final int CYCLE_PAGES = 10000;

    private final CenterViewPager viewPager;
    private final List<CarouselVo> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cycle;
    private boolean running;
    private CarouselClickListener itemClickListener;
    private CenterViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Posts itself again after each turn, so the single postDelayed in startCarousel keeps it
     * going. The loop ends when stopCarousel clears running and removes the pending post.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With fewer than two items there is no page to turn to. Returning without posting
            // again ends the loop, so a later startCarousel is needed to resume it.
            if (!running || items.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // Wraps to page 0 at the end of the adapter. Without cycle this goes from the last
            // item to the first. In cycle mode it is reached only after about 5000 turns from the
            // middle start page.
            if (next >= viewPager.getAdapter().getCount()) {
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public CarouselViewV2(Context context) {
        this(context, null);
    }

    public CarouselViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CenterViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new CarouselAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pager indices are reported modulo the item count, so the listener sees item
                // positions. For example, index 5001 with 3 items becomes position 0.
                if (pageChangeListener != null && !items.isEmpty()) {
                    pageChangeListener.onPageScrolled(position % items.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null && !items.isEmpty()) {
                    pageChangeListener.onPageSelected(position % items.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The scroll state needs no mapping and is passed on even when there are no items.
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setCycle(boolean cycle) {
        // Only stored here. The adapter and the start page read it on the next setCarouselDatas.
        this.cycle = cycle;
    }

    public void setItemClickListener(CarouselClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPageChangeListener(CenterViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Replaces the pages and goes back to the first one.
     */
    public void setCarouselDatas(List<CarouselVo> datas) {
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        // getItemPosition returns POSITION_NONE, so this notify makes the pager drop and rebuild
        // every page from the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        // Starts near the middle of the cycle range, on a multiple of the item count, so the user
        // can swipe both ways and still lands on item 0. For example, with 3 items: 5000 - 5000 %
        // 3 = 5000 - 2 = 4998, and 4998 % 3 = 0.
        int start = cycle && items.size() > 1 ? (CYCLE_PAGES / 2) - (CYCLE_PAGES / 2) % items.size() : 0;
        viewPager.setCurrentItem(start, false);
        if (pageChangeListener != null && !items.isEmpty()) {
            // Reports position 0 directly, so the listener hears of the reset even when the pager
            // index does not change. When the index does change, the listener may hear position 0
            // twice.
            pageChangeListener.onPageSelected(0);
        }
    }

    public void startCarousel() {
        // Stopping first removes any pending turnPage, so repeated starts never leave two posts
        // turning pages at double speed.
        stopCarousel();
        running = true;
        handler.postDelayed(turnPage, INTERVAL_MS);
    }

    public void stopCarousel() {
        running = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending post so no page turn runs after the view leaves the window. The
        // carousel must be started again after it is attached.
        stopCarousel();
        super.onDetachedFromWindow();
    }

    private class CarouselAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (items.isEmpty()) {
                return 0;
            }
            // Without cycle, or with a single item, the real count is used, so one item never
            // loops.
            return cycle && items.size() > 1 ? CYCLE_PAGES : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int index) {
            // Maps the pager index to the item. The click listener gets both the raw index and
            // this position.
            final int position = index % items.size();
            final CarouselVo vo = items.get(position);
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            image.setImageURI(vo.getImageUrl());
            // The click captures this page's vo and index. Any data reset rebuilds all pages, so a
            // captured item never outlives the list it came from.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, index, position, vo);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
