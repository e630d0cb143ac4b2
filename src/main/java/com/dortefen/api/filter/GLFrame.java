package com.dortefen.api.filter;

import android.opengl.GLES20;

/**
 * The output of a filter pass: a texture and its size. Passes that draw to the screen leave it
 * empty.
 */
public class GLFrame {
    /**
     * -1 means "no texture", and clear only deletes otherwise.
     */
    public int textureId = -1;
    public int width;
    public int height;

    /** Deletes the frame's texture (on the GL thread) and forgets its size. */
    public void clear() {
        // Resetting to -1 makes repeated clear calls delete the texture only once.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        width = 0;
        height = 0;
    }
}
