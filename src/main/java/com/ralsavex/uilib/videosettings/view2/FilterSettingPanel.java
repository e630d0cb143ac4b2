/*
 * Builds a horizontal strip of filter choices, each a thumbnail with a name and a selection
 * overlay, and turns a choice into video-setting updates for the listener inherited from
 * BaseSettingPanel. initData fills three parallel arrays indexed by filter position: display
 * names, thumbnail drawables and per-filter strength levels. populateItems inflates one child per
 * name in that order, so child index, thumbnail tag and array index all refer to the same filter.
 * Selecting an item restores that filter's stored strength on the seek bar and sends its filter
 * bitmap. Moving the seek bar stores the new strength for the selected filter and sends it as a
 * mix level.
 */
package com.ralsavex.uilib.videosettings.view2;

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

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.common.ZZStateView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.videosettings.VideoSettingParams;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 滤镜设置
 */

public class FilterSettingPanel extends BaseSettingPanel {
    /**
     * Name text views of the current items, in child order; rebuilt by populateItems and recolored
     * by setItemTextUI.
     */
    private List<TextView> filterNameViews;
    /**
     * Strength per filter, with the same index as filterNames; kept so that switching back to a
     * filter restores its last seek-bar value.
     */
    private int[] mLevels;
    /**
     * When false, the panel never makes the seek bar visible itself, though the default branch of
     * setFilter still hides it.
     */
    private boolean seekBarVisible=true;

    public FilterSettingPanel(@NonNull Context context) {
        this(context, null);
    }

