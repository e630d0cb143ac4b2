/*
 * Serializable value holder describing one recorded clip: its file path, frame offset and size,
 * camera, mirror, mute and reverse flags, and trim start and end points. toString reports only the
 * path.
 */
package com.dortefen.recorder;

import java.io.Serializable;

public class ClipInfo implements Serializable {

    private static final long serialVersionUID = -6320705249995439968L;

    // 当前视频片段路径
    public String clipPath;

    // 视频画幅X分量
    public int clipX;
    // 视频画幅Y分量
    public int clipY;

    // 当前视频宽度
    public int mWidth;

    // 当前视频高度
    public int mHeight;

    // 当前视频录制的相机是否为前置摄像头
    public boolean isFrontCamera = false;

    // 当前视频镜像标记
    public boolean isMirrored = false;

    // 当前视频静音标记
    public boolean isSilent = false;

    // 当前视频是否为倒序视频片段
    public boolean isReversed = false;

    // 当前片段截取开始时点
    public int clipStart;

    // 当前片段截取结束时点
    public int clipEnd;

    @Override
    public String toString() {
        return "mClipPath:" + clipPath;
    }

}
