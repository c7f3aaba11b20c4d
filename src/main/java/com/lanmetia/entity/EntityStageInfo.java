/*
 * Groups a stage's news, photo sets and videos into three lists that start empty. The nested
 * classes declare no members of their own, so each item is parsed and read only through its
 * parent's fields and getters.
 */
package com.lanmetia.entity;

import java.util.ArrayList;

/**
 * 赛段新闻、图集和视频
 */
public class EntityStageInfo {
	private ArrayList<EntityNews> news = new ArrayList<EntityNews>();
	private ArrayList<EntityPhotos> photos = new ArrayList<EntityPhotos>();
	private ArrayList<EntityVideos> videos = new ArrayList<EntityVideos>();

	public ArrayList<EntityNews> getNews() {
		return news;
	}

	public ArrayList<EntityPhotos> getPhotos() {
		return photos;
	}

	public ArrayList<EntityVideos> getVideos() {
		return videos;
	}

	/** 新闻，字段同首页新闻 */
	public static class EntityNews extends HomeEntityList {
	}

	/** 图集，字段同图集列表 */
	public static class EntityPhotos extends TujiEntityList {
	}

	/** 视频，字段同视频列表 */
	public static class EntityVideos extends VideoEntityList {
	}
}
