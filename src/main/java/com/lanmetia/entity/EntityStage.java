/*
 * A stage with its id, number and name as strings; there are no setters, so the fields are filled
 * by reflection.
 */
package com.lanmetia.entity;

/**
 * 赛段
 */
public class EntityStage {
	private String courseId;
	private String courseNum;
	private String courseName;

	public String getCourseId() {
		return courseId;
	}

	public String getCourseNum() {
		return courseNum;
	}

	public String getCourseName() {
		return courseName;
	}
}
