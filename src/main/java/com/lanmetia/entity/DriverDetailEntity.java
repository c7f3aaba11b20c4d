/*
 * Holds a rider's detail: one PlayerInfo plus a list of yearly Score entries, each with per-stage
 * SoreData placings. There are no setters, so the fields are filled by reflection, as Gson does
 * for PlayerInfo in ActivitySearchEvent.
 */
package com.lanmetia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车手详情
 */
public class DriverDetailEntity {
	/**
	 * Initialized here so that, when the JSON omits the key, the getter returns an empty object or
	 * list rather than null; an explicit JSON null still overrides this.
	 */
	private PlayerInfo playerInfo = new PlayerInfo();
	private List<Score> score = new ArrayList<Score>();

	public PlayerInfo getPlayerInfo() {
		return playerInfo;
	}

	public List<Score> getScore() {
		return score;
	}

	/** 车手信息 */
	public static class PlayerInfo {
		private String logo;
		private String name;
		private String nickname;
		private String uciNumber;
		private String age;
		private String birthday;
		/**
		 * Height and weight default to the empty string so they can be shown as text when missing;
		 * the other fields stay null.
		 */
		private String height = "";
		private String weight = "";

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
		}

		public String getNickname() {
			return nickname;
		}

		public String getUciNumber() {
			return uciNumber;
		}

		public String getAge() {
			return age;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getHeight() {
			return height;
		}

		public String getWeight() {
			return weight;
		}
	}

	/** 一年的成绩 */
	public static class Score {
		private String year;
		/**
		 * Starts empty, so a year without stage data reads as an empty list.
		 */
		private List<SoreData> soreData = new ArrayList<SoreData>();

		public String getYear() {
			return year;
		}

		public List<SoreData> getSoreData() {
			return soreData;
		}
	}

	/** 赛段名次 */
	public static class SoreData {
		private String sort;
		private String courseNum;
		private String courseName;

		public String getSort() {
			return sort;
		}

		public String getCourseNum() {
			return courseNum;
		}

		public String getCourseName() {
			return courseName;
		}
	}
}
