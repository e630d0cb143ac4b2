/*
 * GL surface view whose measured height follows its width times a settable ratio, such as a
 * VideoRecordConfig ratio.
 */
package com.dortefen.recorder.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.dortefen.recorder.ui.CustomGLSurfaceView;

/**
 * 录制的view
 *
 */
public class VideoRecorderSurfaceView extends CustomGLSurfaceView {

    private float mRatio = 1.0f;

    public VideoRecorderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        // Takes effect on the next measure pass; this setter asks for no new layout.
        mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // The height spec reuses the width's mode with the width times the ratio: width 1080 and
        // ratio 0.5625 ask for 607 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, mode), MeasureSpec.makeMeasureSpec((int)(w * mRatio), mode));
    }

}
