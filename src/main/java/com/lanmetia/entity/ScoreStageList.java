/*
 * A stage in the results data, reduced to its id and name.
 */
package com.lanmetia.entity;

/**
 * 成绩赛段
 */
public class ScoreStageList {
	private String courseId;
	private String courseName;

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}
}
