package com.lanmetia.entity;

/**
 * 累计爬坡成绩：与累计冲刺成绩同样的字段
 */
public class ScoreTotalClimbingRank extends ScoreSprintRank {
}
