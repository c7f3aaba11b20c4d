/*
 * One photo set: tag id and name, image tag path, share URL, creation time and image count, with
 * the count held as a string. EntityStageInfo.EntityPhotos reuses these fields for a stage's photo
 * sets.
 */
package com.lanmetia.entity;

/**
 * 图集
 */
public class TujiEntityList {
	private String tagId;
	private String tagName;
	private String imageTagPath;
	private String shareUrl;
	private String createdAt;
	private String imageCnt;

	public String getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public String getImageTagPath() {
		return imageTagPath;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getImageCnt() {
		return imageCnt;
	}
}
