/*
 * Plain record of a download task: package data, patch and full URLs with checksums, status and
 * byte sizes.
 */
package com.qihoo.downloader.model;

/**
 * 下载任务
 */
public class DownloadTaskInfo {
	public String packageName, mimeType, savePath, md5, versionName, patchUrl, patchMd5, fullUrl, fullMd5,
			downloadUrl, extraInfo;
	public int status, taskType;
	public long totalSize, currentSize, patchSaveSize, fullSize;
}
