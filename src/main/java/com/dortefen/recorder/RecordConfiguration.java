/*
 * Holds recorder settings for the process: the folder that recordings go to, the duration limits,
 * and per-feature usage counters read from a private SharedPreferences file. The constructor runs
 * only through getInstance, on the first call. It loads the counters and turns on each guide flag
 * while its counter is below that guide's threshold. Callers then set limits with
 * setRecordDuration and may redirect output with setWorkingVideoPath. Before recording,
 * hasStorageToRecord restores the default folder if the path is empty and then checks free space.
 */
package com.dortefen.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.dortefen.recorder.util.StringUtils;
import com.dortefen.recorder.util.VideoFileUtil;

import java.io.File;

/**
 * 录像配置信息 
 */
public class RecordConfiguration {

    private Context context;

    public int fromType = FROM_TYPE_NOR;//入口类型，分为录制入口和草稿入口
    public static final int FROM_TYPE_NOR = 1;//普通入口
    public static final int FROM_TYPE_DRAFT = 7;//草稿入口
    
    /**
     * Absolute path that starts as the "videos" folder from getWorkingPath. It changes only when
     * setWorkingVideoPath can create or find the new folder, or when hasStorageToRecord finds it
     * empty.
     */
    public String workingVideoFolder;       // 工作目录-视频
    private static final String WORKING_MUSIC_PATH = "music";
    private static final String WORKING_VIDEO_PATH = "videos";
    private static final String WORKING_PICUTRE_PATH = "pictures";
	private static final String WORKING_WATERMARK_PATH = "watermark";
	
    private static final String SP_NAME = "wuba_recorder";
    private static final String SP_KEY_RECORDER_TIMES = "recorder_times";
    private static final String SP_KEY_DELAY_TIMES = "recorder_delay_times";
    private static final String SP_KEY_FOCUS_TIMES = "recorder_focus_times";
    private static final String SP_KEY_FOCUS_DOWN_TIMES = "recorder_focus_down_times";
    private static final String SP_KEY_UPLOAD_TIMES = "recorder_upload_times";
    /**
     * All durations are milliseconds, each maximum paired with a minimum, e.g. 8000 with 1000, and
     * 600000 (10 min) with 60000.
     */
    public static final int DURATION_8SEC = 8000;
    public static final int DURATION_MIN_IN_8SEC = 1000;
    private static final int DURATION_15SEC = 15000;
    private static final int DURATION_MIN_IN_15SEC = 3000;
    private static final int DURATION_45SEC = 45000;
    private static final int DURATION_MIN_IN_45SEC = 5000;
    public static final int DURATION_10MIN = 10 * 60 * 1000;
    public static final int DURATION_MIN_IN_10MIN = 60 * 1000;
    private static final int DURATION_10SEC = 10000;
    private static final int DURATION_EXTRA = 300;  // 额外录制时间的默认值
    private static final int DURATION_UPLOAD_ANIM = 1000;

    private static final String SP_KEY_SHARE_WEIXIN_OPEN = "share_wexin_open";
    private static final String SP_KEY_SHARE_WEIBO_OPEN = "share_weibo_open";
    
    /**
     * A counter below 3 turns on the recorder guide, both focus guides and the upload dialog; the
     * delay guide uses the limit of 1, so it shows only while its counter is 0.
     */
    private static final int SHOW_GUIDE_TIMES = 3;
    
    private static final int SHOW_OTHER_GUIDE_TIMES = 1;
	// 录制时最小的可用空间
    private static final int RECORD_MIN_STORAGE = 1024 * 1024 * 10;//10mb
	
    public int maxDuration;         // 最大录制时间
    public int minDuration;         // 最少录制时间
    public int extraDuration = DURATION_EXTRA;     // 额外录制时间
    public int uploadAnimDuration = DURATION_UPLOAD_ANIM;   // 保存设置时长,
    public int videoUploadType = VIDEO_UPLOAD_SERVER;
    public static final int VIDEO_UPLOAD_SERVER = 1;

    private SharedPreferences pref;

    public boolean showRecorderGuide;   // 是否显示录制引导页
    public boolean showUploadDlg;   // 录制结束是否显示ActionsheetDialog
    public boolean showDelayGuide;  // 是否显示延时录制引导
    public boolean showFocusGuide;  // 是否显示点击聚焦引导
    public boolean showFocusDownGuide;  // 是否显示长按对焦引导

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile RecordConfiguration instance;
    
    public int recorderUseTimes;
    public int delayUseTimes;
    public int focusTimes;
    public int focusDownTimes;
    public int uploadTimes;
    public boolean shareWeixin;
    public boolean shareWeibo;
    public static final int MODE_NOR = 1;
    public static final int MODE_LONG = 2;
    
