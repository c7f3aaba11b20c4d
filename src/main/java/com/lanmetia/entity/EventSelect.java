/*
 * Carries one selected tab value as a string, which is null until set.
 */
package com.lanmetia.entity;

/**
 * 标签切换时使用
 * 
 */
public class EventSelect {
	private String selectTab;

	public String getSelectTab() {
		return selectTab;
	}

	public void setSelectTab(String selectTab) {
		this.selectTab = selectTab;
	}

	
}
