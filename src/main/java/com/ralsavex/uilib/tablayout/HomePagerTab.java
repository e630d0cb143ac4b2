/*
 * A horizontally scrolling tab strip that follows a ViewPager. setViewPager registers a page
 * listener and builds one inflated tab item per adapter page. Scroll callbacks write
 * currentPosition and positionOffset, which onDraw uses to slide a rounded indicator bar between
 * tab centers, while scrollToTab keeps the active tab in view. Selection styling switches text
 * size, weight and color, or swaps between two icon URLs for icon tabs, and selectedTabView
 * records which tab to restyle on the next change. Without a pager, tab clicks update selection
 * and currentPosition directly, and only currentPosition is kept in saved state.
 */
package com.ralsavex.uilib.tablayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;

import java.util.Locale;

/**
 * Tab 专用的View
 * */
public class HomePagerTab extends HorizontalScrollView {

    public interface TabChangedListener {
        void onTabSelected(View tabView, int index);
    }

    public interface TabClickListener {
        void onTabClick(View tabView, int index);
    }

    public interface TabDataProvider {
        Spanned getTabTitle(int index);
        TabIconInfo getTabIcon(int index);
    }

    /**
     * Forwards pager callbacks into the strip. Scrolling updates the shared position and offset
     * and scrolls the strip, idle re-aligns on the current page, and selection moves the styling
     * from the previous tab to the new one.
     */
    class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            HomePagerTab.this.positionOffset = positionOffset;

            // Tabs may not exist yet if pages scroll before a rebuild. The pixel offset is the
            // fraction times the current tab's width: offset 0.5 on a 200 px tab scrolls 100 px
            // past its left edge.
            if (tabContainer.getChildCount() > 0 && tabContainer.getChildAt(position) != null) {
                scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
            }

