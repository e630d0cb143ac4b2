/*
 * Picks one of four fixed texture-coordinate tables by rotation, then applies the requested flips
 * to a copy of it.
 */
package com.dortefen.recorder.util;

import com.dortefen.recorder.VideoRotation;

/**
 * Texture coordinates of the full-view quad for each rotation and flip.
 */
public class TextureRotationUtil {
    /** Coordinates for the quad corners (-1,-1), (-1,1), (1,1), (1,-1), unrotated. */
    public static final float[] TEXTURE_NO_ROTATION = {0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f};
    /**
     * Each rotated table is the unrotated pairs shifted by one corner for each 90 degrees. For
     * example, the first pair here, (1,1), is the last pair of the unrotated table.
     */
    public static final float[] TEXTURE_ROTATED_90 = {1f, 1f, 0f, 1f, 0f, 0f, 1f, 0f};
    public static final float[] TEXTURE_ROTATED_180 = {1f, 0f, 1f, 1f, 0f, 1f, 0f, 0f};
    public static final float[] TEXTURE_ROTATED_270 = {0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};

    public static float[] getRotation(VideoRotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords;
        switch (rotation) {
            case ROTATION_90:
                coords = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                coords = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                coords = TEXTURE_ROTATED_270;
                break;
            default:
                coords = TEXTURE_NO_ROTATION;
        }
        // Cloned so that flips never write into the shared public tables.
        float[] result = coords.clone();
        for (int i = 0; i < result.length; i += 2) {
            // Even indices hold s and odd indices hold t. A horizontal flip of the unrotated table
            // gives {1,1,1,0,0,0,0,1}.
            if (flipHorizontal) result[i] = 1f - result[i];
            if (flipVertical) result[i + 1] = 1f - result[i + 1];
        }
        return result;
    }
}
