package com.lanmetia.entity;

/**
 * 亚洲最佳团体成绩：与赛段团体成绩同样的字段
 */
public class ScoreAsiasBestTeamRank extends ScoreStageTeamRank {
}
