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

	/** 新闻 */
	public static class EntityNews {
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

	/** 图集 */
	public static class EntityPhotos {
		private String tagId;
		private String tagName;
		private String imageTagPath;
		private String imageCnt;
		private String shareUrl;
		private String createdAt;

		public String getTagId() {
			return tagId;
		}

		public String getTagName() {
			return tagName;
		}

		public String getImageTagPath() {
			return imageTagPath;
		}

		public String getImageCnt() {
			return imageCnt;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public String getCreatedAt() {
			return createdAt;
		}
	}

	/** 视频 */
	public static class EntityVideos {
		private String videoTitle;
		private String videoUrl;
		private String videoImage;
		private String videoTime;
		private String createdAt;

		public String getVideoTitle() {
			return videoTitle;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public String getVideoImage() {
			return videoImage;
		}

		public String getVideoTime() {
			return videoTime;
		}

		public String getCreatedAt() {
			return createdAt;
		}
	}
}
