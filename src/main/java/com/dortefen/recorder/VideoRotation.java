package com.dortefen.recorder;

/**
 * Constants are in ascending order, so the ordinal times 90 gives the degrees.
 */
public enum VideoRotation {
    // rotation 0
    NORMAL,
    // rotation 90 degress
    ROTATION_90,
    // rotation 180 degress
    ROTATION_180,
    // rotation 270 degress
    ROTATION_270;
}
