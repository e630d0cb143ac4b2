/*
 * Holds video creation result codes, 0 for success and 1 to 3 for errors, plus two string keys for
 * duration and file-name arguments.
 */
package com.dortefen.video;

public class WBVideoUtils {

    /**
     * 文件不存在
     */
    public static final int MSGCODE_ERROR_FILE_NONEXIST = 1;

    /**
     * 视频正在合成中
     */
    public static final int MSGCODE_ERROR_VIDEO_CREATING = 2;
    /**
     * 未知错误
     */
    public static final int MSGCODE_ERROR_UNKNOW = 3;
    /**
     * 成功创建视频
     */
    public static final int MSGCODE_SUCCESS_CREATED_VIDEO = 0;
    public static String FILE_DURATION = "video_duration";
    public static String FileNameArg = "arg_filename";
}
