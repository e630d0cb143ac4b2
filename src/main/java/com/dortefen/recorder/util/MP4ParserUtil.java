/*
 * Uses mp4parser to join clips into one file, to rewrite a file's display matrix, and to read
 * duration and rotation from header boxes. Both stitch entry points go through stitch, which sorts
 * every clip's tracks by handler, appends them into one video and one audio track, and hands the
 * movie to write; rotateVideo shares write. Each public method catches its own failures:
 * stitchVideo2 returns a code and tells the callback, and the others log and return a fallback or
 * nothing. Files opened as IsoFile are closed in a finally block through closeQuietly.
 */
package com.dortefen.recorder.util;

import android.content.Context;
import android.util.Log;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.dortefen.recorder.controller.VideoRecorder;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * MP4 helpers on mp4parser: joins recorded clips into one file, rotates a video and reads its
 * duration and orientation.
 */
public class MP4ParserUtil {
    private static final String TAG = "MP4ParserUtil";

    /**
     * Joins the clips, in order, into outPath: their video tracks and their audio tracks are each
     * appended. Returns 0 on success, 1 when there is nothing to join and 2 on a read or write
     * failure (the callback then hears of it).
     */
    public static int stitchVideo2(Context context, List<String> clips, String outPath, boolean deleteClips,
                                   VideoRecorder.StitchCallback callback) {
        // A null or empty list returns 1 before any file is touched, and the callback is not told
        // in this case.
        if (clips == null || clips.isEmpty()) {
            return 1;
        }
        try {
            stitch(clips, outPath);
        } catch (Exception e) {
            Log.e(TAG, "stitch failed", e);
            if (callback != null) {
                callback.onStitchFailed();
            }
            return 2;
        }
        // Clips are deleted only after a successful write. The result of delete is ignored, so a
        // clip that cannot be removed stays on disk and 0 is still returned.
        if (deleteClips) {
            for (String clip : clips) {
                new File(clip).delete();
            }
        }
        return 0;
    }

    /** Joins the clips into outPath; failures are only logged. */
    public static void stitchMovies(String[] clips, String outPath) {
        try {
            List<String> list = new ArrayList<>();
            // A null array throws NullPointerException here, inside the try, so it is only logged.
            for (String clip : clips) list.add(clip);
            stitch(list, outPath);
        } catch (Exception e) {
            Log.e(TAG, "stitch failed", e);
        }
    }

    private static void stitch(List<String> clips, String outPath) throws IOException {
        List<Track> videoTracks = new LinkedList<>();
        List<Track> audioTracks = new LinkedList<>();
        Matrix matrix = null;
        // Clips are read in list order, and AppendTrack keeps that order, so the first clip plays
        // first in the output.
        for (String clip : clips) {
            Movie movie = MovieCreator.build(clip);
            // Only the first clip's matrix is kept and set on the result; the matrices of later
            // clips are not read.
            if (matrix == null) {
                matrix = movie.getMatrix();
            }
            for (Track track : movie.getTracks()) {
                // Handler "vide" goes to the video list and "soun" to the audio list. Tracks with
                // any other handler are left out of the output.
                if ("vide".equals(track.getHandler())) {
                    videoTracks.add(track);
                } else if ("soun".equals(track.getHandler())) {
                    audioTracks.add(track);
                }
            }
        }
        Movie result = new Movie();
        // A track type that is missing from every clip is not added at all, so clips without sound
        // give a video-only file.
        if (!videoTracks.isEmpty()) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
        }
        if (!audioTracks.isEmpty()) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
        }
        if (matrix != null) {
            result.setMatrix(matrix);
        }
        write(result, outPath);
    }

    private static void write(Movie movie, String outPath) throws IOException {
        // The container is built in memory before the output stream exists. If building fails,
        // nothing is opened, and an existing file at outPath is left as it was.
        Container out = new DefaultMp4Builder().build(movie);
        FileOutputStream fos = new FileOutputStream(outPath);
        FileChannel channel = fos.getChannel();
        try {
            out.writeContainer(channel);
        } finally {
            channel.close();
            fos.close();
        }
    }

    /** Writes a copy of the video whose display matrix turns it by the given degrees. */
    public static void rotateVideo(String srcPath, String destPath, int degrees) {
        try {
            Movie movie = MovieCreator.build(srcPath);
            // Normalises the angle, including negative ones: -90 becomes (-90 + 360) % 360 = 270,
            // and 450 becomes 90. Any angle that does not land on 90, 180 or 270, such as 45, gets
            // the identity matrix.
            switch ((degrees % 360 + 360) % 360) {
                case 90:
                    movie.setMatrix(Matrix.ROTATE_90);
                    break;
                case 180:
                    movie.setMatrix(Matrix.ROTATE_180);
                    break;
                case 270:
                    movie.setMatrix(Matrix.ROTATE_270);
                    break;
                default:
                    movie.setMatrix(Matrix.ROTATE_0);
            }
            write(movie, destPath);
        } catch (Exception e) {
            Log.e(TAG, "rotate failed", e);
        }
    }

    /** The duration in milliseconds, or -1 when the file cannot be read. */
    public static long getDuration(String path) {
        IsoFile isoFile = null;
        try {
            isoFile = new IsoFile(path);
            // Converts timescale units to milliseconds, multiplying first so that integer division
            // loses less. For example, duration 90000 at timescale 600 gives 90000 * 1000 / 600 =
            // 150000 ms. A timescale of 0 throws ArithmeticException, which ends in -1.
            return isoFile.getMovieBox().getMovieHeaderBox().getDuration() * 1000
                    / isoFile.getMovieBox().getMovieHeaderBox().getTimescale();
        } catch (Exception e) {
            Log.e(TAG, "" + e);
            return -1;
        } finally {
            closeQuietly(isoFile);
        }
    }

    /** The rotation (0, 90, 180 or 270) of the first video track's display matrix. */
    public static int getVideoOrientation(String path) {
        IsoFile isoFile = null;
        try {
            isoFile = new IsoFile(path);
            // The path finds the first trak in file order without checking its handler.
            TrackHeaderBox tkhd = Path.getPath(isoFile, "moov/trak/tkhd");
            // Falls back to the movie header's matrix when no track header is found.
            Matrix matrix = tkhd == null ? isoFile.getMovieBox().getMovieHeaderBox().getMatrix() : tkhd.getMatrix();
            // Only an exact match to one of the three rotation matrices counts. Any other matrix,
            // such as a scaled or mirrored one, gives 0, as does a read failure below.
            if (Matrix.ROTATE_90.equals(matrix)) return 90;
            if (Matrix.ROTATE_180.equals(matrix)) return 180;
            if (Matrix.ROTATE_270.equals(matrix)) return 270;
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "" + e);
            return 0;
        } finally {
            closeQuietly(isoFile);
        }
    }

    /**
     * Close errors are ignored because the result was already computed before the finally block
     * runs.
     */
    private static void closeQuietly(IsoFile isoFile) {
        if (isoFile != null) {
            try {
                isoFile.close();
            } catch (IOException ignored) {
            }
        }
    }
}
