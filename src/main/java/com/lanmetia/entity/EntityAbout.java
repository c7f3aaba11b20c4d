/*
 * Holds five strings for an event: event_describe, event_rule, event_gloryShirt, event_sponsor and
 * event_contactUs. Each has a plain getter and setter, and nothing is validated or converted.
 */
package com.lanmetia.entity;

public class EntityAbout {

	
	/**
	 * Every field starts as null, and setters store null or empty strings unchanged, so readers
	 * must handle both.
	 */
	private String event_describe;
	private String event_rule;
	private String event_gloryShirt;
	private String event_sponsor;
	private String event_contactUs;
	public String getEvent_describe() {
		return event_describe;
	}
	public void setEvent_describe(String event_describe) {
		this.event_describe = event_describe;
	}
	public String getEvent_rule() {
		return event_rule;
	}
	public void setEvent_rule(String event_rule) {
		this.event_rule = event_rule;
	}
	public String getEvent_gloryShirt() {
		return event_gloryShirt;
	}
	public void setEvent_gloryShirt(String event_gloryShirt) {
		this.event_gloryShirt = event_gloryShirt;
	}
	public String getEvent_sponsor() {
		return event_sponsor;
	}
	public void setEvent_sponsor(String event_sponsor) {
		this.event_sponsor = event_sponsor;
	}
	public String getEvent_contactUs() {
		return event_contactUs;
	}
	public void setEvent_contactUs(String event_contactUs) {
		this.event_contactUs = event_contactUs;
	}
	
	
	
}
