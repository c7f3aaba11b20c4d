/*
 * Declares file access to app storage or the SD card, chosen by StoreType plus a relative uri. It
 * covers reading and writing strings, streams, bitmaps and bytes, existence and size checks,
 * deletion and directory creation. writeInputStream reports its progress through a
 * WriteProgressBar.
 */
package com.lanmetia.utils;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * 文件读写接口
 */
public interface IFileDao {

	/** 存储位置：应用目录或SD卡 */
	enum StoreType {
		App, SDCard
	}

	String readString(StoreType type, String uri);

	InputStream readInputStream(StoreType type, String uri);

	void writeString(StoreType type, String uri, String text);

	void writeInputStream(StoreType type, String uri, InputStream is, WriteProgressBar writeProgressBar);

	boolean isExistSDCard();

	String getRootPath();

	boolean isExistFile(StoreType type, String uri);

	void delFile(StoreType type, String uri);

	void createDir(String uri);

	void createPath(String uri);

	void writeBitmap(StoreType type, String uri, Bitmap bitmap);

	int getFileSize(StoreType type, String uri);

	byte[] readByte(StoreType type, String uri);
}
