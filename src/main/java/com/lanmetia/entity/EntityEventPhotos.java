/*
 * Serializable record for one stored event file, with an id, title, file and thumbnail URLs, share
 * URL, counts and a collected flag. It declares no serialVersionUID, so Java computes a default
 * one from the class shape, and changing the fields changes that value.
 */
package com.lanmetia.entity;

import java.io.Serializable;

/**
 * 环赛照片与影像
 * 
 */
public class EntityEventPhotos implements Serializable{
	private String share_url;
	/**
	 * collect_num and comment_num are kept as strings, so callers must parse them before doing
	 * arithmetic and must handle null or non-numeric text.
	 */
	private String collect_num;
	private String caoGao;
	/**
	 * is_collected is an int flag that defaults to 0 when unset; this class gives no meaning to
	 * other values.
	 */
	private int is_collected;
	/**
	 * seq is a string, so sorting by it compares text: "10" sorts before "9" unless callers parse
	 * it first.
	 */
	private String seq;
	private String event_name;
	private String event_file_storage_id;
	private String title;
	private String file_url;
	private String thumb_file_url;
	private String comment_num;
	
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getEvent_name() {
		return event_name;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	public String getCollect_num() {
		return collect_num;
	}
	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}
	public String getCaoGao() {
		return caoGao;
	}
	public void setCaoGao(String caoGao) {
		this.caoGao = caoGao;
	}
	public int getIs_collected() {
		return is_collected;
	}
	public void setIs_collected(int is_collected) {
		this.is_collected = is_collected;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public String getEvent_file_storage_id() {
		return event_file_storage_id;
	}
	public void setEvent_file_storage_id(String event_file_storage_id) {
		this.event_file_storage_id = event_file_storage_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFile_url() {
		return file_url;
	}
	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
	public String getThumb_file_url() {
		return thumb_file_url;
	}
	public void setThumb_file_url(String thumb_file_url) {
		this.thumb_file_url = thumb_file_url;
	}
	public String getComment_num() {
		return comment_num;
	}
	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}
	
}
