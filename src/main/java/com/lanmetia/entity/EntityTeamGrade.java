/*
 * Teams split into three lists (world, inter and ordinary), each holding TeamInfomationGrade
 * entries with grade name, logo, name and code. The lists start empty, so a grade missing from the
 * JSON reads as an empty list, and a screen can show all three sections without null checks.
 */
package com.lanmetia.entity;

import java.util.ArrayList;

/**
 * 按级别分组的车队列表
 */
public class EntityTeamGrade {
	private ArrayList<TeamInfomationGrade> world = new ArrayList<TeamInfomationGrade>();
	private ArrayList<TeamInfomationGrade> inter = new ArrayList<TeamInfomationGrade>();
	private ArrayList<TeamInfomationGrade> ordinary = new ArrayList<TeamInfomationGrade>();

	public ArrayList<TeamInfomationGrade> getWorld() {
		return world;
	}

	public ArrayList<TeamInfomationGrade> getInter() {
		return inter;
	}

	public ArrayList<TeamInfomationGrade> getOrdinary() {
		return ordinary;
	}

	/** 车队 */
	public static class TeamInfomationGrade {
		private String gradeName;
		private String logo;
		private String name;
		private String code;

		public String getGradeName() {
			return gradeName;
		}

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}
	}
}
