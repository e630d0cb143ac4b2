/*
 * Beauty panel with eleven items: the first three are mutually exclusive smoothing styles, and the
 * rest are single adjustments such as whitening, big eye or face shaping. Each item keeps its own
 * level, from 0 to 9, in mLevels, and selecting an item puts that level on the seek bar. Seek-bar
 * changes are routed by the selected item's display name to the matching VideoSettingParams field
 * and domain code. Style items also report their style and level when selected. Item clicks are
 * reported with tag 2.
 */
package com.ralsavex.uilib.videosettings.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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

public class BeautySettingPanel extends BaseSettingPanel {
    /**
     * Same order as beautyTemplates and mLevels; onProgressChanged identifies items by comparing
     * these strings, not by index.
     */
    private String[] beautyNames;//上方滤镜文字图标
    private int[] beautyTemplates;//上方滤镜实体图;
    private int[] mLevels;// 选中配置的级别
    /**
     * Kept apart from the inherited selectedIndex, which stays 0 and is only used for the first
     * selection.
     */
    private int selectedBeautyIndex;//当前选中的滤镜

    private List<TextView> beautyNameViews;

    public BeautySettingPanel(@NonNull Context context) {
        this(context, null);
    }

    public BeautySettingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautySettingPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The base constructor has already selected item 0 and set the bar to its level 0; only
        // now is the range limited to 0..9.
        seekBar.setMax(9);
    }

    @Override
    public void initData() {
        // Runs from the base constructor before initView, so these defaults are in place before
        // any item is built.
        itemTextColor = UiResources.ColorRes2.bg_sv_white_text_color;
        itemBackground = UiResources.drawable.bg_beauty_item;

        beautyNames = new String[]{AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_style_smooth)
                , AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_style_natural), AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_style_hazy),
                AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_whitening), AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_ruddy)
                , AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_big_eye), AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_thin_face),
                AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_v_face), AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_chin),
                AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_short_face), AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_small_nose)};

        beautyTemplates = new int[]{UiResources.drawable.devil_beauty_style_smooth, UiResources.drawable.devil_beauty_style_natural, UiResources.drawable.devil_beauty_style_hazy, UiResources.drawable.devil_beauty_style_whitening,
                UiResources.drawable.devil_beauty_style_ruddy, UiResources.drawable.devil_beauty_style_big_eye, UiResources.drawable.devil_beauty_style_thin_face, UiResources.drawable.devil_beauty_style_v_face,
                UiResources.drawable.devil_beauty_style_chin, UiResources.drawable.devil_beauty_style_short_face, UiResources.drawable.devil_beauty_style_small_nose};

        // All levels start at 0, so the first selection of any item reports level 0.
        int count = beautyNames.length;
        mLevels = new int[count];
        for (int i = 0; i < count; i++) {
            mLevels[i] = 0;
        }
    }

    @Override
    public void populateItems() {
        contentLayout.removeAllViews();
        if (beautyNameViews == null) {
            beautyNameViews = new ArrayList<>();
        } else {
            beautyNameViews.clear();
        }
        // beautyTemplates is indexed with the same i, so it must be at least as long as this
        // count.
        int count = AppUtils.getStringProvider().getLength(beautyNames);
        int mFilterItemWidth = AppUtils.getDisplayHelper().dp2px(57);
        int mItemDividerWidth = AppUtils.getDisplayHelper().dp2px(11);
        for (int i = 0; i < count; i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(UiResources.layout.layout_filter_item_v2, contentLayout, false);
            contentLayout.addView(itemView);
            // 给view设置布局参数
            LinearLayout.LayoutParams filterItemLayoutParam = new LinearLayout.LayoutParams(mFilterItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置边距
            int right;
            // A left margin on every item plus a right margin on the last gives 11 dp gaps and 11
            // dp at both ends, with no vertical margin.
            if (i == count - 1) {
                right = mItemDividerWidth;
            } else {
                right = 0;
            }
            filterItemLayoutParam.setMargins(mItemDividerWidth, 0, right, 0);
            itemView.setLayoutParams(filterItemLayoutParam);

            // 设置滤镜与效果
            ZZStateView itemSelectedBg = itemView.findViewById(UiResources.id.foreground);
            itemSelectedBg.setComplete(true);
            // INVISIBLE rather than GONE keeps the highlight's space in the layout, so items do
            // not shift when the selection changes.
            itemSelectedBg.setVisibility(INVISIBLE);

            ZZTextView itemNameView = itemView.findViewById(UiResources.id.filter_name);
            beautyNameViews.add(itemNameView);
            itemNameView.setText(beautyNames[i]);

            ZZSimpleDraweeView itemTemplateView = itemView.findViewById(UiResources.id.filter_template);
            itemTemplateView.setImageDrawableId(beautyTemplates[i]);
            // The click handler recovers the index from this tag and ignores non-Integer tags.
            itemTemplateView.setTag(i);
            itemTemplateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof Integer) {
                        int index = (int) tag;
                        selectItem(index);
                        if (paramsChangeListener != null) {
                            paramsChangeListener.onPanelItemSelected(2);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void selectItem(int index) {
        // Set first so that progress changes caused by setPickerEffect below already write to the
        // new item's slot.
        selectedBeautyIndex = index;
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = contentLayout.getChildAt(i);
            if (childView == null) {
                continue;
            }
            View foreground = childView.findViewById(UiResources.id.foreground);
            // Stops the loop at the first child without a foreground, leaving later children
            // unchanged.
            if (foreground == null) {
                return;
            }
            // Example: index 4 (ruddy) shows child 4's highlight, hides the rest and loads
            // mLevels[4] onto the bar.
            if (i == index) {
                setPickerEffect(index);
                foreground.setVisibility(View.VISIBLE);
                foreground.setSelected(true);
            } else {
                foreground.setVisibility(INVISIBLE);
                foreground.setSelected(false);
            }
        }
    }

    /**
     * setProgress reaches onProgressChanged through the base listener only when the value differs.
     * notifyBeautyParams is called as well, so a style item always reports its style on selection.
     */
    private void setPickerEffect(int position) {
        seekBar.setVisibility(VISIBLE);
        int level = mLevels[position];
        //控制滚动条的位置到当前级别
        seekBar.setProgress(level);
        notifyBeautyParams(position, level);
    }

    private void notifyBeautyParams(int mBeautyStyle, int mBeautyLevel) {

        // Positions 3 and up are single adjustments, whose values go out only through
        // onProgressChanged. Example: position 1 with level 4 sends style 1, level 4, domain 1.
        if ((mBeautyStyle >= 3)) {
            // 只有前三项是美颜风格
            return;
        } else if (paramsChangeListener != null) {
            VideoSettingParams params = new VideoSettingParams();
            params.mBeautyStyle = mBeautyStyle;
            params.mBeautyLevel = mBeautyLevel;
            paramsChangeListener.onParamsChanged(params, 1);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Stores the level before notifying, so reselecting this item later restores it.
        mLevels[selectedBeautyIndex] = progress;
        String name = beautyNames[selectedBeautyIndex];
        // Each branch looks up the string resource again and compares it with the stored name; if
        // two names resolved to the same text, the earlier branch would win. Example: with big eye
        // selected, progress 6 sends mBigEyeLevel 6 with domain 4.
        if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_style_smooth))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mBeautyLevel = progress;
                // Style items send both level and style index, matching what notifyBeautyParams
                // sends on selection.
                params.mBeautyStyle = 0;
                paramsChangeListener.onParamsChanged(params, 1);
            }
        } else if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_style_natural))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mBeautyLevel = progress;
                params.mBeautyStyle = 1;
                paramsChangeListener.onParamsChanged(params, 1);
            }
        } else if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_style_hazy))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mBeautyLevel = progress;
                params.mBeautyStyle = 2;
                paramsChangeListener.onParamsChanged(params, 1);
            }
        } else if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_whitening))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mWhiteLevel = progress;
                paramsChangeListener.onParamsChanged(params, 2);
            }
        } else if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_ruddy))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mRuddyLevel = progress;
                paramsChangeListener.onParamsChanged(params, 10);
            }
        } else if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_big_eye))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mBigEyeLevel = progress;
                paramsChangeListener.onParamsChanged(params, 4);
            }
        } else if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_thin_face))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mFaceSlimLevel = progress;
                paramsChangeListener.onParamsChanged(params, 3);
            }
        } else if (name.equals(getResources().getString(UiResources.string.beauty_setting_pannel_beauty_v_face))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mFaceVLevel = progress;
                paramsChangeListener.onParamsChanged(params, 13);
            }
        } else if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_chin))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mChinSlimLevel = progress;
                paramsChangeListener.onParamsChanged(params, 12);
            }
        } else if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_short_face))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mFaceShortLevel = progress;
                paramsChangeListener.onParamsChanged(params, 14);
            }
        } else if (name.equals(AppUtils.getApplicationProvider().getString(UiResources.string.beauty_setting_pannel_beauty_small_nose))) {
            if (paramsChangeListener != null) {
                VideoSettingParams params = new VideoSettingParams();
                params.mNoseScaleLevel = progress;
                paramsChangeListener.onParamsChanged(params, 11);
            }
        }
    }

    @Override
    String getPanelName() {
        return "美化";
    }

    /**
     * 面板样式：名称颜色（颜色值）、选项背景、选项文字颜色（资源）、进度条进度与滑块图。
     */
    public void setBeautyStyle(int panelNameColor, int itemBackground, int itemTextColor, int progressDrawable, int thumbDrawable) {
        // The background is set on each item currently in contentLayout, and the id is kept in the
        // inherited field.
        this.itemBackground = itemBackground;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            contentLayout.getChildAt(i).setBackgroundResource(itemBackground);
        }
        setPanelStyle(panelNameColor, progressDrawable, thumbDrawable);
        // Resolves to the override below, which also recolors every name view.
        setItemTextUI(itemTextColor);
    }

    @Override
    public void setItemTextUI(@ColorRes int colorId) {
        super.setItemTextUI(colorId);
        // beautyNameViews is filled by populateItems during the base constructor, so it exists
        // before any outside call can reach this method.
        for (TextView nameView : beautyNameViews) {
            nameView.setTextColor(AppUtils.getApplicationProvider().getColor(colorId));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
