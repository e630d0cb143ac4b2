/*
 * Abstract base for a settings panel: a titled FrameLayout with a seek bar and a row of items that
 * subclasses build and select. The constructor calls initData and then initView. initView inflates
 * the layout, wires the seek bar to this object and sets the title from getPanelName. It then
 * calls populateItems and selects item selectedIndex, which is 0 unless initData changed it. Every
 * seek-bar change is forwarded to the abstract onProgressChanged(int), and subclasses report their
 * results through paramsChangeListener.
 */
package com.ralsavex.uilib.videosettings.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.videosettings.VideoSettingParams;

public abstract class BaseSettingPanel extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Passed by initView to the first selectItem call; subclasses may track later selections in
     * their own fields.
     */
    protected int selectedIndex;//默认选中的item position

    //UI 控件属性
    protected SeekBar seekBar;
    private View scrollView;//ScrollView的根布局
    protected ZZLinearLayout contentLayout;// 滤镜区域
    private ZZTextView panelNameView;// 面板名称

    /**
     * Only stored here; subclasses decide how to apply it to their item text.
     */
    @ColorRes
    protected int itemTextColor;// 选中item的ui配置

    /**
     * May be null, so subclasses check it before each callback; being public, it can also be
     * assigned directly instead of through setOnParamsChangeListener.
     */
    public ParamsChangeListener paramsChangeListener;//参数更变监听回调

    @DrawableRes
    protected int itemBackground;// item的背景资源id


    public BaseSettingPanel(@NonNull Context context) {
        this(context, null);
    }

    public BaseSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both calls run inside this constructor, before the subclass's own field initializers and
        // constructor body. A value set in initData would be overwritten by a subclass field
        // initializer. Anything that needs seekBar, such as setMax, must wait until super returns.
        initData();
        initView();
    }

    protected abstract void initData();

    private void initView() {
        inflate(getContext(), UiResources.layout.layout_base_setting_panel_v2, this);

        panelNameView = findViewById(UiResources.id.panel_name);

        // The listener is registered before populateItems and selectItem run, but
        // paramsChangeListener is still null then, so the first selection notifies no one.
        seekBar = findViewById(UiResources.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        scrollView = findViewById(UiResources.id.scroll_view);
        contentLayout = findViewById(UiResources.id.picker_content);

        panelNameView.setText(getPanelName());
        populateItems();
        selectItem(selectedIndex);
    }

    abstract void populateItems();


    //选择item处理事件
    abstract void selectItem(int index);

    abstract String getPanelName();

    /**
     * seekbar 进度变更事件
     *
     * @param progress 进度
     */
    abstract void onProgressChanged(int progress);

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic setProgress calls that change the value are
        // forwarded exactly like drags.
        onProgressChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 设置参数变化监听回调
     *
     * @param paramsChangeListener 监听回调
     */
    public void setOnParamsChangeListener(ParamsChangeListener paramsChangeListener) {
        this.paramsChangeListener = paramsChangeListener;
    }

    /**
     * domainChange says which field of params was filled. BeautySettingPanel uses 1 for style plus
     * level, and 2, 3, 4, 10, 11, 12, 13 and 14 for its single-value items.
     */
    public interface ParamsChangeListener {
        /**
         * 配置参数更改监听回调
         *
         * @param params       最新参数
         * @param domainChange 修改域
         */
        void onParamsChanged(VideoSettingParams params, int domainChange);

        /**
         * 面板item选择回调
         *
         * @param tag 标志
         */
        void onPanelItemSelected(int tag);
    }

    /**
     * 设置item UI样式
     *
     * @param colorId text color id
     */
    /**
     * 面板样式：面板名称的颜色（颜色值）、进度条的进度与滑块图。
     */
    protected void setPanelStyle(@ColorInt int panelNameColor, @DrawableRes int progressDrawable, @DrawableRes int thumbDrawable) {
        // Takes a resolved color value, unlike setItemTextUI, which takes a resource id.
        panelNameView.setTextColor(panelNameColor);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), progressDrawable));
        seekBar.setThumb(ContextCompat.getDrawable(getContext(), thumbDrawable));
    }

    /**
     * The base version only records the id; overrides apply it to their views.
     */
    public void setItemTextUI(@ColorRes int colorId) {
        this.itemTextColor = colorId;
    }

}
