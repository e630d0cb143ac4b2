// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API): only the members the app calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

/**
 * The selected tracks, reported to listeners.
 */
public final class TrackSelectionArray {
}
