package com.lanmetia.entity;

/**
 * 亚洲最佳团体成绩
 */
public class ScoreAsiasBestTeamRank {
	private String sort;
	private String teamName;
	private String code;
	private String score;
	private String palm;
	private String diff;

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

	public String getPalm() {
		return palm;
	}

	public String getDiff() {
		return diff;
	}
}
