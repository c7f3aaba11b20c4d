/*
 * Holds one selected year as a string in a package-visible field; it is null until set.
 */
package com.lanmetia.entity;

/**
 * 年份切换
 * 
 */
public class EventYearSelect {
	String selectYear;

	public String getSelectYear() {
		return selectYear;
	}

	public void setSelectYear(String selectYear) {
		this.selectYear = selectYear;
	}
	
}
