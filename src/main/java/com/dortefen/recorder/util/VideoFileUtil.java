/*
 * Static helpers for the recorder's files. They build timestamped paths inside per-session folders
 * under the configured working video folder, and pick an external storage directory through a
 * chain of fallbacks. They also delete files and folder trees, partly on background threads, and
 * read a video's duration or a single frame. A session name from generateRecordingSessionName is
 * the session argument that every generate method expects. Each of those methods creates the
 * session folder before returning a path.
 */
package com.dortefen.recorder.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.dortefen.recorder.RecordConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFileUtil {
	
	private static final String TAG = VideoFileUtil.class.getSimpleName();
	
	private static MediaPlayer gMediaPlayer;
	
	/**
	 * Both sound constants are android.resource URIs that address raw resources by package and
	 * resource name.
	 */
	public static final String SOUND_FOCUS = "android.resource://com.dortefen/raw/focusing";
	public static final String SOUND_DELAY = "android.resource://com.dortefen/raw/delaying";
	
	public static String pathRoot = null;

	/**
	 * Clears a path recursively. For a directory, each child is passed back in with isSubDelete
	 * true, so its files are deleted at once, while the directory itself is deleted later on a
	 * separate thread and may still exist when this returns. A plain file is deleted only when
	 * isSubDelete is true, so passing false for a file does nothing. A null path is ignored.
	 */
	public static void deleteFiles(final String deletePath, boolean isSubDelete) {
		Log.d(TAG, "delete files: "+deletePath);
		try {
			if (null != deletePath) {
				File f = new File(deletePath);
				if (f.isDirectory()) {
					// delete the file list one by one
					File[] folders = f.listFiles();
					if (folders != null) {
						for (File deleteFolder : folders) {
							String file = deleteFolder.toString();
							deleteFiles(file, true);
							
						}
					}
					cleanupFileAsync(deletePath);
				} else {
					if (isSubDelete) {
						boolean result = f.delete();
						Log.d(TAG, "Delete result: "+result+" for file: "+deletePath);
					}
				}
			}  
		} catch (NullPointerException e) {
			Log.e("FileUtil", "NullPointerException: " + e);
		}
	}

	/**
	 * The quoted VID is literal text and the rest is local date and time down to milliseconds, so
	 * two calls within the same millisecond give the same name.
	 */
	private static String createName(long dateTaken, Context context) {
		Date date = new Date(dateTaken);
		SimpleDateFormat dateFormat = new SimpleDateFormat("'VID'_yyyyMMdd_HHmmssSSS");

		return dateFormat.format(date);
	}

	/**
	 * Indicates whether or not external memory is removable by device
	 *
	 * @return true if external memory is removable by device, false if not
	 */
	private static boolean isExternalStorageRemovable() {
		// Before Gingerbread this platform call does not exist, so storage is treated as
		// removable, and sdCardValid then depends only on the mount state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		}

		return true;
	}

	public static boolean sdCardValid() {
		// Storage counts as usable when it is mounted, or when it is built in and cannot be
		// removed.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
				!isExternalStorageRemovable();
	}

	/**
	 * Provides ability to retrieve private files if device is not removable
	 *
	 * @return private external file dir (or public)
	 */
	public static File getExternalFilesDir(Context context) {
		// Falls back from the app's external files directory to its external cache directory. If
		// both are missing and sdCardValid holds, it uses a fixed folder on the external storage
		// root, creating it if absent; otherwise it returns null.
		File path = context.getExternalFilesDir(null);
		if (path == null) {
			File file = context.getExternalCacheDir();
			if (file == null) {
				if (sdCardValid()) {
					File sd = new File(Environment.getExternalStorageDirectory(), "wuba");
					if (!sd.exists())
						sd.mkdirs();
					return sd;
				} else {
					return null;
				}
			} else {
				return file;
			}
		} else {
			return path;
		}
	}
	
	public static String generateRecordingSessionName(String currentRecordingSessionName, int dayIndex, Context context) {
		long dateTaken = System.currentTimeMillis();
		String sessionName = currentRecordingSessionName;
		// The name is built only when none is passed in, so an ongoing session keeps its name;
		// with dayIndex 3 the new name ends in "_session_3".
		if (null == sessionName) {
			sessionName = createName(dateTaken, context) + "_session_" + dayIndex;
			// The mkdirs call sits inside the log message, so building this string is what creates
			// the session folder; removing the log line would stop the folder being made.
			Log.d(TAG, "Recording session started in folder "+sessionName 
					+" "+new File(RecordConfiguration.getInstance(context).workingVideoFolder, sessionName).mkdirs());
		}

		return sessionName;
	}

	public static String generateVideoPrefix(Context context) {
		long dateTaken = System.currentTimeMillis();
		return createName(dateTaken, context);
	}

	/**
	 * Builds workingVideoFolder/session/prefix+suffix and creates the session folder but not the
	 * file. The UsePrefix variants below do the same with a fixed extension, so one prefix from
	 * generateVideoPrefix yields .mp4, .h264 and .aac paths that differ only in extension.
	 */
	public static String generateFileName(String currentRecordingSessionName, String prefix, String suffix, Context context) {
		String filename = prefix + suffix;
	
		File fileObject = new File(RecordConfiguration.getInstance(context).workingVideoFolder, currentRecordingSessionName);
		
		fileObject.mkdirs();
		
		fileObject = new File(fileObject, filename);

		return fileObject.getPath();
	}
	
	public static String generateVideoFilenameUsePrefix(String currentRecordingSessionName, String prefix, Context context) {
		String filename = prefix + ".mp4";
		File fileObject = new File(RecordConfiguration.getInstance(context).workingVideoFolder, currentRecordingSessionName);
		
		fileObject.mkdirs();
		
		fileObject = new File(fileObject, filename);

		return fileObject.getPath();
	}
	
	public static String generateH264FilenameUsePrefix(String currentRecordingSessionName, String prefix, Context context) {
		String filename = prefix + ".h264";
		File fileObject = new File(RecordConfiguration.getInstance(context).workingVideoFolder, currentRecordingSessionName);
		
		fileObject.mkdirs();
		
		fileObject = new File(fileObject, filename);

		return fileObject.getPath();
	}
	
	public static String generateAACFilenameUsePrefix(String currentRecordingSessionName, String prefix, Context context) {
		String filename = prefix + ".aac";
		File fileObject = new File(RecordConfiguration.getInstance(context).workingVideoFolder, currentRecordingSessionName);
		
		fileObject.mkdirs();
		
		fileObject = new File(fileObject, filename);

		return fileObject.getPath();
	}

	/**
	 * This method and the three after it differ only in extension, and each takes a fresh
	 * timestamp per call, so files named by separate calls need not share a base name.
	 */
	public static String generateVideoFilename(String currentRecordingSessionName, Context context) {
		long dateTaken = System.currentTimeMillis();
		String filename = createName(dateTaken, context) + ".mp4";
		
		File fileObject = new File(RecordConfiguration.getInstance(context).workingVideoFolder, currentRecordingSessionName);
		
		fileObject.mkdirs();
		
		fileObject = new File(fileObject, filename);

		return fileObject.getPath();
	}
	
	public static String generateAudioAACFilename(String currentRecordingSessionName, Context context) {
		long dateTaken = System.currentTimeMillis();
		String filename = createName(dateTaken, context) + ".aac";
		
		File fileObject = new File(RecordConfiguration.getInstance(context).workingVideoFolder, currentRecordingSessionName);
		
		fileObject.mkdirs();
		
		fileObject = new File(fileObject, filename);

		return fileObject.getPath();
	}

	public static String generateVideoH264Filename(String currentRecordingSessionName, Context context) {
		long dateTaken = System.currentTimeMillis();
		String filename = createName(dateTaken, context) + ".h264";
		
		File fileObject = new File(RecordConfiguration.getInstance(context).workingVideoFolder, currentRecordingSessionName);
		
		fileObject.mkdirs();
		
		fileObject = new File(fileObject, filename);

		return fileObject.getPath();
	}
	
	public static String generateImgFilename(String currentRecordingSessionName, Context context) {
		long dateTaken = System.currentTimeMillis();
		String filename = createName(dateTaken, context) + ".jpg";
		
		File fileObject = new File(RecordConfiguration.getInstance(context).workingVideoFolder, currentRecordingSessionName);
		
		fileObject.mkdirs();
		
		fileObject = new File(fileObject, filename);

		return fileObject.getPath();
	}

	/**
	 * Reads the duration from the movie header of an MP4 file, in the header's timescale units
	 * rather than milliseconds. It returns 0 for a null or missing file, for a file without a
	 * movie box or header, or on any exception.
	 */
	public static long getVideoDuration(File path){
		if (path == null)
		{	
			return 0;
		}else if(!path.exists())
		{
			return 0;
		}
		try {
			IsoFile de = new IsoFile(path.getPath());
			MovieBox moov = de.getMovieBox();
			if (moov != null)
			{
				if (moov.getMovieHeaderBox()!=null)
					return moov.getMovieHeaderBox().getDuration();
			}
		} catch (IOException e) {
			Log.e(TAG, "getVideoDuration io error:"+e);
		} catch(Exception e){
			Log.e(TAG, "getVideoDuration error:"+e);
		}
		return 0;
	}
	
	/**
	 * Deletes one path on its worker thread and logs only when deletion succeeds; File.delete does
	 * not remove a non-empty directory.
	 */
	private static class DeleteFileTask implements Runnable {
		private String fileName;

		public DeleteFileTask(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public void run() {
			if (fileName != null && new File(fileName).delete()) {
				Log.v(TAG, "file deleted: " + fileName);
			}
		}
	}
	
	/**
	 * Runs the recursive deleteFiles with isSubDelete true, so a plain file given directly is
	 * deleted too.
	 */
	private static class DeleteFilesTask implements Runnable {
		private String fileName;

		public DeleteFilesTask(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public void run() {
			deleteFiles(fileName, true);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap getFrameAtTime(String path, long timeMs){
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(path);
		
		// MediaMetadataRetriever takes microseconds, so milliseconds are scaled by 1000, turning
		// 1500 ms into 1500000 µs; the frame returned can be null.
		Bitmap bmp = retriever.getFrameAtTime(timeMs*1000);
		
		return bmp;
	}

	public static void cleanupFileAsync(String name) {
		// Starts a new thread per call and does not wait for it, so the file may still exist when
		// this returns.
		new Thread(new DeleteFileTask(name)).start();
	}
	
	public static void cleanupFileRoundAsync(final String path) {
		new Thread(new DeleteFilesTask(path)).start();
	}
}
