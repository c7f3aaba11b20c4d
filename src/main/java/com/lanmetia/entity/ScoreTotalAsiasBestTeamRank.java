package com.lanmetia.entity;

/**
 * 亚洲最佳累计团体成绩
 */
public class ScoreTotalAsiasBestTeamRank {
	private String sort;
	private String teamName;
	private String code;
	private String score;
	private String diff;
	private String rank;

	public String getSort() {
		return sort;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getCode() {
		return code;
	}

	public String getScore() {
		return score;
	}

	public String getDiff() {
		return diff;
	}

	public String getRank() {
		return rank;
	}
}
