/*
 * Detail of one stage: number, name, distance and a list of titled images. The list starts empty,
 * so getCourseImg returns an empty list rather than null when the JSON has no courseImg key.
 */
package com.lanmetia.entity;

import java.util.ArrayList;

/**
 * 赛段详情
 */
public class EntityStageDetial {
	private String courseNum;
	private String courseName;
	private String courseDistance;
	private ArrayList<CourseImg> courseImg = new ArrayList<CourseImg>();

	public String getCourseNum() {
		return courseNum;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCourseDistance() {
		return courseDistance;
	}

	public ArrayList<CourseImg> getCourseImg() {
		return courseImg;
	}

	/** 赛段图片 */
	public static class CourseImg {
		private String title;
		private String img;

		public String getTitle() {
			return title;
		}

		public String getImg() {
			return img;
		}
	}
}
