/*
 * Joins recorded clips into one video. Clip paths are stitched into an intermediate file at
 * videoPath, which is rotated by the first clip's clipX into destPath and then deleted. A ClipInfo
 * describing destPath is then handed to the listener.
 */
package com.dortefen.recorder.util;

import android.util.Log;

import com.dortefen.recorder.ClipInfo;
import com.dortefen.recorder.ffmpeg.RecorderConfig;

import java.util.LinkedList;

public class VideoProcessUtils {
	
	public static final String TAG = "VideoProcess";
	
	public interface IMergeVideoListenor{
		public void onProcessCompleted(ClipInfo clip);
		public void onProcessError(String error_message);
		public void onProcessProgress(int max,int current);
	}
	
	/**
	 * Needs at least one clip, because clipList.get(0) throws on an empty list before any file is
	 * written. The listener may be null; only onProcessCompleted is called here.
	 */
	public static void mergeVideoClipList(String destPath, String videoPath,
			LinkedList<ClipInfo> clipList, IMergeVideoListenor listenor){
		
		String[] list = new String[clipList.size()];
		for(int i=0;i<clipList.size();i++)
		{
			list[i] = clipList.get(i).clipPath;
			
			Log.e("Chris", "----duration["+i+"] = "+MP4ParserUtil.getDuration(list[i]));
		}
		int rotate = clipList.get(0).clipX;
		MP4ParserUtil.stitchMovies(list, videoPath);
		MP4ParserUtil.rotateVideo(videoPath, destPath, rotate);
		
		VideoFileUtil.deleteFiles(videoPath, true);
		ClipInfo info = new ClipInfo();
		RecorderConfig config = RecorderConfig.createRecorderConfig(2);
		// The result's size is fixed at 480 by 480, not read from the clips.
		info.mHeight = 480;
		info.mWidth = 480;
		info.clipY = RecorderConfig.frameRate;
		info.clipStart = clipList.get(0).clipStart;
		info.clipEnd = config.sampleAudioRateInHz;
		info.clipPath = destPath;
		if(listenor!=null)
		{
			listenor.onProcessCompleted(info);
		}
	}
}
