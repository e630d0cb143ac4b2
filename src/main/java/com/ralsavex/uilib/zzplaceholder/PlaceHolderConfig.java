/*
 * Holds per-state images, image sizes and captions for a placeholder, filled from
 * PlaceHolderDefaults when an instance is created.
 */
package com.ralsavex.uilib.zzplaceholder;

/**
 * 空状态占位配置
 *
 */

public class PlaceHolderConfig {
    public int extraValue;
    public int emptyImageRes = PlaceHolderDefaults.defaultEmptyImage;
    /**
     * Side length in pixels for the empty image box; 0 means the layout's own default size is
     * used.
     */
    int emptyImageSize = 0;
    public int errorImageRes = PlaceHolderDefaults.defaultErrorImage;
    int errorImageSize = 0;
    /**
     * 加载中的图片，0 表示加载中不显示图片
     */
    public int loadingImageRes;
    /**
     * Defaults are copied at construction, so later changes to PlaceHolderDefaults only affect
     * configs created afterwards.
     */
    public String loadingText = PlaceHolderDefaults.defaultLoadingText;
    public String emptyText = PlaceHolderDefaults.defaultEmptyDataText;
    public String errorText = PlaceHolderDefaults.defaultErrorDataText;

    public String defaultEmptyText = PlaceHolderDefaults.defaultEmptyHint;
    public String defaultErrorText = PlaceHolderDefaults.defaultErrorHint;

    /**
     * 设置等待加载文本
     * @param loadingText   等待加载文本
     * @return  PlaceHolderConfig
     */
    public PlaceHolderConfig setLoadingText(String loadingText) {
        // Returns this so setters can be chained. The return type is PlaceHolderConfig, so
        // chaining from a subclass loses the subclass type.
        this.loadingText = loadingText;
        return this;
    }

    /**
     * 设置空数据文本
     * @param emptyText   空数据文本
     * @return  PlaceHolderConfig
     */
    public PlaceHolderConfig setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    /**
     * 设置加载错误文本
     * @param errorText   加载错误文本
     * @return  PlaceHolderConfig
     */
    public PlaceHolderConfig setErrorText(String errorText) {
        this.errorText = errorText;
        return this;
    }

}
