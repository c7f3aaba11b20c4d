/*
 * A team's detail: one EntityTeamInfo with logo, name, grade name and description, and the list of
 * its riders as EntityTeamMember entries with identifier, nickname, ensign and birthday. Both
 * start as empty objects, so getTeam and getPlayer return non-null values when the JSON leaves a
 * key out, while the string fields inside stay null.
 */
package com.lanmetia.entity;

import java.util.ArrayList;

/**
 * 车队详情
 */
public class EntityTeamDetail {
	private EntityTeamInfo team = new EntityTeamInfo();
	private ArrayList<EntityTeamMember> player = new ArrayList<EntityTeamMember>();

	public EntityTeamInfo getTeam() {
		return team;
	}

	public ArrayList<EntityTeamMember> getPlayer() {
		return player;
	}

	/** 车队信息 */
	public static class EntityTeamInfo {
		private String logo;
		private String name;
		private String gradeName;
		private String describeCn;

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
		}

		public String getGradeName() {
			return gradeName;
		}

		public String getDescribeCn() {
			return describeCn;
		}
	}

	/** 车手 */
	public static class EntityTeamMember {
		private String identifier;
		private String nickname;
		private String ensign;
		private String birthday;

		public String getIdentifier() {
			return identifier;
		}

		public String getNickname() {
			return nickname;
		}

		public String getEnsign() {
			return ensign;
		}

		public String getBirthday() {
			return birthday;
		}
	}
}
