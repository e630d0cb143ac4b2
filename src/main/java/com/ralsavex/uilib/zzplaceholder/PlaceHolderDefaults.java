/*
 * Process-wide defaults read by each new PlaceHolderConfig. The fields are public and mutable, so
 * assigning them changes the defaults for configs built afterwards.
 */
package com.ralsavex.uilib.zzplaceholder;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * 默认占位配置
 */

public class PlaceHolderDefaults {
    public static int defaultEmptyImage = UiResources.drawable.ic_zz_place_holder_empty;
    public static int defaultErrorImage = UiResources.drawable.ic_zz_place_holder_error;
    /**
     * These strings are resolved once, when the class is first loaded, through AppUtils'
     * application provider, which must be usable at that point.
     */
    public static String defaultLoadingText = AppUtils.getApplicationProvider()
            .getStringById(UiResources.string.zz_place_holder_loading_data);
    public static String defaultEmptyDataText = AppUtils.getApplicationProvider()
            .getStringById(UiResources.string.zz_place_holder_empty_data);
    public static String defaultErrorDataText = AppUtils.getApplicationProvider()
            .getStringById(UiResources.string.zz_place_holder_error_data);
    public static String defaultEmptyHint = "默认空白文本";
    public static String defaultErrorHint = "默认错误文本";
}
