/*
 * One page of news results: newsTotal, currentPage, pageTotal and nextPata, all as strings, plus
 * the HomeEntityList items on that page.
 */
package com.lanmetia.entity;

import java.util.List;

/**
 * 首页新闻
 * 
 */
public class HomeEntity {
	private String newsTotal;
	private String currentPage;
	private String pageTotal;
	/**
	 * nextPata is stored as text like the other paging fields; nothing here checks it against
	 * currentPage or pageTotal.
	 */
	private String nextPata;
	private List<HomeEntityList> data;
	public String getNewsTotal() {
		return newsTotal;
	}
	public void setNewsTotal(String newsTotal) {
		this.newsTotal = newsTotal;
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
	public List<HomeEntityList> getData() {
		return data;
	}
	public void setData(List<HomeEntityList> data) {
		this.data = data;
	}
}
