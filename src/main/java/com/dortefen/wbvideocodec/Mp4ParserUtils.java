/*
 * Movie length in microseconds is duration ÷ timescale × 1,000,000, so 90000/1000 gives 90000000.
 * Any exception is logged and gives -1.
 */
package com.dortefen.wbvideocodec;

import android.util.Log;

import com.coremedia.iso.IsoFile;

public class Mp4ParserUtils {
    private static final String TAG = "MP4ParserUtil";

    public static long getDuration(IsoFile movie) {
        try {
            return (long) (((double) movie.getMovieBox().getMovieHeaderBox().getDuration()) / ((double) movie.getMovieBox().getMovieHeaderBox().getTimescale()) * 1000000.0);
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
        return -1;
    }
}
