package com.dortefen.api.filter.common;

/**
 * Rendering helpers of the filter engine.
 */
public class RendererUtils {
    /** The GL state a renderer keeps between frames. */
    public static class RenderContext {
        /**
         * Plain public state; nothing here creates or deletes the program.
         */
        public int program;
        public int width;
        public int height;
    }
}
