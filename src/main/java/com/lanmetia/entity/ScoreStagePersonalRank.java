/*
 * One rider's row in a single stage's results: sort, nickname, identifier, code, score, UCI
 * number, palm and diff. It matches ScoreTotalPersonalRank except that it has palm where that
 * class has rank; all values are strings.
 */
package com.lanmetia.entity;

/**
 * 赛段个人成绩
 */
public class ScoreStagePersonalRank {
	private String sort;
	private String nickname;
	private String identifier;
	private String code;
	private String score;
	private String uciNumber;
	private String palm;
	private String diff;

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

	public String getPalm() {
		return palm;
	}

	public String getDiff() {
		return diff;
	}
}
