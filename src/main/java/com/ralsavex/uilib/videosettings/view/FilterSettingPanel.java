/*
 * Shows a horizontal row of ten filter presets, each an inflated item with a name and a preview
 * image, and reports the chosen filter and its strength to the registered listener. A tap on a
 * preview calls selectItem with the index stored in the view's tag. selectItem highlights that
 * item, puts the strength remembered for it back on the seek bar, decodes the matching filter
 * bitmap and sends it as parameter domain 5. Moving the seek bar stores the new strength for the
 * selected index in mLevels and sends it as domain 6. Index 0 is the unfiltered original: it sends
 * a null bitmap and hides the bar.
 */
package com.ralsavex.uilib.videosettings.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZStateView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.videosettings.VideoSettingParams;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterSettingPanel extends BaseSettingPanel {

    /**
     * Display names in item order; index i here, in filterTemplates and in the switch of setFilter
     * must all refer to the same filter.
     */
    private String[] filterNames;//上方滤镜文字图标
    private int[] filterTemplates;//上方滤镜实体图

    /**
     * Remembered strength per filter index, so reselecting a filter puts the bar back where it
     * was; same length as filterNames.
     */
    private int[] mLevels;// 选中配置的级别

    private final int defaultFilter = 5;
    /**
     * When false, selecting a filter never shows the seek bar, though choosing the original still
     * hides it in setFilter.
     */
    private boolean seekBarVisible = true;
    private List<TextView> filterNameViews;

    public FilterSettingPanel(@NonNull Context context) {
        this(context, null);
    }

    public FilterSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the inherited constructor has set up seekBar, limiting filter strength to
        // 0..10; the default of 5 in mLevels sits in the middle of that range.
        seekBar.setMax(10);
    }

    @Override
    protected void initData() {
        filterNames = new String[]{getResources().getString(UiResources.string.beauty_setting_pannel_filter_none), getResources().getString(UiResources.string.beauty_setting_pannel_filter_white), getResources().getString(UiResources.string.beauty_setting_pannel_filter_romantic), getResources().getString(UiResources.string.beauty_setting_pannel_filter_fresh),
                getResources().getString(UiResources.string.beauty_setting_pannel_filter_beautiful), getResources().getString(UiResources.string.beauty_setting_pannel_filter_pink), getResources().getString(UiResources.string.beauty_setting_pannel_filter_reminiscence), getResources().getString(UiResources.string.beauty_setting_pannel_filter_blues),
                getResources().getString(UiResources.string.beauty_setting_pannel_filter_cool), getResources().getString(UiResources.string.beauty_setting_pannel_filter_Japanese)};
        filterTemplates = new int[]{UiResources.drawable.filter_orginal_template, UiResources.drawable.filter_white_template, UiResources.drawable.filter_langman_template, UiResources.drawable.filter_qingxin_template,
                UiResources.drawable.filter_weimei_template, UiResources.drawable.filter_fennen_template, UiResources.drawable.filter_huaijiu_template, UiResources.drawable.filter_landiao_template,
                UiResources.drawable.filter_qingliang_template, UiResources.drawable.filter_rixi_template};

        //initialize levels
        mLevels = new int[filterNames.length];
        // Starts at 1 so the original at index 0 keeps strength 0 while every real filter starts
        // at 5.
        for (int i = 1; i < mLevels.length; i++) {
            mLevels[i] = 5;
        }
    }

    @Override
    void populateItems() {
        // Clearing both the layout and the name list lets this run again without duplicating items
        // or keeping stale text views.
        contentLayout.removeAllViews();
        if (filterNameViews == null) {
            filterNameViews = new ArrayList<>();
        } else {
            filterNameViews.clear();
        }
        int mFilterItemWidth = AppUtils.getDisplayHelper().dp2px(49);
        int mItemDividerWidth = AppUtils.getDisplayHelper().dp2px(16);
        int count = filterNames.length;
        for (int i = 0; i < count; i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(UiResources.layout.layout_filter_item, contentLayout, false);
            contentLayout.addView(itemView);
            // 给view设置布局参数
            LinearLayout.LayoutParams filterItemLayoutParam = new LinearLayout.LayoutParams(mFilterItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置边距
            int right;
            // Every item has a left margin, so only the last needs a right one: with 16 dp, gaps
            // between items are 16 dp and the row also ends with 16 dp of space.
            if (i == count - 1) {
                right = mItemDividerWidth;
            } else {
                right = 0;
            }
            filterItemLayoutParam.setMargins(mItemDividerWidth, mItemDividerWidth, right, mItemDividerWidth);
            itemView.setLayoutParams(filterItemLayoutParam);

            // 设置滤镜与效果
            ZZStateView mImgSelectedBg = (ZZStateView) itemView.findViewById(UiResources.id.foreground);
            mImgSelectedBg.setComplete(true);
            // The selection highlight starts hidden; selectItem shows it only for the chosen item.
            mImgSelectedBg.setVisibility(View.GONE);

            ZZTextView mTvFilterName = (ZZTextView) itemView.findViewById(UiResources.id.filter_name);
            filterNameViews.add(mTvFilterName);
            mTvFilterName.setText(filterNames[i]);

            ZZSimpleDraweeView mSdvFilterTemplate = (ZZSimpleDraweeView) itemView.findViewById(UiResources.id.filter_template);
            mSdvFilterTemplate.setImageDrawableId(filterTemplates[i]);
            // The click handler reads the position back from this tag rather than capturing i, and
            // ignores clicks whose tag is not an Integer.
            mSdvFilterTemplate.setTag(i);
            mSdvFilterTemplate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof Integer) {
                        int index = (int) tag;
                        selectItem(index);
                        if (paramsChangeListener != null) {
                            // Reported only after selectItem has already applied the filter, with
                            // the constant 1 as the tag.
                            paramsChangeListener.onPanelItemSelected(1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setItemTextUI(@ColorRes int textColor) {
        // Resolves the color resource to a color value and applies it to every name view built by
        // populateItems, skipping null entries.
        for (TextView textView : filterNameViews) {
            if (textView == null) {
                continue;
            }
            textView.setTextColor(AppUtils.getApplicationProvider().getColor(textColor));
        }
    }

    @Override
    void selectItem(int index) {
        // Stored first so that later seek-bar changes write their level into this item's slot of
        // mLevels.
        selectedIndex = index;
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView == null) {
                continue;
            }
            View foreground = childView.findViewById(UiResources.id.foreground);
            // A child without a foreground view stops the whole loop, so children after it keep
            // their previous state.
            if (foreground == null) {
                return;
            }
            // Only the matching child triggers setPickerEffect, so an index with no child
            // highlights nothing and applies no filter. Example: index 3 shows child 3's
            // highlight, hides the others and applies filter 3.
            if (i == index) {
                setPickerEffect(index);
                foreground.setVisibility(View.VISIBLE);
                foreground.setSelected(true);
            } else {
                foreground.setVisibility(View.GONE);
                foreground.setSelected(false);
            }
        }
    }

    /**
     * Restores the strength saved for this position onto the bar, but only when the bar may be
     * shown, and then applies the filter. Example: on a fresh panel, selecting index 2 sets
     * progress 5.
     */
    private void setPickerEffect(int position) {
        if (seekBarVisible) {
            seekBar.setVisibility(VISIBLE);

            seekBar.setProgress(mLevels[position]);
        }
        setFilter(position);
    }

    public void setSeekBarVisibility(boolean visibility) {
        seekBarVisible = visibility;
    }

    /**
     * Maps the position to its filter bitmap and sends it as domain 5. Positions 1 to 9 decode a
     * bitmap; 0 and any other value fall to the default branch, which hides the bar and sends a
     * null bitmap.
     */
    private void setFilter(int position) {
        // The bar is shown up front so each real filter gets it; the default branch below then
        // hides it again for the original.
        if (seekBarVisible) {
            seekBar.setVisibility(VISIBLE);
        }

        Bitmap bitmap = null;

        switch (position) {
            case 1:// 美白
                bitmap = decodeResource(getResources(), UiResources.drawable.filter_white);
                break;
            case 2:// 浪漫
                bitmap = decodeResource(getResources(), UiResources.drawable.filter_langman);
                break;
            case 3:// 清新
                bitmap = decodeResource(getResources(), UiResources.drawable.filter_qingxin);
                break;
            case 4:// 唯美
                bitmap = decodeResource(getResources(), UiResources.drawable.filter_weimei);
                break;
            case 5:// 粉嫩
                bitmap = decodeResource(getResources(), UiResources.drawable.filter_fennen);
                break;
            case 6:// 怀旧
                bitmap = decodeResource(getResources(), UiResources.drawable.filter_huaijiu);
                break;
            case 7:// 蓝调
                bitmap = decodeResource(getResources(), UiResources.drawable.filter_landiao);
                break;
            case 8:// 清凉
                bitmap = decodeResource(getResources(), UiResources.drawable.filter_qingliang);
                break;
            case 9:// 日系
                bitmap = decodeResource(getResources(), UiResources.drawable.filter_rixi);
                break;
            default://原画  ---全部相当于关闭滤镜
                seekBar.setVisibility(GONE);
                break;
        }

        // The new VideoSettingParams carries only the bitmap field set here, which is null for the
        // original.
        if (paramsChangeListener != null) {
            VideoSettingParams params = new VideoSettingParams();
            params.mFilterBmp = bitmap;
            paramsChangeListener.onParamsChanged(params, 5);
        }
    }

    /**
     * openRawResource fills value with the density of the resource variant that is chosen. Setting
     * inTargetDensity to that same density makes BitmapFactory decode without scaling to the
     * screen density, so the filter bitmap keeps its stored pixel size.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    /**
     * 拖动条进度变化，记录并通知当前滤镜程度
     *
     * @param progress 滤镜程度
     */
    @Override
    void onProgressChanged(int progress) {
        // Writes to the slot of the currently selected index, including index 0, then sends only
        // the mix level as domain 6; the bitmap is not sent again.
        mLevels[selectedIndex] = progress;
        if (paramsChangeListener != null) {
            VideoSettingParams params = new VideoSettingParams();
            params.mFilterMixLevel = progress;
            paramsChangeListener.onParamsChanged(params, 6);
        }
    }
}
