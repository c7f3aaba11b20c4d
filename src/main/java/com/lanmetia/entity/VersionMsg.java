package com.lanmetia.entity;

/**
 * 检查版本时使用的版本信息
 * 
 */
public class VersionMsg {
	/** 最新版本号 */
	public String version;
	
	/** 最新版本路径 */
	public String path;
	
	/** 最新版本大小 */
	public String size;
	
	/** 最新版本的更新内容 */
	public String log;
}
