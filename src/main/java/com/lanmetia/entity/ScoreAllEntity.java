/*
 * Bundles nine separate ranking lists, individual and team, stage and overall, each typed by its
 * own rank class. Every list is a nullable ArrayList with a plain getter and setter, and nothing
 * links the lists or checks that they agree.
 */
package com.lanmetia.entity;

import java.util.ArrayList;

/**
 * 所有成绩信息
 * 
 */
public class ScoreAllEntity {
	// 每日总成绩
	private ArrayList<ScoreStagePersonalRank> score;

	// 总成绩
	private ArrayList<ScoreTotalPersonalRank> scoreTotal;

	// 冲刺奖
	private ArrayList<ScoreSprintRank> scoreSprint;

	// 登山奖
	private ArrayList<ScoreTotalClimbingRank> scoreUphill;

	// 每日总成绩：团队
	private ArrayList<ScoreStageTeamRank> scoreTeam;

	// 总成绩
	private ArrayList<ScoreTotalTeamRank> scoreTeamTotal;

	// 每日总成绩：亚洲最佳
	private ArrayList<ScoreAsiasBestPersonalRank> scoreAsia;

	// 每日总成绩：亚洲最佳团队
	private ArrayList<ScoreAsiasBestTeamRank> scoreAsiaTeam;

	// 亚洲最佳队伍总成绩
	private ArrayList<ScoreTotalAsiasBestTeamRank> scoreAsiaTeamTotal;

	/**
	 * The score list is reached through getSocre and setSocre, so property-based lookups see the
	 * name socre while the field itself is named score.
	 */
	public ArrayList<ScoreStagePersonalRank> getSocre() {
		return score;
	}

	public void setSocre(ArrayList<ScoreStagePersonalRank> score) {
		this.score = score;
	}

	/**
	 * Like every setter here, these accessors pass the list reference through as is, so later
	 * changes to the caller's list show up in this object.
	 */
	public ArrayList<ScoreTotalPersonalRank> getScoreTotal() {
		return scoreTotal;
	}

	public void setScoreTotal(ArrayList<ScoreTotalPersonalRank> scoreTotal) {
		this.scoreTotal = scoreTotal;
	}

	public ArrayList<ScoreSprintRank> getScoreSprint() {
		return scoreSprint;
	}

	public void setScoreSprint(ArrayList<ScoreSprintRank> scoreSprint) {
		this.scoreSprint = scoreSprint;
	}

	public ArrayList<ScoreTotalClimbingRank> getScoreUphill() {
		return scoreUphill;
	}

	public void setScoreUphill(ArrayList<ScoreTotalClimbingRank> scoreUphill) {
		this.scoreUphill = scoreUphill;
	}

	public ArrayList<ScoreStageTeamRank> getScoreTeam() {
		return scoreTeam;
	}

	public void setScoreTeam(ArrayList<ScoreStageTeamRank> scoreTeam) {
		this.scoreTeam = scoreTeam;
	}

	public ArrayList<ScoreTotalTeamRank> getScoreTeamTotal() {
		return scoreTeamTotal;
	}

	public void setScoreTeamTotal(ArrayList<ScoreTotalTeamRank> scoreTeamTotal) {
		this.scoreTeamTotal = scoreTeamTotal;
	}

	public ArrayList<ScoreAsiasBestPersonalRank> getScoreAsia() {
		return scoreAsia;
	}

	public void setScoreAsia(ArrayList<ScoreAsiasBestPersonalRank> scoreAsia) {
		this.scoreAsia = scoreAsia;
	}

	public ArrayList<ScoreAsiasBestTeamRank> getScoreAsiaTeam() {
		return scoreAsiaTeam;
	}

	public void setScoreAsiaTeam(ArrayList<ScoreAsiasBestTeamRank> scoreAsiaTeam) {
		this.scoreAsiaTeam = scoreAsiaTeam;
	}

	public ArrayList<ScoreTotalAsiasBestTeamRank> getScoreAsiaTeamTotal() {
		return scoreAsiaTeamTotal;
	}

	/**
	 * Any list left unset stays null; there is no empty-list default.
	 */
	public void setScoreAsiaTeamTotal(ArrayList<ScoreTotalAsiasBestTeamRank> scoreAsiaTeamTotal) {
		this.scoreAsiaTeamTotal = scoreAsiaTeamTotal;
	}

	
}
