/*
 * Binds a BaseFilter to GLSLRender.FILTER_EGL_IMAGE; compiling it builds the native program and
 * hands the returned program ids to every registered GL parameter.
 */
package com.dortefen.recorder.effect;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.GLSLRender;

/**
 * 编译 EglImage 滤镜
 */
public class EglImageFilter extends BaseFilter {
    public EglImageFilter(boolean need_rgb_to_yuv) {
        super(null, GLSLRender.FILTER_EGL_IMAGE);
    }

    @Override
    protected void ApplyGLSLFilter() {
        nativeInitial(1,glsl_programID);
        mProgramIds = nativeApplyFilter();

        // Parameters can only look up their locations after nativeApplyFilter has produced the
        // program ids, so this loop must come after it.
        for (int i = 0 ; i<mGLParamList.size();i++)
        {
            mGLParamList.get(i).initialParams(mProgramIds);
        }
    }

}
