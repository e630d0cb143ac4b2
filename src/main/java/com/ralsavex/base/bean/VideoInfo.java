/*
 * Describes a video being prepared or shown: local file paths, uploaded URLs and id, MD5s, size,
 * duration, dimensions, background music, two edit flags and a gif frame range. Covers are kept in
 * two forms, a single coverFile and the coverFiles list, and setCoverFile cuts the list down to
 * that one path. getShowCovers splits the server's coverUrl into a list when no local list exists.
 * The Parcel constructor reads fields in writeToParcel's order, which is not the order the fields
 * are declared in.
 */
package com.ralsavex.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class VideoInfo implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	// 视频封面地址 (MD5码)
	private String coverMD5;
	// 时长
	private String videoTime;
	// 视频大小
	private long videoSize;
	// 视频MD5码
	private String videoMD5;
	// 定格
	private int fairtype; // 1 剪辑过， 0未剪辑
	// 滤镜
	private int filtertype; // 1剪辑过， 0未剪辑
	// 视频宽
	private String width;
	// 视频高
	private String height;
	// 背景音乐
	private String musicUrl;
	// 视频封面地址 (服务器返回)
	private String coverUrl;
	// 视频Url
	private String videoUrl;
	// 上传视频之后的返回的id
	private String videoId;
	// 视频File地址
	private String videoFile;
	// 视频封面地址
	private String coverFile;
	// 视频封面列表
	private List<String> coverFiles;
	// 视频gif开始帧
	private long gifStartTime;
	// 视频gif结束帧
	private long gifEndtTime;
	public long getGifStartTime() {
		return gifStartTime;
	}
	public void setGifStartTime(long gifStartTime) {
		this.gifStartTime = gifStartTime;
	}

	public long getGifEndtTime() {
		return gifEndtTime;
	}
	public void setGifEndtTime(long gifEndtTime) {
		this.gifEndtTime = gifEndtTime;
	}

	public void setVideoFile(String videoFile){
		this.videoFile = videoFile;
	}
	public String getVideoFile() {
		return videoFile;
	}

	/**
	 * Replaces the list's contents with only this path; an existing list is cleared in place
	 * rather than replaced, so any holder of that list sees the change.
	 */
	public void setCoverFile(String coverFile) {
		this.coverFile = coverFile;
		if(this.coverFiles == null){
			this.coverFiles = new ArrayList<>();
		}else {
			this.coverFiles.clear();
		}
		this.coverFiles.add(coverFile);
	}
	public String getCoverFile() {
		return coverFile;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/** 返回封面列表，本地列表为空时按服务器返回的封面地址拆分
	 */
	public List<String> getShowCovers(){
		if(AppUtils.getStringProvider().isEmpty(coverFiles)){
			if(!TextUtils.isEmpty(coverUrl)){
				coverFiles = AppUtils.getStringProvider().splitToList(coverUrl, "\\|");
			}
		}
		return coverFiles;
	}

	public String getCoverMD5() {
		return coverMD5;
	}

	public void setCoverMD5(String coverMD5) {
		this.coverMD5 = coverMD5;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public long getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(long videoSize) {
		this.videoSize = videoSize;
	}

	/**
	 * Reads back 1 or 0; the setter below takes a boolean and stores 1 for true, 0 for false.
	 */
	public int getFairType() {
		return fairtype;
	}

	public void setFairTtype(boolean fairtype) {
		this.fairtype = fairtype ? 1 : 0;
	}

	/**
	 * Uses the same 1/0 encoding as the fair type, set from a boolean.
	 */
	public int getFiltertype() {
		return filtertype;
	}

	public void setFiltertype(boolean filtertype) {
		this.filtertype = filtertype ? 1 : 0;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoMD5() {
		return videoMD5;
	}

	public void setVideoMD5(String videoMD5) {
		this.videoMD5 = videoMD5;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public VideoInfo() {

	}

	/**
	 * Order: coverMD5, videoTime, videoSize, both flags, width, height, musicUrl, coverUrl,
	 * videoUrl, videoFile, videoMD5, videoId, coverFile, coverFiles, then gif start and end; the
	 * constructor below must match it exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(coverMD5);
		dest.writeString(videoTime);
		dest.writeLong(videoSize);
		dest.writeInt(fairtype);
		dest.writeInt(filtertype);
		dest.writeString(width);
		dest.writeString(height);
		dest.writeString(musicUrl);
		dest.writeString(coverUrl);
		dest.writeString(videoUrl);
		dest.writeString(videoFile);
		dest.writeString(videoMD5);
		dest.writeString(videoId);
		dest.writeString(coverFile);
		dest.writeStringList(coverFiles);
		dest.writeLong(gifStartTime);
		dest.writeLong(gifEndtTime);
	}

	/**
	 * coverFile and coverFiles are restored separately, so each keeps the value that was written;
	 * setCoverFile does not bring them back in line.
	 */
	protected VideoInfo(Parcel in) {
		coverMD5 = in.readString();
		videoTime = in.readString();
		videoSize = in.readLong();
		fairtype = in.readInt();
		filtertype = in.readInt();
		width = in.readString();
		height = in.readString();
		musicUrl = in.readString();
		coverUrl = in.readString();
		videoUrl = in.readString();
		videoFile = in.readString();
		videoMD5 = in.readString();
		videoId = in.readString();
		coverFile = in.readString();
		// A null list written above comes back as null, which getShowCovers then treats as
		// missing.
		coverFiles = in.createStringArrayList();
		gifStartTime = in.readLong();
		gifEndtTime = in.readLong();
	}

	public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
		@Override
		public VideoInfo createFromParcel(Parcel in) {
			return new VideoInfo(in);
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};

	@Override
	public String toString() {
		return "VideoInfo{" +
				"coverMD5='" + coverMD5 + '\'' +
				", videoTime='" + videoTime + '\'' +
				", videoSize=" + videoSize +
				", videoMD5='" + videoMD5 + '\'' +
				", fairtype=" + fairtype +
				", filtertype=" + filtertype +
				", width='" + width + '\'' +
				", height='" + height + '\'' +
				", musicUrl='" + musicUrl + '\'' +
				", coverUrl='" + coverUrl + '\'' +
				", videoUrl='" + videoUrl + '\'' +
				", videoId='" + videoId + '\'' +
				", videoFile='" + videoFile + '\'' +
				", coverFile='" + coverFile + '\'' +
				", gifStartTime=" + gifStartTime +
				", gifEndtTime=" + gifEndtTime +
				", coverFiles=" + coverFiles +
				'}';
	}
}
