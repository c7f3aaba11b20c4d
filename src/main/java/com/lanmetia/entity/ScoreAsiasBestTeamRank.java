package com.lanmetia.entity;

/**
 * 亚洲最佳团体成绩：赛段团体成绩的字段（无国家）
 */
public class ScoreAsiasBestTeamRank extends ScoreStageTeamRank {
}
