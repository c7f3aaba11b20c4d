package com.lanmetia.entity;

/**
 * 亚洲最佳累计团体成绩：累计团体成绩的字段（无国家）
 */
public class ScoreTotalAsiasBestTeamRank extends ScoreTotalTeamRank {
}
