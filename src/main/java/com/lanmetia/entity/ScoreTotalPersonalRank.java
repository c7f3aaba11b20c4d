/*
 * One rider's row in the cumulative individual ranking, with sort, nickname, identifier, code,
 * score, UCI number, diff and rank as strings. Sort and rank are separate fields, and nothing here
 * links one to the other.
 */
package com.lanmetia.entity;

/**
 * 累计个人成绩
 */
public class ScoreTotalPersonalRank {
	private String sort;
	private String nickname;
	private String identifier;
	private String code;
	private String score;
	private String uciNumber;
	private String diff;
	private String rank;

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

	public String getUciNumber() {
		return uciNumber;
	}

	public String getDiff() {
		return diff;
	}

	public String getRank() {
		return rank;
	}
}
