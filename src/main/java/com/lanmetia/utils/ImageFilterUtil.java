/*
 * Accepts directories and files ending in common image extensions, compared in lower case, so a
 * file browser can both enter folders and list pictures.
 */
package com.lanmetia.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * 图片文件及文件夹过滤
 */
public class ImageFilterUtil implements FileFilter {

	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		return file.isDirectory() || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
	}
}
