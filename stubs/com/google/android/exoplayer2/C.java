// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API). Written from the app's callers: no decoding, the
// player only walks its states (idle -> buffering -> ready) and keeps a wall-clock position.
package com.google.android.exoplayer2;

/** Constants. */
public final class C {
    /** Unknown time. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
