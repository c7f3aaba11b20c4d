/*
 * Same paging layout as the news and album page holders, with videoTotal as the count field and
 * VideoEntityList items as data.
 */
package com.lanmetia.entity;

import java.util.ArrayList;

/**
 * 视讯
 * 
 */
public class VideoEntity {
	private String videoTotal;
	private String currentPage;
	private String pageTotal;
	private String nextPata;
	/**
	 * data stays null until setData runs, so an unset page can be told apart from an empty page
	 * only if the caller supplies an empty list.
	 */
	private ArrayList<VideoEntityList> data;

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

	public ArrayList<VideoEntityList> getData() {
		return data;
	}

	public void setData(ArrayList<VideoEntityList> data) {
		this.data = data;
	}

	public String getVideoTotal() {
		return videoTotal;
	}

	public void setVideoTotal(String videoTotal) {
		this.videoTotal = videoTotal;
	}
}
