// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) as the face SDK screens call it;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Shows the camera preview on a surface.
 */
public class WeCameraView extends FrameLayout {
    private final SurfaceView surface;

    public WeCameraView(Context context) {
        this(context, null);
    }

    public WeCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SurfaceHolder getHolder() {
        return surface.getHolder();
    }
}
