/*
 * One video: title, URL, image, creation time and video time, all as strings.
 * EntityStageInfo.EntityVideos extends it, so stage videos share this shape.
 */
package com.lanmetia.entity;

/**
 * 视频
 */
public class VideoEntityList {
	private String videoTitle;
	private String videoUrl;
	private String videoImage;
	private String createdAt;
	private String videoTime;

	public String getVideoTitle() {
		return videoTitle;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getVideoTime() {
		return videoTime;
	}
}