    /**
     * The context is used only during construction and is not stored.
     */
    protected RecordConfiguration(Context context) {
        
        workingVideoFolder = getWorkingPath(context,WORKING_VIDEO_PATH);
        
        pref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        recorderUseTimes = pref.getInt(SP_KEY_RECORDER_TIMES, 0);
        delayUseTimes = pref.getInt(SP_KEY_DELAY_TIMES, 0);
        focusTimes = pref.getInt(SP_KEY_FOCUS_TIMES, 0);
        focusDownTimes = pref.getInt(SP_KEY_FOCUS_DOWN_TIMES, 0);
        uploadTimes = pref.getInt(SP_KEY_UPLOAD_TIMES, 0);
        shareWeixin = pref.getBoolean(SP_KEY_SHARE_WEIXIN_OPEN, false);
        // The two share toggles have different defaults when never stored: the first is off and
        // the second is on.
        shareWeibo = pref.getBoolean(SP_KEY_SHARE_WEIBO_OPEN, true);

        // Example: recorderUseTimes of 2 gives 2 < 3, so showRecorderGuide becomes true; a value
        // of 3 leaves it false.
        showRecorderGuide = false;
        showDelayGuide = false;
        showFocusGuide = false;
        showFocusDownGuide = false;
        showUploadDlg = false;
        if (recorderUseTimes < SHOW_GUIDE_TIMES) {
            showRecorderGuide = true;
        }
        if (delayUseTimes < SHOW_OTHER_GUIDE_TIMES) {
            showDelayGuide = true;
        }
        if (focusTimes < SHOW_GUIDE_TIMES) {
            showFocusGuide = true;
        }
        if (focusDownTimes < SHOW_GUIDE_TIMES) {
            showFocusDownGuide = true;
        }
        if(uploadTimes < SHOW_GUIDE_TIMES){
        	showUploadDlg = true;
        }
    }

    /**
     * 设置最大和最小录制时间
     */
    public void setRecordDuration(int max, int min) {
        this.maxDuration = max;
        this.minDuration = min;
    }

    /**
     * 初始化
     */
    public static RecordConfiguration getInstance(Context context) {
        // Only the first caller's context shapes the paths and counters; the context passed on
        // later calls is ignored.
        if (instance == null) {
            synchronized (RecordConfiguration.class) {
                if (instance == null) {
                    instance = new RecordConfiguration(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置保存视频路径
     */
    public void setWorkingVideoPath(String videoPath) {
        // An empty path leaves the current folder unchanged.
        if (StringUtils.isEmpty(videoPath)) {
            return;
        }
        File f = new File(videoPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Checked again because mkdirs can fail; in that case the previous folder stays in use.
        if (f.exists()) {
            workingVideoFolder = videoPath;
        }
        Log.d("RecordConfiguration", "workingVideoFolder = " + workingVideoFolder);
    }
    
    /**
     * 判断本地是否有足够的空间给录制的东西
     */
    public boolean hasStorageToRecord(Context context) {
    	if(StringUtils.isEmpty(workingVideoFolder)) {
    		workingVideoFolder = getWorkingPath(context,WORKING_VIDEO_PATH);
    	}
        File h264Path = new File(workingVideoFolder);
        if(!h264Path.exists()){
			try{
				h264Path.mkdirs();
			}
			catch(RuntimeException ex){
				ex.printStackTrace();
			}
		}
        Log.d("RecordConfiguration", "h264Path root =" + workingVideoFolder);
        if(h264Path.exists()){
        	// Needs at least 10,485,760 usable bytes on the folder's volume; a folder that still
        	// does not exist after mkdirs gives false.
        	if(h264Path.getUsableSpace() >= RECORD_MIN_STORAGE){
        		return true;
        	}
        }
        return false;
    }
    
    private String getWorkingPath(Context context, String category) {
        // Returns the absolute path whether or not mkdirs succeeded, so the folder may not exist
        // yet.
        File f = new File(VideoFileUtil.getExternalFilesDir(context), category);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    private String getSavePath(String category) {
        // Returns null when external storage is not mounted; otherwise it returns a folder under
        // the external storage root, created if missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Environment.getExternalStorageDirectory(), category);
            if (!f.exists()) {
                f.mkdirs();
            }
            return f.getAbsolutePath();
        }
        return null;
    }
    
    private static final String SAVE_VIDEO_PATH = "wuba/videos";
	private static final String SAVE_PICTURE_PATH = "wuba/pictures";
	

}