            // Redraws so onDraw places the indicator with the new offset.
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, snaps the strip to the current page with no fractional
                // offset, dropping any partial scroll left from dragging.
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Unstyles the old tab before styling the new one, because setTabSelected reassigns
            // selectedTabView and notifies tabChangedListener.
            setTabUnSelect(selectedTabView);
            setTabSelected(tabContainer.getChildAt(position), position);
        }
    }


    /**
     * Tab last passed to setTabSelected; the next selection change restyles it as unselected.
     */
    private View selectedTabView;
    private final HomePagerTab.PageChangeHandler pageChangeHandler = new HomePagerTab.PageChangeHandler();
    private int tabCount;
    /**
     * Page index and fraction (0 up to 1) toward the next page, written by scroll callbacks and
     * clicks and read by onDraw.
     */
    private int currentPosition = 0;
    private float positionOffset = 0;
    /**
     * The size defaults from here through unselTextSize are in dp and become pixels in the
     * constructor. Most of them can then be overridden by XML attributes, but scrollOffset and
     * indicatorBottomMargin cannot.
     */
    private int scrollOffset = 52;
    private int tabPadding = 12;
    private int indicatorHeight = 3;
    private int indicatorWidth = 15;
    private int indicatorBottomMargin = 2;
    private int selTextSize = 20;
    private int unselTextSize = 14;
    private int selTextColor = 0xFF000000;
    private int unselTextColor = 0xFF888888;
    private RectF indicatorRect = new RectF();
    private Typeface typeface = null;
    private LinearLayout tabContainer;
    private ViewPager viewPager;
    /**
     * Last x passed to scrollTo; scrollToTab skips the call when the target has not changed.
     */
    private int lastScrollX = 0;
    /**
     * When true, selection switches the title between bold and normal typeface.
     */
    private boolean bold = true;
    /**
     * 是否忽略文字的颜色,用于布局需要自定义文字颜色的情况
     */
    private boolean ignoreTextColor = false;
    private Locale locale;

    private Paint indicatorPaint;
    /**
     * Shared by every tab item, with WRAP_CONTENT width by default; its width also sizes the image
     * in icon tabs.
     */
    private LinearLayout.LayoutParams tabItemLayoutParams;
    private HomePagerTab.TabClickListener tabClickListener;
    private HomePagerTab.TabChangedListener tabChangedListener;

    public HomePagerTab(Context context) {
        this(context, null);
    }

    public HomePagerTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Stretches the tab container to at least the view's width, so the gravity set in
        // notifyDataSetChanged(boolean) can center a short row of tabs.
        setFillViewport(true);
        // HorizontalScrollView skips onDraw by default, and clearing this flag lets the indicator
        // be drawn.
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        // Converts the dp defaults to pixels: scrollOffset 52 dp at density 2.0 becomes 104 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorWidth, dm);
        indicatorBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorBottomMargin, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        selTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, selTextSize, dm);
        unselTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unselTextSize, dm);

        // Attributes override the converted defaults. Text sizes are read as pixel dimensions and
        // later applied with COMPLEX_UNIT_PX.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomePagerTab);

        // Indicator color defaults to opaque red when the attribute is absent.
        final int indicatorColor = a.getColor(R.styleable.HomePagerTab_homeIndicatorColor, 0xFFFF0000);
        tabPadding = a.getDimensionPixelSize(R.styleable.HomePagerTab_homeTabPaddingLeftRight, tabPadding);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.HomePagerTab_homeIndicatorHeight, indicatorHeight);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.HomePagerTab_homeIndicatorWidth, indicatorWidth);

        selTextSize = a.getDimensionPixelSize(R.styleable.HomePagerTab_homeTabTextSelSize, selTextSize);
        unselTextSize = a.getDimensionPixelSize(R.styleable.HomePagerTab_homeTabTextUnSelSize, unselTextSize);
        selTextColor = a.getColor(R.styleable.HomePagerTab_homeIndicatorSelTextColor, selTextColor);
        unselTextColor = a.getColor(R.styleable.HomePagerTab_homeIndicatorUnSelTextColor, unselTextColor);
        ignoreTextColor = a.getBoolean(R.styleable.HomePagerTab_ignoreTextColor, false);

        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);

        tabItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * Takes effect only for tabs built later, since bindTabText reads tabPadding when a tab is
     * created.
     */
    public void setTabPadding(int padding) {
        this.tabPadding = padding;
    }



    /**
     * 自定义Tab宽度
     */
    public void setTabItemLayoutParams(LinearLayout.LayoutParams params) {
        // Used by the next rebuild both as each tab's layout params and as the icon width in icon
        // tabs.
        this.tabItemLayoutParams = params;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;

        // Tabs are built from the adapter's count, so the pager must have its adapter before this
        // call.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.addOnPageChangeListener(pageChangeHandler);

        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the adapter. Titles come from getPageTitle, with an empty string for
     * null, and an adapter that also implements TabDataProvider can supply a styled title and icon
     * URLs per page.
     */
    public void notifyDataSetChanged(boolean gravityCenter) {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();

        if (gravityCenter) {
            tabContainer.setGravity(Gravity.CENTER);
        } else {
            tabContainer.setGravity(Gravity.LEFT);
        }
        for (int i = 0; i < tabCount; i++) {
            String title = null;
            if (viewPager.getAdapter().getPageTitle(i) != null) {
                title = viewPager.getAdapter().getPageTitle(i).toString();
            } else {
                title = "";
            }

            // A non-null Spanned title takes precedence over the plain title in bindTabText.
            Spanned spanTitle = null;
            if (viewPager.getAdapter() instanceof HomePagerTab.TabDataProvider) {
                spanTitle = ((HomePagerTab.TabDataProvider) viewPager.getAdapter()).getTabTitle(i);
            }

            TabIconInfo tabIcon = null;
            if (viewPager.getAdapter() instanceof  HomePagerTab.TabDataProvider) {
                tabIcon = ((HomePagerTab.TabDataProvider)viewPager.getAdapter()).getTabIcon(i);
            }

            createTabView(i, title, spanTitle, tabIcon);
        }

        // Child positions are known only after layout, so scrolling to the current tab waits for
        // the next global layout pass. The listener removes itself so that it runs once per
        // rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                currentPosition = getCurrentItem();
                scrollToTab(currentPosition, 0);
            }
        });
    }

    public void notifyDataSetChanged() {
        notifyDataSetChanged(false);
    }

    private View createTabView(final int position, String titleString, Spanned spanTitle, TabIconInfo tabIconInfo) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, tabContainer, false);
        // Icon mode needs both icon URLs and a tab count of one to five. Otherwise the tab shows
        // text and its icon info is dropped, so with six pages every tab is text-only even if
        // icons exist.
        if (null != tabIconInfo && tabIconInfo.hasIcons() && tabCount <= 5 && tabCount > 0) {
            // 图标Tab的宽度取Tab项的宽度
            ZZSimpleDraweeView sdvTabImg = view.findViewById(R.id.sdv_tab_img);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) sdvTabImg.getLayoutParams();
            layoutParams.width = tabItemLayoutParams.width;
            sdvTabImg.setLayoutParams(layoutParams);
        } else {
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            bindTabText(titleView, titleString, spanTitle);
            tabIconInfo = null;
        }
        // The icon info is stored only for icon tabs; text tabs store null. Selection styling decides
        // between icon and text from this tag alone.
        view.setTag(R.string.tag_home_tab_vo, tabIconInfo);
        // Clicks report to tabClickListener first. With a pager attached, styling then follows
        // through onPageSelected; otherwise it is applied here and currentPosition is updated.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(v,position);
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                } else {
                    setTabUnSelect(selectedTabView);
                    setTabSelected(tabContainer.getChildAt(position), position);
                    currentPosition = position;
                }
            }
        });
        // Initial styling uses getCurrentItem, so the pager's page, or a restored position, shows
        // as selected as soon as the tabs are rebuilt.
        if (position == getCurrentItem()) {
            setTabSelected(view, position);
        } else {
            setTabUnSelect(view);
        }
        // Inserted at its page index so that child index equals page index, which scrollToTab,
        // onDraw and the selection code rely on.
        tabContainer.addView(view, position, tabItemLayoutParams);

        return view;
    }

    /**
     * Falls back to currentPosition when no pager is attached, as set by clicks or restored state.
     */
    public int getCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        } else return currentPosition;
    }

    /**
     * Sets the text and base look only. Size, weight and color are applied afterwards by
     * setTabSelected and setTabUnSelect.
     */
    protected void bindTabText(TextView titleView, String titleString, Spanned spanTitle) {
        titleView.setText(spanTitle != null ? spanTitle : titleString);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setFocusable(true);
        // The font family name is read from a string resource.
        titleView.setTypeface(Typeface.create(getResources().getString(R.string.home_font_family), Typeface.NORMAL));
        titleView.setPadding(tabPadding, 0, tabPadding, 0);
    }



    /**
     * 滚动到指定Tab
     */
    final void scrollToTab(int position, int positionOffsetPixels) {
        if (tabCount == 0) {
            return;
        }

        final View cur = tabContainer.getChildAt(position);
        int offsetPixels = positionOffsetPixels + (cur != null ? cur.getLeft() : 0);
        // The first tab at rest gets no offset, so returning to it targets x 0.
        if (position > 0 || positionOffsetPixels > 0) {
            offsetPixels -= scrollOffset;
        }
        if (offsetPixels != lastScrollX) {
            lastScrollX = offsetPixels;
            scrollTo(offsetPixels, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        // draw indicator line
        final int height = getHeight();

        // Indicator position comes from currentPosition, which the page listener or a click
        // updates, not from selectedTabView.
        final View currentTab = tabContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates between current and next tab with
        // offset
        float widthFinal = (lineRight - lineLeft);
        // Shrinks the line to indicatorWidth, centered in the tab: a tab from 100 to 300 with
        // indicatorWidth 30 gives a line from 185 to 215.
        widthFinal = widthFinal - indicatorWidth;
        lineLeft = lineLeft + (widthFinal / 2);
        lineRight = lineRight - (widthFinal / 2);

        // While dragging toward the next page, blends linearly toward that tab's centered line,
        // which the last tab skips because it has no next tab. At offset 0.25 each edge is 0.75 of
        // the current value plus 0.25 of the next.
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            final View nextTab = tabContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            float nextWidthFinal = (nextTabRight - nextTabLeft);
            nextWidthFinal = nextWidthFinal - indicatorWidth;
            final float nextTabLeftFinal = nextTabLeft + (nextWidthFinal / 2);
            final float nextTabRightFinal = nextTabRight - (nextWidthFinal / 2);

            lineLeft = (positionOffset * nextTabLeftFinal + (1.0f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRightFinal + (1.0f - positionOffset) * lineRight);

        }
        indicatorRect.left = lineLeft;
        // The bar sits above the bottom padding and margin, and a corner radius of half its height
        // rounds its ends.
        indicatorRect.top = height - indicatorHeight - getPaddingBottom() - indicatorBottomMargin;
        indicatorRect.right = lineRight;
        indicatorRect.bottom = height - getPaddingBottom() - indicatorBottomMargin;
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
    }

    /**
     * The tag set in createTabView decides the mode. Icon tabs load the selected icon URL and hide
     * the title; text tabs get the selected size, get the selected color unless ignoreTextColor is
     * set, and turn bold when bold is on.
     */
    protected void setTabSelected(View view, int position) {
        selectedTabView = view;
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        ZZSimpleDraweeView tabIcon = (ZZSimpleDraweeView) view.findViewById(R.id.sdv_tab_img);
        Object tag = view.getTag(R.string.tag_home_tab_vo);
        boolean isIconSetup = tag instanceof TabIconInfo;
        if (isIconSetup) {
            ImageUtils.setImageUrl(tabIcon, ((TabIconInfo) tag).getSelectedIcon());
            tabIcon.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selTextSize);
            if (bold) {
                titleView.setTypeface(typeface, Typeface.BOLD);
            }
            if (!ignoreTextColor) titleView.setTextColor(selTextColor);
            tabIcon.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
        // Fires on every selection, including the initial styling during a rebuild.
        if (tabChangedListener != null) {
            tabChangedListener.onTabSelected(view, position);
        }

    }

    /**
     * Mirrors setTabSelected with the unselected icon or text style and also hides the sign image.
     * It neither notifies a listener nor changes selectedTabView.
     */
    private void setTabUnSelect(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        ZZSimpleDraweeView tabIcon = (ZZSimpleDraweeView) view.findViewById(R.id.sdv_tab_img);
        ZZSimpleDraweeView tabSign = (ZZSimpleDraweeView) view.findViewById(R.id.img_tab_layout_item_sign);
        tabSign.setVisibility(View.GONE);
        Object tag = view.getTag(R.string.tag_home_tab_vo);
        boolean isIconSetup = tag instanceof TabIconInfo;
        if (isIconSetup) {
            ImageUtils.setImageUrl(tabIcon, ((TabIconInfo) tag).getUnselectedIcon());
            tabIcon.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselTextSize);
            if (bold) {
                titleView.setTypeface(typeface, Typeface.NORMAL);
            }
            if (!ignoreTextColor) titleView.setTextColor(unselTextColor);
            tabIcon.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public int getTabCount() {
        return tabCount;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Casts without checking, so the state must be the one produced by onSaveInstanceState
        // below.
        HomePagerTab.SavedState savedState = (HomePagerTab.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        // Only the position is restored, and the layout request lets the strip reflect it.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        HomePagerTab.SavedState savedState = new HomePagerTab.SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * Parcels the superclass state followed by currentPosition. The Parcel constructor must read
     * the fields in the same order that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        /**
         * Parcelable requires this so the framework can rebuild the state from a parcel.
         */
        public static final Creator<HomePagerTab.SavedState> CREATOR = new Creator<HomePagerTab.SavedState>() {
            @Override
            public HomePagerTab.SavedState createFromParcel(Parcel in) {
                return new HomePagerTab.SavedState(in);
            }

            @Override
            public HomePagerTab.SavedState[] newArray(int size) {
                return new HomePagerTab.SavedState[size];
            }
        };
    }

    /**
     * Affects only later selection changes; tabs already styled keep their weight.
     */
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setHomePageTabClickListener(HomePagerTab.TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setHomePageTabChangedListener(HomePagerTab.TabChangedListener listener) {
        this.tabChangedListener = listener;
    }

}
