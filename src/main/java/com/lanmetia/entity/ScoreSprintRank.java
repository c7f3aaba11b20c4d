/*
 * One row of the cumulative sprint ranking: sort, nickname, identifier, code, UCI number, and both
 * a score and a total score. All are strings, so any ordering or arithmetic needs parsing first.
 */
package com.lanmetia.entity;

/**
 * 累计冲刺成绩
 */
public class ScoreSprintRank {
	private String sort;
	private String nickname;
	private String identifier;
	private String code;
	private String score;
	private String scoreTotal;
	private String uciNumber;

	public String getSort() {
		return sort;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getCode() {
		return code;
	}

	public String getScore() {
		return score;
	}

	public String getScoreTotal() {
		return scoreTotal;
	}

	public String getUciNumber() {
		return uciNumber;
	}
}
