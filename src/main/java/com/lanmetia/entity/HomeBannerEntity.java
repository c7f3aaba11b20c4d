/*
 * One home-page banner: its title and image URL, plus a link URL and a separate share URL.
 */
package com.lanmetia.entity;

/**
 * 首页轮播图
 */
public class HomeBannerEntity {
	private String bannerTitle;
	private String linkUrl;
	private String shareUrl;
	private String imageUrl;

	public String getBannerTitle() {
		return bannerTitle;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
