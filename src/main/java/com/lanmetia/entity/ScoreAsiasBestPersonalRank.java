package com.lanmetia.entity;

/**
 * 亚洲最佳个人成绩：与累计个人成绩同样的字段
 */
public class ScoreAsiasBestPersonalRank extends ScoreTotalPersonalRank {
}
