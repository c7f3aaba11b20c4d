/*
 * Pairs a file_total count with a list of EntityEventPhotos; the count is stored apart from the
 * list size and never checked against it.
 */
package com.lanmetia.entity;

import java.util.ArrayList;

public class EntityEventPhoto {
	private int file_total;

	private ArrayList<EntityEventPhotos> list;

	public int getFile_total() {
		return file_total;
	}

	public void setFile_total(int file_total) {
		this.file_total = file_total;
	}

	public ArrayList<EntityEventPhotos> getList() {
		return list;
	}

	public void setList(ArrayList<EntityEventPhotos> list) {
		this.list = list;
	}

}
