package com.lanmetia.entity;

/**
 * 亚洲最佳累计团体成绩：与累计团体成绩同样的字段
 */
public class ScoreTotalAsiasBestTeamRank extends ScoreTotalTeamRank {
}
