// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API). Written from the app's callers: no decoding, the
// player only walks its states (idle -> buffering -> ready) and keeps a wall-clock position.
package com.google.android.exoplayer2.trackselection;

/** Chooses tracks. */
public abstract class TrackSelector {
}
