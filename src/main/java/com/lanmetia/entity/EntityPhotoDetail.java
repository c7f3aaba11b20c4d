/*
 * One picture in a photo set: two thumbnail URLs plus width and height, all kept as strings as
 * they come in the JSON.
 */
package com.lanmetia.entity;

/**
 * 图集中的图片
 */
public class EntityPhotoDetail {
	private String imageThumbUrlXt;
	private String imageThumbUrl;
	private String width;
	private String height;

	public String getImageThumbUrlXt() {
		return imageThumbUrlXt;
	}

	public String getImageThumbUrl() {
		return imageThumbUrl;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
}
