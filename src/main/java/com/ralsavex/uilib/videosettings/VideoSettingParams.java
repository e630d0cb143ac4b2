/*
 * Mutable holder with public fields and no logic, passed from the beauty and filter panel to its
 * listener.
 */
package com.ralsavex.uilib.videosettings;

import android.graphics.Bitmap;

/**
 * 美颜/滤镜面板回调的参数：每次只填本次变化的那一项，其余保持默认值。
 */
public class VideoSettingParams {
    /** 美颜风格：0 光滑，1 自然，2 朦胧 */
    public int mBeautyStyle;
    /**
     * An int level that this callback did not set reads 0, the same as a level set to 0.
     */
    public int mBeautyLevel;
    public int mWhiteLevel;
    public int mRuddyLevel;
    public int mBigEyeLevel;
    public int mFaceSlimLevel;
    public int mFaceVLevel;
    public int mChinSlimLevel;
    public int mFaceShortLevel;
    public int mNoseScaleLevel;
    /** 滤镜图，null 表示原图 */
    public Bitmap mFilterBmp;
    /** 滤镜强度 */
    public int mFilterMixLevel;
}
