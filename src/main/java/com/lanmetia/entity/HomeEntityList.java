/*
 * One news item: title, URL, share URL, content, app image and creation time, all as strings.
 * EntityStageInfo.EntityNews extends it, so stage news uses the same fields.
 */
package com.lanmetia.entity;

/**
 * 首页新闻
 */
public class HomeEntityList {
	private String title;
	private String url;
	private String shareUrl;
	private String content;
	private String appImage;
	private String createdAt;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getContent() {
		return content;
	}

	public String getAppImage() {
		return appImage;
	}

	public String getCreatedAt() {
		return createdAt;
	}
}
