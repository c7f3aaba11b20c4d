/*
 * One page of album results: tagsTotal, currentPage, pageTotal and nextPata, all as strings, plus
 * the TujiEntityList items on that page.
 */
package com.lanmetia.entity;

import java.util.ArrayList;

/**
 * 图集列表
 * 
 */
public class TujiEntity {
	/**
	 * Paging values are strings, so comparing currentPage with pageTotal needs parsing first: as
	 * text, "10" sorts before "9".
	 */
	private String tagsTotal;
	private String currentPage;
	private String pageTotal;
	private String nextPata;
	private ArrayList<TujiEntityList> data;

	public String getTagsTotal() {
		return tagsTotal;
	}

	public void setTagsTotal(String tagsTotal) {
		this.tagsTotal = tagsTotal;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(String pageTotal) {
		this.pageTotal = pageTotal;
	}

	public String getNextPata() {
		return nextPata;
	}

	public void setNextPata(String nextPata) {
		this.nextPata = nextPata;
	}

	public ArrayList<TujiEntityList> getData() {
		return data;
	}

	public void setData(ArrayList<TujiEntityList> data) {
		this.data = data;
	}
}
