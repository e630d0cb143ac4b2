/*
 * Placeholder config that adds the Lottie asset path played while loading.
 */
package com.ralsavex.uilib.zzplaceholder;

/**
 * Lottie占位图数据
 *
 */
public class LottiePlaceHolderVo extends PlaceHolderConfig {

    public String lottieLoadingPath;

    public LottiePlaceHolderVo() {
        lottieLoadingPath = "lottie/zz_loading.json";
    }

}
