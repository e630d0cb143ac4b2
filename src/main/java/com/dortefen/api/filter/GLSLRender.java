package com.dortefen.api.filter;

/**
 * Shader ids of the filter engine.
 */
public class GLSLRender {
    /** No shader of its own: the input is drawn as it is. */
    public static final int FILTER_SHADER_NONE = 0;
    /** Draws a camera (external OES) texture. */
    public static final int FILTER_EGL_IMAGE = 1;
    /** Crops and scales the input. */
    public static final int FILTER_SCISSOR = 2;
}
