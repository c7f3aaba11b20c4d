/*
 * One event year with its event id and a checked flag; the flag is a string rather than a boolean.
 */
package com.lanmetia.entity;

/**
 * 赛事年份
 */
public class HomeYear {
	private String eventYear;
	private String eventId;
	private String checked;

	public String getEventYear() {
		return eventYear;
	}

	public String getEventId() {
		return eventId;
	}

	public String getChecked() {
		return checked;
	}
}
