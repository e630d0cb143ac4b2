package com.dortefen.recorder.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface the recorder and editor draw their preview on.
 */
public class CustomGLSurfaceView extends GLSurfaceView {

    /** A renderer of this view; the same contract as GLSurfaceView.Renderer. */
    public interface Renderer extends GLSurfaceView.Renderer {
    }

    /**
     * For views built in code. The two-argument constructor is the one used when the view is
     * inflated from XML.
     */
    public CustomGLSurfaceView(Context context) {
        super(context);
    }

    public CustomGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
