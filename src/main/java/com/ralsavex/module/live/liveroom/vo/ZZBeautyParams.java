/*
 * Holds the settings for a beauty effect: smoothing style and level, whitening, ruddiness, face
 * reshaping levels, a filter bitmap with its mix strength, a motion template path and a
 * green-screen file path. Fields are public and used directly. The two predicates tell whether any
 * level is set and whether a filter is present.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class ZZBeautyParams {
    /**
     * Field initializers, including the mLevels allocation, run before this body, so these values
     * win. Smoothing and whitening start at 6 in both the named fields and the array.
     */
    public ZZBeautyParams() {
        //美颜特效初始值
        mLevels[0] = 6;
        mBeautyStyle = 0;
        mBeautyLevel = 6;

        //美白特效初始值
        mLevels[3] = 6;
        mWhiteLevel = 6;
    }

    //美颜
    public String mGreenFile;                //绿幕文件路径
    public int mBeautyStyle     = 0;        //美颜类型
    public int mBeautyLevel     = 0;        //  美颜等级

    //美白
    public int mWhiteLevel      = 0;        //美白等级

    //红润
    public int mRuddyLevel      = 0;        //红润的等级

    //大眼
    public int mBigEyeLevel     = 0;        //大眼的等级

    //瘦脸
    public int mFaceSlimLevel   = 0;        //瘦脸的等级

    //瘦鼻
    public int mNoseScaleLevel  = 0;        //瘦鼻的等级

    //下巴
    public int mChinSlimLevel   = 0;        //下巴调整等级

    //v脸
    public int mFaceVLevel      = 0;        //v脸的等级

    //短脸
    public int mFaceShortLevel  = 0;        //短脸的等级

    //滤镜
    public transient Bitmap mFilterBmp;     //颜色查找表图片
    public int mFilterMixLevel  = 0;        //混合强度

    //动效
    public String mMotionTmplPath;          //挂件小尾巴模板所在路径

    //各项特效等级
    public int[]  mLevels    = new int[11];

    @Override
    public String toString() {
        return "BeautyParams{" +
                "mBeautyStyle=" + mBeautyStyle +
                ", mBeautyLevel=" + mBeautyLevel +
                ", mWhiteLevel=" + mWhiteLevel +
                ", mRuddyLevel=" + mRuddyLevel +
                ", mBigEyeLevel=" + mBigEyeLevel +
                ", mFaceSlimLevel=" + mFaceSlimLevel +
                ", mNoseScaleLevel=" + mNoseScaleLevel +
                ", mChinSlimLevel=" + mChinSlimLevel +
                ", mFaceVLevel=" + mFaceVLevel +
                ", mFaceShortLevel=" + mFaceShortLevel +
                ", mFilterBmp=" + mFilterBmp +
                ", mFilterMixLevel=" + mFilterMixLevel +
                ", mMotionTmplPath='" + mMotionTmplPath +
                ", mGreenFile='" + mGreenFile +
                "}";
    }

    /**
     * True when the nine named levels sum above zero, for example whitening 6 with all others 0.
     * mFilterMixLevel and mLevels are not counted.
     */
    public boolean isUseBeauty() {
        return mBeautyLevel + mWhiteLevel + mRuddyLevel + mBigEyeLevel + mFaceSlimLevel + mNoseScaleLevel
                + mChinSlimLevel + mFaceVLevel + mFaceShortLevel > 0;
    }

    /**
     * Depends only on the bitmap being present, not on mFilterMixLevel.
     */
    public boolean isUseFilter() {
        return mFilterBmp != null;
    }

}