    public FilterSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Strength values therefore range from 0 to 10, and defaultLevel 5 sits at the midpoint.
        seekBar.setMax(10);
    }

    private String[] filterNames;
    private int[] filterTemplates;
    private final int defaultLevel=5;

    @Override
    protected void initData() {
        // Names and templates must stay the same length and order, because populateItems indexes
        // both with one position and setFilter maps that same position to a filter bitmap.
        filterNames = new String[]{getResources().getString(R.string.beauty_setting_pannel_filter_none), getResources().getString(R.string.beauty_setting_pannel_filter_white)
                , getResources().getString(R.string.beauty_setting_pannel_filter_romantic)
                , getResources().getString(R.string.beauty_setting_pannel_filter_fresh)
                , getResources().getString(R.string.beauty_setting_pannel_filter_beautiful), getResources().getString(R.string.beauty_setting_pannel_filter_pink)
                , getResources().getString(R.string.beauty_setting_pannel_filter_reminiscence)
                , getResources().getString(R.string.beauty_setting_pannel_filter_blues), getResources().getString(R.string.beauty_setting_pannel_filter_cool)
                , getResources().getString(R.string.beauty_setting_pannel_filter_Japanese)};
        filterTemplates = new int[]{R.drawable.filter_orginal_template, R.drawable.filter_white_template
                , R.drawable.filter_langman_template
                , R.drawable.filter_qingxin_template, R.drawable.filter_weimei_template
                , R.drawable.filter_fennen_template, R.drawable.filter_huaijiu_template
                , R.drawable.filter_landiao_template, R.drawable.filter_qingliang_template
                , R.drawable.filter_rixi_template};

        // Index 0 is skipped and stays 0, so the first entry starts at strength 0 while the other
        // nine start at defaultLevel.
        mLevels = new int[filterNames.length];
        for(int i = 1; i<mLevels.length; ++i){
            mLevels[i] = defaultLevel;
        }
    }

    @Override
    void populateItems() {
        // Clearing both the children and the view list keeps them in step when the items are
        // rebuilt.
        contentLayout.removeAllViews();
        if (filterNameViews == null) {
            filterNameViews = new ArrayList<>();
        } else {
            filterNameViews.clear();
        }
        // Each item is 57dp wide with an 11dp left margin; only the last also gets an 11dp right
        // margin, so both ends of the strip get equal padding and neighbours are separated by a
        // single gap.
        int itemWidth = AppUtils.getDisplayHelper().dp2px(57.0F);
        int itemSpacing = AppUtils.getDisplayHelper().dp2px(11.0F);
        int count = filterNames.length;
        for (int position = 0; position < count; position++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_item_v2, contentLayout, false);
            contentLayout.addView(v);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(itemSpacing, 0, position == (count - 1) ? itemSpacing : 0, 0);
            v.setLayoutParams(params);

            ZZStateView stateView = v.findViewById(R.id.foreground);
            // The overlay only shows its complete-state drawable, never progress text, and it
            // stays hidden until selectItem shows it for the chosen item.
            stateView.setComplete(true);// 此处无可能的进度
            stateView.setVisibility(View.INVISIBLE);// 需求默认静止时不展现

            ZZTextView filterNameView = v.findViewById(R.id.filter_name);
            filterNameViews.add(filterNameView);
            filterNameView.setText(filterNames[position]);

            ZZSimpleDraweeView filterThumbnailImage = v.findViewById(R.id.filter_template);
            filterThumbnailImage.setImageDrawableId(filterTemplates[position]);
            // The click handler reads this position tag back to know which filter was tapped.
            filterThumbnailImage.setTag(position);
            filterThumbnailImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof Integer) {
                        int index = (int) tag;
                        // The selection is applied first, and only then is the listener told that
                        // an item was picked, with the constant 1.
                        selectItem(index);
                        if (paramsChangeListener != null) {
                            paramsChangeListener.onPanelItemSelected(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * 面板样式：名称颜色（颜色值）、选项文字颜色（资源）、进度条进度与滑块图。
     */
    public void setFilterStyle(int panelNameColor, @ColorRes int itemTextColor, int progressDrawable, int thumbDrawable) {
        setPanelStyle(panelNameColor, progressDrawable, thumbDrawable);
        setItemTextUI(itemTextColor);
    }

    @Override
    public void setItemTextUI(@ColorRes int color) {
        // Only views built by the last populateItems are recolored; the color resource is resolved
        // once per view.
        for (TextView text : filterNameViews) {
            text.setTextColor(AppUtils.getApplicationProvider().getColor(color));
        }
    }

    @Override
    void selectItem(int index) {
        // Stored before the loop so that onProgressChanged writes seek-bar changes into this
        // filter's level.
        this.selectedIndex = index;
        int count = contentLayout.getChildCount();
        for (int viewIndex = 0; viewIndex < count; viewIndex++) {
            View parent = contentLayout.getChildAt(viewIndex);
            if (parent == null) {
                continue;
            }
            View foreground = parent.findViewById(R.id.foreground);
            // A child without the overlay id ends the whole loop, leaving the later items as they
            // were.
            if (foreground == null) {
                // 检测滤镜布局是否错误
                return;
            }
            if (viewIndex == index) {
                // Runs only for the matching child, so an index outside the child range updates
                // selectedIndex but applies no filter.
                setPickerEffect(index);
                foreground.setVisibility(View.VISIBLE);
                foreground.setSelected(true);
            } else {
                foreground.setVisibility(View.INVISIBLE);
                foreground.setSelected(false);
            }
        }
    }

    private void setPickerEffect(int index) {
        if(seekBarVisible) {
            seekBar.setVisibility(View.VISIBLE);
            // Restores the saved strength; for example, the first entry shows 0 and an untouched
            // other filter shows 5.
            seekBar.setProgress(mLevels[index]);
        }
        setFilter(index);
    }

    /**
     * 是否显示滤镜强度线
     */
    public void setSeekBarVisibility(boolean visible){
        seekBarVisible=visible;
    }

    private void setFilter(int index) {
        if(seekBarVisible) {
            seekBar.setVisibility(View.VISIBLE);
        }

        Bitmap bitmap = null;
        // Index 0 and any unknown index fall to the default branch: no bitmap is decoded and the
        // seek bar is hidden, so the listener receives a null filter bitmap.
        switch (index) {
            case 1: // 美白
                bitmap = decodeResource(getResources(), R.drawable.filter_white);
                break;
            case 2: // 浪漫
                bitmap = decodeResource(getResources(), R.drawable.filter_langman);
                break;
            case 3: // 清新
                bitmap = decodeResource(getResources(), R.drawable.filter_qingxin);
                break;
            case 4: // 唯美
                bitmap = decodeResource(getResources(), R.drawable.filter_weimei);
                break;
            case 5: // 粉嫩
                bitmap = decodeResource(getResources(), R.drawable.filter_fennen);
                break;
            case 6: // 怀旧
                bitmap = decodeResource(getResources(), R.drawable.filter_huaijiu);
                break;
            case 7: // 蓝调
                bitmap = decodeResource(getResources(), R.drawable.filter_landiao);
                break;
            case 8: // 清凉
                bitmap = decodeResource(getResources(), R.drawable.filter_qingliang);
                break;
            case 9: // 日系
                bitmap = decodeResource(getResources(), R.drawable.filter_rixi);
                break;
            default:
                seekBar.setVisibility(View.GONE);
                break;
        }
        if (paramsChangeListener != null) {
            VideoSettingParams params = new VideoSettingParams();
            params.mFilterBmp = bitmap;
            // Only mFilterBmp is set here; code 5 is used for bitmap changes, while
            // onProgressChanged uses code 6 for strength.
            paramsChangeListener.onParamsChanged(params, 5);
        }
    }

    /**
     * 根据分辨率解析滤镜图片
     */
    private Bitmap decodeResource(Resources res, int resId) {
        TypedValue value = new TypedValue();
        // Opening the raw resource fills value with the density of the folder the resource comes
        // from.
        res.openRawResource(resId, value);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Targeting that same density keeps the bitmap at the pixel size stored in the file
        // instead of scaling it to the screen.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    @Override
    void onProgressChanged(int currentValue) {
        // Indexed by the last selected position; the value lies in 0..10 because of the seek bar's
        // maximum.
        mLevels[selectedIndex] = currentValue;
        if (paramsChangeListener != null) {
            VideoSettingParams params = new VideoSettingParams();
            params.mFilterMixLevel = currentValue;
            // Sent with code 6 and only mFilterMixLevel set.
            paramsChangeListener.onParamsChanged(params, 6);
        }
    }

    @Override
    String getPanelName() {
        return "滤镜";
    }

}
