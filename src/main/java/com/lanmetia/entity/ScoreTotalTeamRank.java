/*
 * One team's row in the cumulative team ranking: sort, team name, code, nanoName, score, diff and
 * rank. Unlike the rider rows, it has no identifier or UCI number.
 */
package com.lanmetia.entity;

/**
 * 累计团体成绩
 */
public class ScoreTotalTeamRank {
	private String sort;
	private String teamName;
	private String code;
	private String nanoName;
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

	public String getNanoName() {
		return nanoName;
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
